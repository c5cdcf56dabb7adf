/*
 * Keeps small game settings (the sound effects switch, the player name and the last whammy poem
 * index) in one private SharedPreferences file. gameStorage returns a lazily created single
 * instance. init must be called with a Context before any getter or setter, because preferences
 * stays null until then.
 */
package com.brirerix.android.pressyourluck.game;

import android.content.Context;
import android.content.SharedPreferences;

public class GameDataStorage {
    private static final String LAST_WHAMMY_POEM = "lastWhammyPoem";
    private static final String SOUND_FX = "soundFx";
    private static final String PLAYER_NAME = "playerName";
    private static final String GAME_STORAGE = "gameStorage";
    private static GameDataStorage gameDataStorage;
    private SharedPreferences preferences;

    private GameDataStorage() {
    }

    public static GameDataStorage gameStorage() {
        if (gameDataStorage == null) {
            synchronized (GameDataStorage.class) {
                if (gameDataStorage == null) {
                    gameDataStorage = new GameDataStorage();
                }
            }
        }

        return gameDataStorage;
    }

    public GameDataStorage init(Context context) {
        preferences = context.getSharedPreferences(GAME_STORAGE,
                Context.MODE_PRIVATE);
        // Returns the shared instance so that the call can be chained after gameStorage().
        return gameDataStorage;
    }

    public boolean getSoundFx() {
        // Sound stays on until a choice has been saved.
        return preferences.getBoolean(SOUND_FX, true);
    }

    public void saveSoundFx(boolean soundfx) {
        // commit writes synchronously, so the value has been stored by the time the call returns.
        preferences.edit().putBoolean(SOUND_FX, soundfx).commit();
    }

    public void savePlayerName(String name) {
        preferences.edit().putString(PLAYER_NAME, name).commit();
    }

    public String getPlayerName() {
        // A fixed default name is returned until a name has been saved.
        return preferences.getString(PLAYER_NAME, "JohnDoe");
    }

    public void saveLastWhammyPoem(int index) {
        preferences.edit().putInt(LAST_WHAMMY_POEM, index).commit();
    }

    public int getLastWhammyPoem() {
        // Returns 0 until an index has been saved.
        return preferences.getInt(LAST_WHAMMY_POEM, 0);
    }
}
