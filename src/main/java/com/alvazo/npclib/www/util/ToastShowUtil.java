/*
 * Shows a short toast from text or from a string resource; the resource form looks up the text and
 * then calls the text form.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShowUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
