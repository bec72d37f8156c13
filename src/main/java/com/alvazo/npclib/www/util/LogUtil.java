package com.alvazo.npclib.www.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void print(String tag, String message) {
        Log.i(tag, message);
    }
}
