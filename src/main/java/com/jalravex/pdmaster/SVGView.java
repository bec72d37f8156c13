/*
 * Renders SVG shapes as Android paths, loading them off the UI thread whenever the view size
 * changes. Styled attributes set the paints and the source resource once at construction.
 * onSizeChanged starts a loader thread that parses into the shared PathUtils and swaps in paths
 * scaled to the padded area. onDraw reads that list under the same lock, optionally fills each
 * shape by clipping, then strokes it thinly and again with a wide paint.
 */
package com.jalravex.pdmaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pridatra.npc.monyethem.R;

import java.util.ArrayList;
import java.util.List;

public class SVGView extends View {

    /**
     * Static, so it applies to every instance; the bounds overlay needs both this and the per-view
     * showBounds to be true.
     */
    public static boolean debugMode = false;
    private float ratio = 0.2069F;
    private PathUtils pathUtils = new PathUtils();
    private List<PathUtils.SvgPath> paths = new ArrayList<>();
    /**
     * Guards paths, viewWidth and viewHeight, which the loader thread writes and onDraw reads.
     */
    private final Object lock = new Object();
    private Paint strokePaint;
    private Paint fillPaint;
    private int viewWidth;
    private int viewHeight;
    private int rawSvgRes;
    private boolean drawEnabled;
    private int defaultColor = Color.GRAY;
    private boolean fillEnabled = true;
    private int strokeColor;
    private Paint boldPaint;
    private String svgPath;
    private Thread loaderThread;

    private RectF bounds = new RectF();
    private boolean showBounds = false;

    public SVGView(Context context) {
        this(context, null);
    }

    public SVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by index position within this styleable, with the second argument used
        // when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PathDrawingView);
        if (typedArray != null) {
            try {

                rawSvgRes = typedArray.getResourceId(4, 0);
                drawEnabled = typedArray.getBoolean(0, true);
                showBounds = typedArray.getBoolean(1, false);
                // Defaults to false here, replacing the field's initial true; fillPaint exists
                // only when this ends up true, and onDraw uses it only under the same flag.
                fillEnabled = typedArray.getBoolean(2, false);
                strokeColor = typedArray.getColor(3, defaultColor);
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(strokeColor);

                if (fillEnabled) {
                    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(strokeColor);
                }
                 boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                boldPaint.setStyle(Paint.Style.STROKE);
                boldPaint.setTextScaleX(3);
                // A 30-pixel stroke, drawn over every path after the thin stroke in onDraw.
                boldPaint.setStrokeWidth(30);
                boldPaint.setColor(strokeColor);
            } catch (Throwable e) {
                typedArray.recycle();
                invalidate();
                throw e;
            }
        }
        if (typedArray != null) {
            typedArray.recycle();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();

        synchronized (lock) {
            for (int i = 0, pathsSize = paths.size(); i < pathsSize; i++) {
                // Each path gets its own save so its clip is dropped before the next path is
                // drawn.
                int savePath = canvas.save();

                PathUtils.SvgPath svgPath = paths.get(i);

                if (fillEnabled) {
                    // Clipping to the shape and then filling its bounding rectangle paints only
                    // the interior; a circle with bounds 0,0 to 10,10 fills the circle, not the
                    // square.
                    canvas.clipPath(pathUtils.pathList.get(i));
                    svgPath.path.computeBounds(bounds, true);
                    canvas.drawRect(bounds, fillPaint);
                }
                Log.i("aa",svgPath.path.toString()+"=================");

                canvas.drawPath(svgPath.path, strokePaint);
                canvas.restoreToCount(savePath);
            }
        }
        // Second pass outside the lock, after every per-path clip has been restored.
        for(PathUtils.SvgPath svgPath : paths){
            canvas.drawPath(svgPath.path, boldPaint);
        }

        canvas.restoreToCount(save);
        if (debugMode && showBounds) {
            pathUtils.drawBounds(canvas, viewWidth, viewHeight);
        }


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (loaderThread != null) {
            try {
                // Blocks the UI thread until any previous load ends, so two loaders never write
                // the shared PathUtils at once.
                loaderThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        if (rawSvgRes != 0) {
            loaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pathUtils.loadFromResource(getContext(), rawSvgRes);

                    synchronized (lock) {
                        // Padding is subtracted from the new size: width 500 with left padding 20
                        // and right 30 gives viewWidth 450.
                        viewWidth = width - getPaddingLeft() - getPaddingRight();
                        viewHeight = height - getPaddingTop() - getPaddingBottom();
                        paths = pathUtils.getPathsForViewport(viewWidth, viewHeight);
                    }
                    postInvalidate();
                }
            }, "SVG Loader");
            loaderThread.start();
        }
        if (!TextUtils.isEmpty(svgPath)) {
            // the resource's loader, when there is one, finishes first: the file's paths win
            if (loaderThread != null) {
                try {
                    loaderThread.join();
                } catch (InterruptedException ignored) {
                }
            }
            loaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pathUtils.loadFromPath(getContext(), svgPath);

                    synchronized (lock) {
                        viewWidth = width - getPaddingLeft() - getPaddingRight();
                        viewHeight = height - getPaddingTop() - getPaddingBottom();
                        paths = pathUtils.getPathsForViewport(viewWidth, viewHeight);
                    }
                    postInvalidate();
                }
            }, "SVG Loader");
            loaderThread.start();
        }
    }

    /**
     * Only stored; the resource is read in onSizeChanged, so a call after layout has no effect
     * until the size changes again.
     */
    public void setRawSvg(int svgResId) {
        this.rawSvgRes = svgResId;
    }

    /**
     * Also read only at the next size change; a null or empty value skips file loading there.
     */
    public void setSvgPath(String svgPath) {
        this.svgPath = svgPath;
    }

}
