package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alvazo.npclib.www.R;

public class BasePermissDialog extends Dialog implements View.OnClickListener {
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;

    protected BasePermissDialog() {
        super(null);
    }

    /**
     * The listener runs before dismiss; the dialog closes even when none is set. Other ids are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        Intent intentForService = new Intent();
        if (view.getId() == R.id.iv_cacle) {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(view);
            }

            this.dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            if (this.okListener != null) {
                this.okListener.onClick(view);
            }

            this.dismiss();
        }

    }

    /**
     * Replaces any earlier listener; null leaves only the dismiss.
     */
    public void setCacleOnLinstener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Same rule as the cancel setter.
     */
    public void setOkOnLinstener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
