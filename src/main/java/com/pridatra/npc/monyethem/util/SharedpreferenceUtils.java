/*
 * Wraps the private Cacheinfos preferences file for reading and writing int values.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreferenceUtils {
    public static SharedpreferenceUtils instance;
    private SharedPreferences preferences;
    private Context context;
    public SharedpreferenceUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(
                "Cacheinfos"
                , Context.MODE_PRIVATE);
    }

    public static SharedpreferenceUtils getInstance(Context context) {
        // Each call builds a new wrapper and replaces the static instance, so it is not a cached
        // singleton.
        instance = new SharedpreferenceUtils(context);
        return instance;
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread; its success flag is ignored.
        editor.commit();
    }

}
