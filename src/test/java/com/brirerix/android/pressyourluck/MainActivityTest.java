/*
 * Checks the activity's own lifecycle: the splash with its intro sound, the menu after 2000 ms,
 * and that the menu still comes when the activity is stopped during the splash or recreated. It
 * also checks that back asks for confirmation before leaving a game or the app.
 */
package com.brirerix.android.pressyourluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AbstractJobTest {

    @Test
    public void startShowsSplashPlaysIntroThenMenu() {
        // Built without start(), so the splash can be checked before any idle time passes.
        activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.developedBy),
                ((TextView) activity.findViewById(R.id.developedBy)).getText().toString());
        SoundPool soundPool = ReflectionHelpers.getField(SoundFx.getInstance(), "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.pylintro));
        // No screen fragment is shown during the splash.
        assertNull(screen());

        idle(2000);
        assertTrue(screen() instanceof MenuScreenFragment);
        assertTrue(activity.findViewById(R.id.menu_new_game).isShown());
    }

    @Test
    public void leavingDuringTheSplashOrTurningTheScreenStillShowsTheMenu() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        // Stopped halfway through the splash; the menu must still appear after restarting.
        controller.pause().stop();
        idle(2000);
        controller.restart().start().resume();
        activity = controller.get();
        idle(2000);
        assertTrue(screen() instanceof MenuScreenFragment);

        controller.recreate();
        // Recreating makes a new activity instance, so the field has to be read again.
        activity = controller.get();
        idle(2000);
        assertTrue(screen() instanceof MenuScreenFragment);
        click(R.id.menu_new_game);
        assertTrue(screen() instanceof QuizScreenFragment);
    }

    @Test
    public void backAsksBeforeLeavingTheGameOrTheMenu() {
        start();
        click(R.id.menu_new_game);
        back();
        assertEquals(activity.getString(R.string.EXIT_GAME_QUESTION), ((ConfirmDialog) dialog()).message);
        // Cancel keeps the current screen.
        clickInDialog(R.id.cancelButton);
        assertTrue(screen() instanceof QuizScreenFragment);

        // Back is pressed while the answer feedback is showing.
        click(R.id.answar1);
        back();
        clickInDialog(R.id.okButton);
        assertTrue(screen() instanceof MenuScreenFragment);
        // Waiting after leaving checks that work the quiz had posted does not switch the screen
        // away from the menu.
        idle(2500);
        assertTrue(screen() instanceof MenuScreenFragment);

        click(R.id.menu_new_game);
        answerQuiz(1);
        assertTrue(screen() instanceof LotteryScreenFragment);
        back();
        clickInDialog(R.id.okButton);
        assertTrue(screen() instanceof MenuScreenFragment);
        // The same check after leaving the lottery while the board is spinning.
        idle(2500);
        assertTrue(screen() instanceof MenuScreenFragment);

        back();
        assertEquals(activity.getString(R.string.EXIT_QUESTION), ((ConfirmDialog) dialog()).message);
        assertFalse(activity.isFinishing());
        clickInDialog(R.id.okButton);
        // Confirming on the menu finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
