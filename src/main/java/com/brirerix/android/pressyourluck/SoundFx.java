/*
 * Plays the game's short sound effects through one shared SoundPool and keeps the on/off choice in
 * GameDataStorage. initSounds must run before playSound or stopAllSounds, because it creates the
 * pool and maps each raw resource id to the sound id that SoundPool returns for it.
 * GameDataStorage must already be initialized for the final read in initSounds.
 */
package com.brirerix.android.pressyourluck;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.brirerix.android.pressyourluck.game.GameDataStorage;

import java.util.ArrayList;
import java.util.List;

public class SoundFx {

    private static final SoundFx instance = new SoundFx();
    private SoundPool soundPool;
    /**
     * Keys are raw resource ids such as R.raw.buzz; values are the SoundPool sound ids to play.
     */
    private SparseIntArray soundPoolMap = new SparseIntArray();
    /**
     * Every stream id returned by play is kept here so that stopAllSounds can stop it; entries are
     * never removed.
     */
    private List<Integer> streams = new ArrayList<>();
    /**
     * Starts as true and is overwritten by the stored setting at the end of initSounds.
     */
    private volatile boolean playing = true;

    public static SoundFx getInstance() {
        return instance;
    }

    public void isPlaying() {
        GameDataStorage.gameStorage().getSoundFx();
    }

    public void changeSound(boolean sound) {
        // The setting is saved, so it survives restarts. Turning sound on plays nothing by itself;
        // only turning it off stops the streams.
        playing = sound;
        GameDataStorage.gameStorage().saveSoundFx(playing);

        if (!playing) {
            stopAllSounds();
        }
    }

    public void stopAllSounds() {

        for (Integer i : streams) {
            soundPool.stop(i);
        }

    }

    public void initSounds(Context context) {
        // Up to four streams play at once, all on the music stream whose volume playSound reads.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        soundPoolMap = new SparseIntArray();
        soundPoolMap.put(R.raw.pylintro,
                soundPool.load(context, R.raw.pylintro, 1));

        soundPoolMap.put(R.raw.buzz,
                soundPool.load(context, R.raw.buzz, 2));

        soundPoolMap.put(R.raw.correct,
                soundPool.load(context, R.raw.correct, 3));

        soundPoolMap.put(R.raw.press,
                soundPool.load(context, R.raw.press, 4));

        soundPoolMap.put(R.raw.spin,
                soundPool.load(context, R.raw.spin, 5));

        soundPoolMap.put(R.raw.whammy,
                soundPool.load(context, R.raw.whammy, 6));

        playing = GameDataStorage.gameStorage().getSoundFx();
    }

    public void playSound(Context context, int sound) {
        if (playing) {
            AudioManager mgr = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales playback by the device's music volume: a current level of 6 out of a maximum
            // of 15 gives 0.4 for both channels.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // Priority 1, loop 0 for a single play, and rate 1f for normal speed.
            int streamId = soundPool.play(soundPoolMap.get(sound), volume,
                    volume, 1, 0, 1f);
            streams.add(streamId);
        }
    }
}
