/*
 * Displays the passed message on the shared dialog layout and routes the cancel and ok buttons to
 * optional listeners, dismissing after either one; its behaviour matches BasePermissDialog.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.R;

public class NpclibPermissDialog extends Dialog implements View.OnClickListener {
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;

    public NpclibPermissDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.npc_lib_dialog_layout);
        ((TextView) findViewById(R.id.iv_sf)).setText(message);
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cacle) {
            // A null listener is skipped, so a dialog with no listeners set still closes on either
            // button.
            if (this.cancelListener != null)
            {
                this.cancelListener.onClick(view);
            }

            this.dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // Ok follows the same order: listener first, then dismiss.
            if (this.okListener != null)
            {
                this.okListener.onClick(view);
            }

            this.dismiss();
        }

    }

    /**
     * Each button keeps one listener, so a later call overwrites the earlier one.
     */
    public void setCacleOnLinstener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkOnLinstener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
