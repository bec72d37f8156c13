/*
 * A view that draws one bitmap inside a bounds rectangle and moves that rectangle by dragging.
 * While editable it draws a frame round the bounds, and when a delete listener is set it also
 * draws a round control at the chosen corner; a touch down inside that circle calls the listener
 * instead of starting a drag. The corner position is computed the same way for drawing and for hit
 * testing, so the tap area always matches the drawn control.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker picture on the maker's canvas: a drag moves it; while it is editable a frame shows
 * round it, with a delete control at one corner (0 top left, 1 top right, 2 bottom right,
 * 3 bottom left) that calls back when tapped.
 */
public class ImageTouchView extends View {
    /**
     * In raw pixels, used both as the drawn circle's radius and as the tap distance that counts as
     * hitting it.
     */
    private static final float CONTROL_RADIUS = 24;

    private Bitmap bitmap;
    /**
     * The bitmap's rectangle in view coordinates; it starts at the origin and is moved by drags.
     */
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int controlLocation;
    private DeleteViewOnclick deleteViewOnclick;
    private int deleteflag;
    private boolean editable = true;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ImageTouchView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        controlPaint.setColor(Color.RED);
    }

    public void setImageBitamp(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // A new bitmap keeps the current top-left corner and takes its own size.
            bounds.set(bounds.left, bounds.top, bounds.left + bitmap.getWidth(), bounds.top + bitmap.getHeight());
        }
        invalidate();
    }

    public void setControlLocation(int location) {
        controlLocation = location;
    }

    public void setDeleteViewOnclick(DeleteViewOnclick listener) {
        deleteViewOnclick = listener;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    private float controlX() {
        // Locations 1 and 2 are on the right; any other value gives the left edge.
        return controlLocation == 1 || controlLocation == 2 ? bounds.right : bounds.left;
    }

    private float controlY() {
        // Locations 2 and above are on the bottom, so 3 is bottom left, and any value above 3 also
        // lands there; values below 2 give the top.
        return controlLocation >= 2 ? bounds.bottom : bounds.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        }
        if (editable) {
            canvas.drawRect(bounds, framePaint);
            if (deleteViewOnclick != null) {
                canvas.drawCircle(controlX(), controlY(), CONTROL_RADIUS, controlPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (editable && deleteViewOnclick != null
                        && Math.hypot(x - controlX(), y - controlY()) <= CONTROL_RADIUS) {
                    deleteViewOnclick.deleteviewonclick(this);
                    return true;
                }
                // A drag starts only inside the bitmap's bounds; a touch outside leaves dragging
                // false and the method returns false, so the later events of that touch go
                // elsewhere.
                dragging = bounds.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the change since the previous event, which is why lastX and lastY
                    // are stored at the end of every handled event.
                    bounds.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return dragging;
    }
}
