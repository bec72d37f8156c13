package com.pridatra.npc.monyethem.util;

/** The app's logger: the library's, with the switch and the other names the app calls it by. */
public class LogUtil extends com.alvazo.npclib.www.util.LogUtil {
    /** Turns logging on or off. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        print(tag, message);
    }
}
