/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings; a missing key reads as "", 0 or 0L, and as false from getBooleanf
 * and true from getBoolean.
 */
public class Sharedpreference {
    private final SharedPreferences preferences;

    private Sharedpreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("Sharedpreference", Context.MODE_PRIVATE);
    }

    public static Sharedpreference getinitstance(Context context) {
        return new Sharedpreference(context);
    }

    public String getstring(String key) {
        return preferences.getString(key, "");
    }

    public void setstring(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int getint(String key) {
        return preferences.getInt(key, 0);
    }

    public void setint(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getlong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setlong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public boolean getBooleanf(String key) {
        return preferences.getBoolean(key, false);
    }

    /** The stored flag, true until false is stored (getBooleanf's default is false). */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setboolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
