/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.uitl;

import android.app.Activity;
import android.view.Window;

/** Colours the status bar of an activity. */
public class SystemBarTintManager {
    private final Window window;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintColor(int color) {
        if (enabled) {
            window.setStatusBarColor(color);
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        setStatusBarTintColor(window.getContext().getResources().getColor(colorRes));
    }
}
