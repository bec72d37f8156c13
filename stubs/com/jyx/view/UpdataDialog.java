/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvazo.npclib.www.util.DownService;

/** Offers to download an app from a url; OK starts the download service, cancel closes. */
public class UpdataDialog extends Dialog {
    private final TextView titleView;
    private final TextView textView;
    private final Button cancelButton;
    private String url;

    public UpdataDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        textView = new TextView(context);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            dismiss();
            getContext().startService(new Intent(getContext(), DownService.class).putExtra("value", url));
        });
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        layout.addView(titleView);
        layout.addView(textView);
        layout.addView(okButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    public void seturl(String url, String packageName) {
        this.url = url;
    }

    public void setTstr(String title) {
        titleView.setText(title);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    /** true makes the download required: no cancel. */
    public void setboolean(boolean required) {
        cancelButton.setVisibility(required ? Button.GONE : Button.VISIBLE);
        setCancelable(!required);
    }
}
