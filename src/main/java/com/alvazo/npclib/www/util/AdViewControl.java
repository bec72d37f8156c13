package com.alvazo.npclib.www.util;

import android.app.Activity;

/** Remembers which ad slots the user has clicked, so callers can pass over them. */
public class AdViewControl {
    public static void setAdviewOnclick(Activity activity, String appId, String posId) {
        SharedpreferenceUtils.getInstance(activity).putInt("adview_click_" + appId + "_" + posId, 1);
    }

    public static boolean getIsAdviewOnclick(Activity activity, String appId, String posId) {
        return SharedpreferenceUtils.getInstance(activity).getInt("adview_click_" + appId + "_" + posId) == 1;
    }
}
