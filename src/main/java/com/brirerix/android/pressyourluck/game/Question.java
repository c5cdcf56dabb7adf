/*
 * Holds a question's text, its answer strings and an int properAnswer, each with a getter and
 * setter, plus a package-visible answered flag that only toString reads here.
 */
package com.brirerix.android.pressyourluck.game;

import java.util.Arrays;

public class Question {

	private String question;
	/**
	 * The constructor and setter store the caller's array itself and getAnswer returns that array,
	 * so changes made through either reference show in the other.
	 */
	private String[] answer;
	private int properAnswer;
	boolean answered = false;

	public Question(String question, String[] answer, int properAnswer) {
		super();
		this.question = question;
		this.answer = answer;
		this.properAnswer = properAnswer;
	}

	@Override
	public String toString() {
		return "Question [question=" + question + ", answer="
				+ Arrays.toString(answer) + ", properAnswer=" + properAnswer
				+ ", answered=" + answered + "]";
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String[] getAnswer() {
		return answer;
	}

	public void setAnswer(String[] answer) {
		this.answer = answer;
	}

	public int getProperAnswer() {
		return properAnswer;
	}

	public void setProperAnswer(int properAnswer) {
		this.properAnswer = properAnswer;
	}

}
