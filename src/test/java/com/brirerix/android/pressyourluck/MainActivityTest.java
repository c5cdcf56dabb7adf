package com.brirerix.android.pressyourluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSplashPlaysIntroThenMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.developedBy),
                ((TextView) activity.findViewById(R.id.developedBy)).getText().toString());
        SoundPool soundPool = ReflectionHelpers.getField(SoundFx.getInstance(), "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.pylintro));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MenuScreenFragment);
        assertTrue(activity.findViewById(R.id.menu_new_game).isShown());
    }
}
