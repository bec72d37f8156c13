package com.pridatra.npc.monyethem.ui.multi_image_selector.utils;

import android.app.Activity;

import com.pridatra.npc.monyethem.util.ProgressBarUitl;

/** Shows and closes the app's one loading dialog (ProgressBarUitl). */
public class DialogUtil {
    public static void showLoading(Activity activity) {
        ProgressBarUitl.getInstance().showDialog(activity, "加载中...");
    }

    public static void dismissLoading() {
        ProgressBarUitl.getInstance().dismissDialog();
    }
}
