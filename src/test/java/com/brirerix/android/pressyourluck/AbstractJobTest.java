/*
 * Base for the screen-level tests, which play MainActivity the way a player does. The main looper
 * is advanced in virtual time, so delayed work the game posts runs on demand and no real time
 * passes. Screens are found as the fragment in R.id.container and dialogs by the tag "dialog".
 * Each click or back press is followed by idle(0), so handlers posted by the click run before the
 * test asserts. answerQuiz and spinAndStopOn read the GameStatus singleton to choose answers and
 * board positions. Subclasses call start() first, since activity and controller stay null until
 * then.
 */
package com.brirerix.android.pressyourluck;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.game.Bonus;
import com.brirerix.android.pressyourluck.game.GameStatus;
import com.brirerix.android.pressyourluck.game.LotteryView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** Drives MainActivity the way a player does */
@RunWith(RobolectricTestRunner.class)
public abstract class AbstractJobTest {
    /**
     * Answer numbers 1 to 3 map to these buttons at index number - 1.
     */
    protected static final int[] ANSWERS = {R.id.answar1, R.id.answar2, R.id.answar3};

    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    /** Starts the game and waits for the menu */
    protected void start() {
        // The controller is kept so tests can later pause, stop, restart or recreate the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The splash lasts into this wait; MainActivityTest expects the menu once 2000 ms have
        // passed.
        idle(2000);
    }

    protected void idle(long millis) {
        // Runs every task due within the span and moves the looper clock forward; idle(0) runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment screen() {
        // Null while the splash shows, before any screen fragment is added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected DialogFragment dialog() {
        // Null when no dialog is shown, which tests assert with assertNull(dialog()).
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected void clickInDialog(int id) {
        // Dialog buttons live in the dialog's own view, not in the activity's views, so they must
        // be found there.
        dialog().getView().findViewById(id).performClick();
        idle(0);
    }

    protected void back() {
        activity.onBackPressed();
        idle(0);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the screen shows that text */
    protected boolean shows(int stringId) {
        ArrayList<View> views = new ArrayList<View>();
        screen().getView().findViewsWithText(views, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked, and isShown also requires every ancestor to be visible.
        return !views.isEmpty() && views.get(0).isShown();
    }

    /** Answers the four questions of a quiz round, the first ones right, and waits for the next screen */
    protected void answerQuiz(int right) {
        for (int i = 0; i < 4; i++) {
            int proper = GameStatus.gameStatus().getQuestion().getProperAnswer();
            // A wrong answer is the next one round the three: proper 1 gives 2, 2 gives 3 and 3
            // gives 1, so it never equals the proper one. For example proper 3 picks answer 1,
            // which is ANSWERS[0].
            click(ANSWERS[(i < right ? proper : proper % 3 + 1) - 1]);
            // Each answer is followed by feedback, and the next question or screen follows after
            // this wait.
            idle(2000);
        }
    }

    /** Waits for the next spin, stops the board on a bonus of that type and returns the bonus */
    protected Bonus spinAndStopOn(String type) {
        // Lets the next spin start before the board is stopped.
        idle(2000);
        LotteryView board = (LotteryView) activity.findViewById(R.id.lotteryView);
        // Takes the first of the 18 positions whose type name equals the given text; if none
        // matches, the board stops wherever it already is.
        for (int i = 0; i < 18; i++) {
            if (String.valueOf(GameStatus.gameStatus().getLotteryBonusAt(i).getType()).equals(type)) {
                // Writing the private field moves the board's highlight straight to the chosen
                // position.
                ReflectionHelpers.setField(board, "selected", i);
                break;
            }
        }
        // The bonus is read before the click, because pressing the red button stops the board and
        // applies it.
        Bonus bonus = board.getSelectedElement().getBonus();
        click(R.id.red_button);
        return bonus;
    }
}
