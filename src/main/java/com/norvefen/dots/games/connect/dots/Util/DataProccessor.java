package com.norvefen.dots.games.connect.dots.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences. MyApplication creates one instance, which gives the
 * static calls their preferences.
 */
public class DataProccessor {

    private static final String PREFS_NAME = "dots_data";
    private static SharedPreferences preferences;

    public DataProccessor(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setStr(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * An absent key reads "defValue".
     */
    public static String getStr(String key) {
        return preferences.getString(key, "defValue");
    }

    public static void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void setLives(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A new player starts with a full lives bar of 100.
     */
    public static int getLives(String key) {
        return preferences.getInt(key, 100);
    }
}
