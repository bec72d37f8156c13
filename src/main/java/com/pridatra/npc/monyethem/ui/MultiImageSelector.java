package com.pridatra.npc.monyethem.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts the image picker (MultiImageSelectorActivity) for a result: whether the camera shows, how
 * many pictures at most, and one or many. The picked paths come back under "select_result".
 */
public class MultiImageSelector {
    private boolean showCamera = true;
    private int count = 9;
    private int mode = 1;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        mode = 1;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }

    private Intent intent(Context context) {
        return new Intent(context, MultiImageSelectorActivity.class).putExtra("show_camera", showCamera)
                .putExtra("max_select_count", count).putExtra("select_count_mode", mode);
    }
}
