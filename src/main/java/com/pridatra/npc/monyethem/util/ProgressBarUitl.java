/*
 * Keeps one shared progress dialog: showDialog replaces any dialog already shown with a new
 * CustomProgressDialog, and dismissDialog closes the current one.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Activity;

import com.pridatra.npc.monyethem.ui.CustomProgressDialog;

public class ProgressBarUitl {
    static ProgressBarUitl instance;
    private CustomProgressDialog customProgressDialog;
    public static ProgressBarUitl getInstance() {
        if (instance == null)
            instance = new ProgressBarUitl();
        return instance;
    }

    public void dismissDialog() {
        if (customProgressDialog != null)
            customProgressDialog.dismiss();
    }

    public void showDialog(Activity act, Object desc) {
        // Nothing is shown for a null or finishing activity, and any existing dialog is left as it
        // is.
        if(act==null||act.isFinishing()){
            return;
        }
        if (customProgressDialog != null)
            customProgressDialog.dismiss();
        customProgressDialog = new CustomProgressDialog(act, desc);
        customProgressDialog.show();
    }
}
