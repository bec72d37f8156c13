/*
 * Centered dialog holding one editable text field and one button whose click goes to the listener
 * the caller passes in; the caller reads the entered text through the public errorText field.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pridatra.npc.monyethem.R;

public class EditErrmsgDialog extends Dialog {

    public EditText errorText;

    /**
     * Uses R.style.MyCustomDialog as the theme.
     */
    public EditErrmsgDialog(Context context, View.OnClickListener clickListener) {
        this(context, R.style.MyCustomDialog, clickListener);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public EditErrmsgDialog(final Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        setContentView(R.layout.custom_edit_errmsg_dialog);
        // Gravity is set on the window's attributes after setContentView so the dialog sits in the
        // screen center.
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        errorText = (EditText) findViewById(R.id.errorView);
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout);
        // Alpha on a drawable runs 0 to 255, so 210 leaves the background about 82% opaque.
        layout.getBackground().setAlpha(210);
        Button exitBtn = (Button) findViewById(R.id.sendbtn);
        // The dialog does not dismiss itself on this click; the passed listener decides.
        exitBtn.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
