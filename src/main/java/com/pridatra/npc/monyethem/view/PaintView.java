/*
 * A finger drawing view with two layers: a fixed-size bitmap holding finished strokes, and a path
 * holding the stroke in progress. Touch events grow the path; on finger up the path is painted
 * into the bitmap and reset. onDraw shows the bitmap with the live path on top, and clear wipes
 * both.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/** Finger drawing on a transparent layer of the given size; clear wipes it. */
public class PaintView extends View {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PaintView(Context context, int width, int height) {
        super(context);
        // The bitmap's size is fixed here, so strokes beyond it are visible while drawn but cut
        // off once stored.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        viewCanvas.drawBitmap(bitmap, 0, 0, null);
        // The stroke in progress is drawn over the stored strokes with the same paint they were
        // stored with.
        viewCanvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The lift point is added so the stroke ends exactly where the finger left.
                path.lineTo(event.getX(), event.getY());
                // Only here does a stroke become part of the bitmap; until then it exists only in
                // the path.
                canvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                // Returning false for other actions, such as cancel, skips the redraw below.
                return false;
        }
        invalidate();
        return true;
    }
}
