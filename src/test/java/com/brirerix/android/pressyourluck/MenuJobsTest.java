/*
 * Checks the menu's settings and links: the player name and sound setting are saved in the
 * "gameStorage" preferences and used later, the rules and about screens return to the menu on
 * back, and the game services box signs the player in and out. The leaderboard opens only while
 * signed in. The tests expect sign-in and sign-out to finish within the click, as GameHelper
 * connects, disconnects and calls its listener at once.
 */
package com.brirerix.android.pressyourluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MenuJobsTest extends AbstractJobTest {

    @Test
    public void playerNameIsSavedWithDoneAndShownInTheNextGame() {
        start();
        EditText name = (EditText) activity.findViewById(R.id.playerName);
        // The default name before any is saved.
        assertEquals("JohnDoe", name.getText().toString());

        name.setText("Ann");
        // The name is saved only on the Done action, not as it is typed.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ann", activity.getSharedPreferences("gameStorage", Context.MODE_PRIVATE).getString("playerName", null));

        click(R.id.menu_new_game);
        // The new game shows the saved name.
        assertEquals("Ann", text(R.id.player));
    }

    @Test
    public void soundOffIsSavedAndKeepsNewSoundsSilent() {
        start();
        CheckBox sound = (CheckBox) activity.findViewById(R.id.sound);
        assertTrue(sound.isChecked());
        click(R.id.sound);
        assertFalse(sound.isChecked());

        click(R.id.menu_new_game);
        click(R.id.answar1);
        SoundPool soundPool = ReflectionHelpers.getField(SoundFx.getInstance(), "soundPool");
        // With sound off, neither answer sound is played, whether the answer was right or wrong.
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.correct) || shadowOf(soundPool).wasResourcePlayed(R.raw.buzz));

        // A new activity reads the saved setting, so the box stays unchecked.
        start();
        assertFalse(((CheckBox) activity.findViewById(R.id.sound)).isChecked());
    }

    @Test
    public void howToPlayShowsTheRulesAndBackReturnsToTheMenu() {
        start();
        click(R.id.menu_how_to_play);
        assertTrue(screen() instanceof HowToPLayScreenFragment);
        // True only if a view whose text contains the rules text is shown.
        assertTrue(shows(R.string.how_to_play_text));
        back();
        assertTrue(screen() instanceof MenuScreenFragment);
    }

    @Test
    public void aboutShowsTheAuthorAndBackReturnsToTheMenu() {
        start();
        click(R.id.menu_about);
        assertTrue(screen() instanceof AboutScreenFragment);
        assertTrue(shows(R.string.about_text));
        back();
        assertTrue(screen() instanceof MenuScreenFragment);
    }

    @Test
    public void moreAppsOpensTheStoreLink() {
        start();
        click(R.id.menu_more);
        // Returns the intent the menu started, or null when none was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("SAMPLEPUBLISHER"));
    }

    @Test
    public void gameServicesCheckboxSignsInAndOut() {
        start();
        CheckBox services = (CheckBox) activity.findViewById(R.id.gameservices);
        // The high-score entry stays disabled while signed out.
        assertFalse(activity.findViewById(R.id.menu_high_score).isEnabled());

        click(R.id.gameservices);
        assertTrue(activity.isGoogleServiceSignIn());
        assertTrue(services.isChecked());
        assertTrue(activity.findViewById(R.id.menu_high_score).isEnabled());

        click(R.id.gameservices);
        assertFalse(activity.isGoogleServiceSignIn());
        assertFalse(services.isChecked());
        assertFalse(activity.findViewById(R.id.menu_high_score).isEnabled());
    }

    @Test
    public void highScoreOpensTheLeaderboardOnlyWhenSignedIn() {
        start();
        click(R.id.menu_high_score);
        // When signed out, pressing high score only shows a toast and starts no activity.
        assertEquals(activity.getString(R.string.notSigned), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.gameservices);
        click(R.id.menu_high_score);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The leaderboard intent names the table in the EXTRA_LEADERBOARD_ID extra.
        assertEquals(activity.getString(R.string.leaderboard_score_table),
                intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
    }
}
