/*
 * Writes debug messages (log) or info messages (print) to the Android log, and writes nothing
 * while the static flag enabled is false.
 */
package com.alvazo.npclib.www.util;

import android.util.Log;

public class LogUtil {
    /** Whether anything is logged. */
    protected static boolean enabled = true;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void print(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
