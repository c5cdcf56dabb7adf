/*
 * Runs the quiz stage of the game: it shows the current question, three answer buttons, the score,
 * the spins and the player name, all read from the shared GameStatus singleton. A tap on an answer
 * sends the answer's number to GameStatus, shows a colored verdict with a sound and locks the
 * buttons. Two seconds later it advances GameStatus and then either leaves for the game-over or
 * lottery screen or redraws the next question. Navigation goes through activityActions from the
 * base fragment, and the back key asks for confirmation before leaving.
 */
package com.brirerix.android.pressyourluck;

import android.graphics.drawable.AnimatedDrawable;
import android.graphics.drawable.AnimatedDrawableThread;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.game.GameStatus;
import com.brirerix.android.pressyourluck.game.Question;
import com.brirerix.android.pressyourluck.tools.AdMobHelper;
import com.brirerix.android.pressyourluck.tools.BackgroundSetHelper;
import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;

public class QuizScreenFragment extends AbstractFragment implements
        View.OnClickListener, ConfirmDialog.DialogListener {

    private Button answer1;
    private Button answer2;
    private Button answer3;

    private TextView score;
    private TextView spins;
    private TextView player;
    private TextView question;

    /**
     * Bound to the main thread; it holds the delayed nextQuestion callback so that onDestroyView
     * can cancel it.
     */
    Handler handler = new Handler();

    /**
     * Posted two seconds after each answer. It re-enables the buttons and resets the question
     * color before advancing, because the verdict left them locked and colored.
     */
    Runnable nextQuestion = new Runnable() {

        @Override
        public void run() {
            restoreForNewAnswer();
            nextQuestion();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Posting to the view's queue runs startAnimating on a later turn of the main thread's
        // message loop, after onStart has returned.
        getView().post(new Runnable() {
            @Override
            public void run() {
                AnimatedDrawableThread.getInstance().startAnimating();
            }
        });

        // Marks the quiz stage each time the screen becomes visible, then fills the views from
        // GameStatus.
        GameStatus.gameStatus().changeStage(GameStatus.STAGE.QUIZ);
        updateScreen();
    }

    @Override
    public void onStop() {
        // Pairs with the start in onStart, so the shared animation thread only animates while this
        // screen is visible.
        AnimatedDrawableThread.getInstance().stopAnimating();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending nextQuestion, so it can't touch views that are gone or navigate after
        // the fragment has left the screen.
        handler.removeCallbacks(nextQuestion);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.quiz_screen,
                container, false);
        question = (TextView) rootView.findViewById(R.id.question);
        View scoreHolder = rootView.findViewById(R.id.scoreLayout);
        // The null check lets a layout without scoreLayout skip the animated background.
        if (scoreHolder != null) {
            BackgroundSetHelper.setBackground(scoreHolder, AnimatedDrawable
                    .createAnimatedDrawable(getActivity(), 10,
                            R.color.orange, R.color.black,
                            R.color.white));
        }

        ViewGroup addLayout = (ViewGroup) rootView.findViewById(R.id.adView);
        addLayout.addView(AdMobHelper.createAdMob(getActivity()));

        answer1 = (Button) rootView.findViewById(R.id.answar1);
        BackgroundSetHelper.setBackground(answer1,
                AnimatedDrawable.createtStateDrawable(getActivity()));
        answer1.setOnClickListener(this);

        answer2 = (Button) rootView.findViewById(R.id.answar2);
        BackgroundSetHelper.setBackground(answer2,
                AnimatedDrawable.createtStateDrawable(getActivity()));
        answer2.setOnClickListener(this);

        answer3 = (Button) rootView.findViewById(R.id.answar3);
        BackgroundSetHelper.setBackground(answer3,
                AnimatedDrawable.createtStateDrawable(getActivity()));
        answer3.setOnClickListener(this);

        ViewTypefaceDecorator.decorate(rootView);

        score = (TextView) rootView.findViewById(R.id.score);
        spins = (TextView) rootView.findViewById(R.id.spins);
        player = (TextView) rootView.findViewById(R.id.player);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the view id matches none of the three buttons, and that 0 is then passed to
        // checkAnswer as it is.
        int answer = 0;

        switch (v.getId()) {
            case R.id.answar1:
                answer = 1;
                break;

            case R.id.answar2:
                answer = 2;
                break;

            case R.id.answar3:
                answer = 3;
                break;
        }

        boolean result = GameStatus.gameStatus().checkAnswer(answer);

        if (result) {
            notifyCorrectAnswer();
        } else {
            notifyWrongAnswer();
        }

        // The buttons stay disabled during the two-second delay, so a second tap can't answer the
        // same question again. restoreForNewAnswer enables them again.
        lockUnlockButtons(false);
        handler.postDelayed(nextQuestion, 2000L);
    }

    private void lockUnlockButtons(boolean unlock) {
        answer1.setEnabled(unlock);
        answer2.setEnabled(unlock);
        answer3.setEnabled(unlock);
    }

    private void restoreForNewAnswer() {
        question.setTextColor(getResources().getColor(R.color.white));

        lockUnlockButtons(true);
    }

    private void notifyCorrectAnswer() {
        question.setTextColor(getResources().getColor(R.color.green));
        question.setText(getString(R.string.CORRECT_ANSWER));
        SoundFx.getInstance().playSound(getActivity(), R.raw.correct);
    }

    public void notifyWrongAnswer() {
        question.setTextColor(getResources().getColor(R.color.red));
        question.setText(getString(R.string.WRONG_ANSWER));
        SoundFx.getInstance().playSound(getActivity(), R.raw.buzz);
    }

    /**
     * Advances GameStatus first and then picks one outcome in order. Game over wins over a switch
     * to the lottery view, and the next question is drawn here only if neither applies.
     */
    public void nextQuestion() {
        GameStatus.gameStatus().nextQuestion();

        if (GameStatus.gameStatus().isGameOver()) {
            activityActions.showGameOverScreen();
        } else if (GameStatus.gameStatus().isScreenChangeNeeded()) {
            activityActions.showLotteryView();
        } else {
            updateScreen();
        }
    }

    private void updateScreen() {
        // Concatenating with an empty string turns these values into CharSequence. A bare int
        // passed to setText would be read as a string resource id.
        score.setText("" + GameStatus.gameStatus().getScore());
        spins.setText("" + GameStatus.gameStatus().getSpins());
        player.setText("" + GameStatus.gameStatus().getPlayerName());

        Question quest = GameStatus.gameStatus().getQuestion();
        // With no current question, the previous texts stay on screen. Otherwise the answer array
        // must hold at least three entries: indexes 0 to 2 map to buttons 1 to 3, matching the
        // numbers that onClick sends.
        if (quest != null) {
            question.setText(quest.getQuestion());

            answer1.setText(quest.getAnswer()[0]);
            answer2.setText(quest.getAnswer()[1]);
            answer3.setText(quest.getAnswer()[2]);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back key. The fragment only leaves when the dialog reports
        // OK to this fragment, which is its listener.
        activityActions.showConfirmationDialog(getString(R.string.EXIT_GAME),
                getString(R.string.EXIT_GAME_QUESTION), this);

        return true;
    }

    @Override
    public void onOkButtonPressed() {
        activityActions.backOnFragment();
    }

    /**
     * Cancel leaves the quiz exactly as it was.
     */
    @Override
    public void onCancelButtonPressed() {
    }
}
