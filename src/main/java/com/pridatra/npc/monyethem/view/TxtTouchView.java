/*
 * A sticker whose bitmap is built from an icon resource and a line of black text. It draws both
 * into a new bitmap and hands it to the parent's setImageBitamp, so moving, framing and the delete
 * control work as for a picture sticker.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A text sticker: the text written beside a small icon, moved and deleted as a picture sticker. */
public class TxtTouchView extends ImageTouchView {
    public TxtTouchView(Context context) {
        super(context);
    }

    public void setImageResource(int iconRes, String text) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), iconRes);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        // Icon width plus text width plus 8 pixels, which covers the 4-pixel gap before the text
        // and leaves 4 after it: an icon 40 wide and text 100 wide give 148.
        int width = icon.getWidth() + (int) paint.measureText(text) + 8;
        // At least 60 pixels tall so the text, whose baseline is at 48, fits even beside a small
        // icon.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(icon.getHeight(), 60), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(icon, 0, 0, null);
        canvas.drawText(text, icon.getWidth() + 4, 48, paint);
        setImageBitamp(bitmap);
    }
}
