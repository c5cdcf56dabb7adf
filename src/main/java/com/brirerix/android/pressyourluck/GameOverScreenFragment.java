/*
 * Shows the game statistics from GameStatus and offers to publish the score to game services or go
 * back. The fragment listens to the game helper from onStart until onStop. OK publishes at once if
 * the player is signed in; otherwise it starts sign-in, and the publish runs in onSignInSucceeded.
 * A score of zero disables OK. After a publish that returns true, the fragment moves back a
 * screen.
 */
package com.brirerix.android.pressyourluck;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brirerix.android.pressyourluck.game.GameStatus;
import com.google.example.games.basegameutils.GameHelper;

public class GameOverScreenFragment extends AbstractFragment implements GameHelper.GameHelperListener {
    private Button okButton;
    private TextView finalScoreView;
    private TextView questionAnswered;
    private TextView overalScoreView;
    private TextView lostScoreView;
    private Handler handler;

    public GameOverScreenFragment() {
        // The Handler is bound to the looper of the thread that builds the fragment, and
        // publishResult uses it to defer navigation.
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.game_over_screen, container, false);
        finalScoreView = (TextView) rootView.findViewById(R.id.finalScore);
        overalScoreView = (TextView) rootView.findViewById(R.id.gainedScore);
        lostScoreView = (TextView) rootView.findViewById(R.id.lostScore);
        questionAnswered = (TextView) rootView.findViewById(R.id.questionAnswered);

        okButton = (Button) rootView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityActions.isGoogleServiceSignIn()) {
                    publishResult();
                } else {
                    // The result arrives asynchronously through onSignInSucceeded, which then
                    // publishes.
                    activityActions.googleServicesSignIn();
                }

            }
        });

        Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityActions.backOnFragment();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so sign-in callbacks reach only a visible screen.
        activityActions.addGameServiceListener(this);
        finalScoreView.setText(GameStatus.gameStatus().getScore() + "");
        // Shows answered over total questions, for example 7/10.
        questionAnswered.setText(GameStatus.gameStatus().getAnsweredQuestions() + "/" + GameStatus.gameStatus().getAllQuestions());
        overalScoreView.setText(GameStatus.gameStatus().getGainedScore() + "");
        lostScoreView.setText(GameStatus.gameStatus().getLostScore() + "");
        if (GameStatus.gameStatus().getScore() == 0) {
            // A zero score leaves nothing to publish, so only the Cancel path stays open.
            okButton.setEnabled(false);
        }
    }


    @Override
    public void onStop() {
        activityActions.removeGameServiceListener(this);
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    public void publishResult() {
        boolean result = activityActions.publishResult();
        if (result) {
            Toast.makeText(getActivity(), R.string.RESULT_PUBLISH_SUCCESSFUL,
                    Toast.LENGTH_LONG).show();
            // The 1 ms delay runs backOnFragment as a later message on the handler's queue, not
            // inside the current click or sign-in callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activityActions.backOnFragment();
                }
            }, 1);
        } else {
            Toast.makeText(getActivity(), R.string.RESULT_PUBLISH_SUCCESSFUL,
                    Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // Any successful sign-in while this screen is registered starts a publish.
        publishResult();

    }

    @Override
    public void onSignOut() {
    }
}
