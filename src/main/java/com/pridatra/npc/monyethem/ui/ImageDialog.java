/*
 * Shows a single image in a plain dialog: onCreate inflates the image-dialog layout and keeps a
 * reference to its ImageView for the dialog's lifetime.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.pridatra.npc.monyethem.R;

public class ImageDialog extends Dialog {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedialog_ui);
        imageView = (ImageView) findViewById(R.id.imageview);
    }


    /**
     * Protected, so only classes in this package or subclasses can create the dialog; it just
     * passes the context to Dialog.
     */
    protected ImageDialog(Context context) {
        super(context);
    }
}
