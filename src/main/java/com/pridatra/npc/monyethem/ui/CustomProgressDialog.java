/*
 * Builds the dialog's view in code, with no layout file: a LinearLayout holding a ProgressBar,
 * then a TextView, set as the content under the custom dialog style.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;

/** A loading dialog: a spinner and its message. */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, Object message) {
        super(context, R.style.lib_dilaog_CustomProgressDialog);
        LinearLayout layout = new LinearLayout(context);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // String.valueOf turns any object into text, so a null message shows as the word null.
        text.setText(String.valueOf(message));
        layout.addView(text);
        setContentView(layout);
    }
}
