package com.pridatra.npc.monyethem.util;

import android.os.Build;

/** Tells the phone makers whose systems colour the status bar icons their own way. */
public class OSUtil {
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
