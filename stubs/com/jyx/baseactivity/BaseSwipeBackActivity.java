/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.baseactivity;

import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/** The base of the app's screens: a plain AppCompatActivity. */
public class BaseSwipeBackActivity extends AppCompatActivity {

    /** Lays the screen under a translucent status bar. */
    public void setnotififull() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
