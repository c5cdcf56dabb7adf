package com.brirerix.android.pressyourluck.game;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.brirerix.android.pressyourluck.ActivityActions;
import com.brirerix.android.pressyourluck.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameStatus {
	private static GameStatus gameStatus;

	// ---GAME-STATUS-DATA--------------------------------------------------
	private volatile STAGE currentScreen;
	private final List<Bonus> bonuses = new ArrayList<Bonus>();
	private final List<Question> wrongAnswers = new ArrayList<Question>();
	private final List<Question> remainQuestions = new ArrayList<Question>();
	private Question question;
	private String[] poems = null;
	private String poemDialogTitle;
	private Bonus lastBonus;
	private Bonus[] lotteryBonus;
	private List<Bonus> whammies = new ArrayList<Bonus>();
	private Object monitor = new Object();
	private volatile int spins = 0;
	private volatile int gainedSpins = 0;
	private volatile int lostSpins = 0;
	private volatile int score = 0;
	private volatile int gainedScore = 0;
	private volatile int lostScore = 0;
	private volatile String playerName;
	private final int horizontalCount = 6;
	private final int verticalCount = 5;
	private volatile int answeredQuestions;
	private volatile int allQuestions;
	private volatile int remainTurns = 0;
	private volatile int remainedQuizSessions = 0;
	public final static int QUIZ_QUESTION_PER_TURN = 4;
	// ---------------------------------------------------------------------

	public GameStatus() {

	}

	/**
	 * @return the gameStatus
	 */
	public static GameStatus gameStatus() {
		if (gameStatus == null) {
			synchronized (GameStatus.class) {
				if (gameStatus == null) {
					gameStatus = new GameStatus();
				}
			}
		}
		return gameStatus;
	}

	/**
	 * start game
	 */
	public void startGame(Context context) {
		// Order matters: clearing resets the stage to null so the QUIZ setup below always runs,
		// and questions must be loaded first because that setup takes the first question from
		// remainQuestions.
		clearGameData();
		createBonuses(18);
		prepareWhammyPoems(context);
		prepareQuizQuestions(context);
		changeStage(STAGE.QUIZ);
	}

	/**
	 * Check whammy count Four whammies means end of game
	 */
	public boolean isGameOverByWhammies() {
		return whammies.size() >= 4;
	}

	/**
	 * Get whammy poems
	 */
	private void prepareWhammyPoems(Context context) {
		poemDialogTitle = context.getString(R.string.WHAMMY_POEM);
		playerName = GameDataStorage.gameStorage().getPlayerName();
		poems = context.getResources().getStringArray(R.array.poem_list);
	}

	/**
	 * Load quiz questions from resources and shuffle them
	 */
	private void prepareQuizQuestions(Context context) {
		// The five arrays are read by the same index, so every answer array needs at least as many
		// entries as the question array. Each answerright entry must parse as an integer.
		String[] questionTxt = context.getResources().getStringArray(R.array.question);
		String[] answer1 = context.getResources().getStringArray(R.array.answer1);
		String[] answer2 = context.getResources().getStringArray(R.array.answer2);
		String[] answer3 = context.getResources().getStringArray(R.array.answer3);
		String[] answerRight = context.getResources().getStringArray(R.array.answerright);
		allQuestions = questionTxt.length;
		for (int i = 0; i < allQuestions; i++) {
			Question question = new Question(questionTxt[i], new String[] { answer1[i], answer2[i], answer3[i] },
					Integer.valueOf(answerRight[i]));
			remainQuestions.add(question);
		}
		mixElements(remainQuestions);
	}

	/**
	 * Remove all data with old game
	 */
	private void clearGameData() {
		// Two quiz sessions per game, and startGame's QUIZ setup uses the first one straight away.
		remainedQuizSessions = 2;
		whammies.clear();
		remainQuestions.clear();
		bonuses.clear();
		wrongAnswers.clear();
		score = 0;
		answeredQuestions = 0;
		allQuestions = 0;
		gainedScore = 0;
		lostScore = 0;
		spins = 0;
		gainedSpins = 0;
		lostSpins = 0;
		remainTurns = 0;
		currentScreen = null;
	}

	/**
	 * Requires a stage to be set. A new question is taken only in QUIZ while turns remain.
	 * remove(0) throws once no questions are left.
	 */
	public void nextQuestion() {
		if (currentScreen.equals(STAGE.QUIZ)) {
			if (!currentScreen.isScreenChangeNeeded()) {
				// current question exists and last answer was wrong
				if (lastAnswer == false && question != null)
					wrongAnswers.add(question);
				question = remainQuestions.remove(0);
			}
		}
	}

	public boolean executePostUpdateAction(View view, ActivityActions actions) {
		if (lastBonus != null) {
			return lastBonus.executePostUpdateAction(view, actions);
		}
		return false;
	}

	private boolean lastAnswer;

	/**
	 * Return next whammy poem
	 */
	public String nextPoem() {
		// The last index is persisted, so poems continue in order across games and wrap to the
		// start. For example, with 3 poems and a stored 2, the next id is 0.
		int id = GameDataStorage.gameStorage().getLastWhammyPoem() + 1;
		if (id >= poems.length) {
			id = 0;
		}
		// Store last ID of poem
		GameDataStorage.gameStorage().saveLastWhammyPoem(id);
		return poems[id];
	}

	/**
	 * Mix elements in list
	 * 
	 * @param list
	 */
	public <T> void mixElements(List<T> list) {
		// Each position is swapped with a random index anywhere in the list. An empty or
		// one-element list is left unchanged.
		int lenght = list.size();
		Random rand = new Random();
		for (int i = 0; i < lenght; i++) {
			int number = rand.nextInt(lenght);
			T tmp = list.get(number);
			list.set(number, list.get(i));
			list.set(i, tmp);
		}
	}

	public void looseScore() {
		synchronized (monitor) {
			lostScore += score;
			score = 0;
		}
	}

	/**
	 * Update current spins count in game
	 * 
	 * @param number
	 */
	public void updateSpins(int number) {
		// Losses build up as a negative total. For example, updateSpins(-2) lowers spins and
		// lostSpins by 2, and zero counts as gained.
		synchronized (monitor) {
			spins += number;
			if (number < 0) {
				lostSpins += number;
			} else {
				gainedSpins += number;
			}
		}
	}

	/**
	 * Update current scores count in game
	 * 
	 * @param score
	 */
	public void updateScore(int score) {
		synchronized (monitor) {
			this.score += score;
			if (score < 0) {
				lostScore += score;
			} else {
				gainedScore += score;
			}
		}
	}

	/**
	 * Set last bonus
	 * 
	 * @param bonus
	 */
	public void setLastBonus(Bonus bonus) {
		// The copy becomes lastBonus, while the whammy list keeps the instance passed in. Null
		// clears the last bonus.
		synchronized (monitor) {
			if (bonus != null) {
				lastBonus = new Bonus(bonus);
				if (lastBonus.getType().equals(Bonus.Type.WHAMMY)
						|| lastBonus.getType().equals(Bonus.Type.WHAMMY_NEXT)) {
					whammies.add(bonus);
				}
			} else {
				lastBonus = null;
			}
		}
	}

	public int getAnsweredQuestions() {
		return answeredQuestions;
	}

	public int getAllQuestions() {
		return allQuestions;
	}

	/**
	 * Update whole game status with bonuses data and remove not needed bonuses
	 * from bonus list
	 */
	public void updateWithActiveBonuses() {
		// Finished bonuses are removed through the iterator, which allows removal while looping.
		synchronized (monitor) {
			Iterator<Bonus> iterator = bonuses.iterator();
			Bonus bonus;
			while (iterator.hasNext()) {
				bonus = iterator.next();
				boolean kill = bonus.updateGameStatus(this);
				if (kill) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * update game status with last bonus
	 */
	public boolean updateWithLastBonus() {
		// Requires a last bonus to be set. A bonus that is not finished joins the active list,
		// where updateWithActiveBonuses applies it again on later lottery steps.
		synchronized (monitor) {
			boolean dead = lastBonus.updateGameStatus(gameStatus());
			// keep bonus active while it is not finished
			if (!dead) {
				bonuses.add(lastBonus);
			}
			return dead;
		}
	}

	/**
	 * Check answer user have to give answer for last question This method can
	 * be executed only after question
	 * 
	 * @param choice
	 */
	public boolean checkAnswer(int choice) {
		// A missing question counts as a right answer. Every call uses up one turn, and a right
		// answer adds 3 spins.
		lastAnswer = (gameStatus().getQuestion() == null || gameStatus().getQuestion().getProperAnswer() == choice);
		remainTurns--;
		// update spins count
		if (lastAnswer) {
			spins += 3;
			answeredQuestions++;
		}
		return lastAnswer;
	}

	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @param playerName
	 *            the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	/**
	 * Get actual spins count
	 */
	public int getSpins() {
		synchronized (monitor) {
			return spins;
		}
	}

	/**
	 * Set actual spins count
	 */
	public void setSpins(int spins) {
		synchronized (monitor) {
			this.spins = spins;
		}
	}

	/**
	 * Get actual score
	 */
	public int getScore() {
		synchronized (monitor) {
			return score;
		}
	}

	/**
	 * Set actual score
	 */
	public void setScore(int score) {
		synchronized (monitor) {
			this.score = score;
		}
	}

	/**
	 * @return the lastBonus
	 */
	public Bonus getLastBonus() {
		synchronized (monitor) {
			return lastBonus;
		}
	}

	/**
	 * Create bonuses
	 */
	public void createBonuses(int numberOfElements) {
		lotteryBonus = Bonus.createBonuses(numberOfElements);
	}

	/**
	 * Return lottery bonus at given index or null if index is out of range
	 */
	public Bonus getLotteryBonusAt(int index) {
		Log.e("test", lotteryBonus.length + ":" + index);
		if (lotteryBonus != null && index >= 0 && lotteryBonus.length > index) {
			return lotteryBonus[index];
		}
		return null;
	}

	/**
	 * @return the question
	 */
	public Question getQuestion() {
		return question;
	}

	public enum STAGE {
		QUIZ {
			@Override
			public void setup() {
				// new turn in quiz
				gameStatus().remainTurns = QUIZ_QUESTION_PER_TURN;
				gameStatus().nextQuestion();
				gameStatus().remainedQuizSessions--;
			}

			@Override
			public void nextStep() {
				gameStatus().nextQuestion();
			}

			@Override
			public boolean isGameOver() {
				// The quiz ends the game only when its turns are used up and no spins were earned.
				return (gameStatus().remainTurns == 0 && gameStatus().getSpins() == 0);
			}

			@Override
			public boolean isScreenChangeNeeded() {
				return gameStatus().remainTurns <= 0;
			}
		},
		LOTTERY {
			@Override
			public void setup() {
				gameStatus().setLastBonus(null);
			}

			@Override
			public void nextStep() {
				// Active bonuses are applied before the last bonus is added to them, so a new
				// bonus is applied only once in this step.
				gameStatus().updateWithActiveBonuses();
				gameStatus().updateWithLastBonus();
			}

			@Override
			public boolean isGameOver() {
				// Four whammies end the game. Otherwise it ends only when spins run out with no
				// quiz session left; with spins at 0, the screen changes instead.
				return (gameStatus().whammies.size() >= 4)
						|| (gameStatus().getSpins() == 0 && gameStatus().remainedQuizSessions <= 0);
			}

			@Override
			public boolean isScreenChangeNeeded() {
				return gameStatus().getSpins() <= 0;
			}
		};

		public abstract void setup();

		public abstract void nextStep();

		public abstract boolean isGameOver();

		public abstract boolean isScreenChangeNeeded();
	}

	/**
	 * Change stage
	 * 
	 * @param screen
	 *            new stage
	 */
	public void changeStage(STAGE screen) {
		// Setup runs only when the stage actually changes, so switching to the current stage again
		// does not reset turns or use up another quiz session. Null is accepted and leaves no
		// stage.
		if (currentScreen == null || !currentScreen.equals(screen)) {
			currentScreen = screen;
			if (currentScreen != null) {
				currentScreen.setup();
			}
		}
	}

	/**
	 * Call next-step-logic assigned to stage
	 */
	public void nextStep() {
		if (currentScreen != null) {
			currentScreen.nextStep();
		}
	}

	/**
	 * Check game status
	 * 
	 * @return true if game is over
	 */
	public boolean isGameOver() {
		return currentScreen != null && currentScreen.isGameOver();
	}

	public boolean isScreenChangeNeeded() {
		return currentScreen != null && currentScreen.isScreenChangeNeeded();
	}

	public List<Bonus> getBonuses() {
		return bonuses;
	}

	public int getVerticalCount() {
		return verticalCount;
	}

	public int getHorizontalCount() {
		return horizontalCount;
	}

	public int getGainedScore() {
		return gainedScore;
	}

	public int getLostSpins() {
		return lostSpins;
	}

	public int getGainedSpins() {
		return gainedSpins;
	}

	public int getLostScore() {
		return lostScore;
	}

	public int getRemainedQuizSessions() {
		return remainedQuizSessions;
	}

	/**
	 * @return the poemDialogTitle
	 */
	public String getPoemDialogTitle() {
		return poemDialogTitle;
	}

	public List<Bonus> getWhammies() {
		return whammies;
	}
}
