package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings. They share the app's preference file "Cacheinfos", so a value such as
 * "ruel_flag_key" stored by either side is the one both read.
 */
public class SharedpreferenceUtils {
    private final SharedPreferences preferences;

    private SharedpreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("Cacheinfos", Context.MODE_PRIVATE);
    }

    public static SharedpreferenceUtils getInstance(Context context) {
        return new SharedpreferenceUtils(context);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
