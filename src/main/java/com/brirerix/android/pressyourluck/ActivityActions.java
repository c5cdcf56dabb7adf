/*
 * Actions the host activity provides to fragments: moving between screens, showing message,
 * confirmation and animation dialogs, and handling game-services sign-in and score publishing.
 */
package com.brirerix.android.pressyourluck;

import android.content.Context;

import com.google.example.games.basegameutils.GameHelper;

public interface ActivityActions {

    public void addGameServiceListener(GameHelper.GameHelperListener gameHelperListener);

    public void removeGameServiceListener(GameHelper.GameHelperListener gameHelperListener);

    public void showMoreApps();

    public void showAboutScreen();

    public boolean isGoogleServiceSignIn();

    public void googleServicesSignIn();

    public void googleServicesSignOut();

    public void startNewGame();

    public void showLotteryView();

    public void showQuizScreen(boolean hasChances);

    public void showHowToPlayScreen();

    public void closeActivity();

    public void showGameOverScreen();

    public void showHighScore();

    /**
     * GameOverScreenFragment treats true as a successful publish and then leaves the screen.
     */
    public boolean publishResult();

    public void showWhammyExplosionDialog(WhammyAnimationDialog.DialogListener listener);

    public void showMessageDialog(String title, String message, MessageDialog.DialogListener listener);

    public void showConfirmationDialog(String title, String message, ConfirmDialog.DialogListener dialogListener);

    public void backOnFragment();

    public Context getContext();

    /**
     * The value is a delay in milliseconds before the next lottery spin is shown.
     */
    public void nextSpinLotteryView(long delayMillis);
}
