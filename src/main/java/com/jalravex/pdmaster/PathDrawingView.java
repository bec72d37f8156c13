/*
 * A view that strokes an SVG raw resource's paths bit by bit. PathUtils loads the SVG and scales
 * it whenever the view's size is known: on a size change, or at once in setRawSvg if the view is
 * already laid out. An AnimatorBuilder runs a shared progress value from 0 to 1 and invalidates
 * the view. onDraw turns that value into how many paths are drawn whole and how far the current
 * path has got. The DrawIngInterface listener, if set, hears when the animation starts and ends.
 */
package com.jalravex.pdmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.pridatra.npc.monyethem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Traces an SVG's paths one after another, as if drawn by hand: the sequential path animator
 * draws each path in turn over the whole duration, after a delay.
 */
public class PathDrawingView extends View {
    /**
     * A single parser per view; each loadPaths rereads the resource, which replaces the parser's
     * earlier paths.
     */
    private final PathUtils pathUtils = new PathUtils();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PathUtils.SvgPath> paths = new ArrayList<>();
    private int rawSvgRes;
    /**
     * The fraction of the whole trace, from 0 to 1; the animator writes it and onDraw reads it.
     */
    private float progress;
    private DrawIngInterface drawAnima;

    public PathDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PathDrawingView);
        // 0 means no SVG: loadPaths then does nothing and onDraw walks an empty list.
        rawSvgRes = typedArray.getResourceId(R.styleable.PathDrawingView_pdv_rawSvg, 0);
        paint.setColor(typedArray.getColor(R.styleable.PathDrawingView_pdv_strokeColor, Color.BLACK));
        typedArray.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setRawSvg(int svgResId) {
        rawSvgRes = svgResId;
        // Before the first layout the width is 0, and onSizeChanged loads the paths later; loading
        // now would scale them to a zero-sized area.
        if (getWidth() > 0) {
            loadPaths(getWidth(), getHeight());
        }
    }

    public void setDrawAnima(DrawIngInterface drawAnima) {
        this.drawAnima = drawAnima;
    }

    public AnimatorBuilder getSequentialPathAnimator() {
        return new AnimatorBuilder();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        loadPaths(width, height);
    }

    private void loadPaths(int width, int height) {
        if (rawSvgRes != 0) {
            pathUtils.loadFromResource(getContext(), rawSvgRes);
            // The paths are scaled to the area inside the padding, and onDraw moves the canvas by
            // the left and top padding to match.
            paths = pathUtils.getPathsForViewport(width - getPaddingLeft() - getPaddingRight(),
                    height - getPaddingTop() - getPaddingBottom());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Example: with 4 paths and progress 0.6, drawn is 2.4. Paths 0 and 1 are drawn whole,
        // path 2 to 40% of its length, and path 3 not at all because 3 < 2.4 fails.
        float drawn = progress * paths.size();
        for (int i = 0; i < paths.size() && i < drawn; i++) {
            PathMeasure measure = new PathMeasure(paths.get(i).path, false);
            Path part = new Path();
            // getSegment from 0, with a move-to at its start, copies the leading part of the path;
            // Math.min caps finished paths at their full length.
            measure.getSegment(0, measure.getLength() * Math.min(1f, drawn - i), part, true);
            canvas.drawPath(part, paint);
        }
    }

    /** Sets up the trace: its delay and duration (both in ms), then starts it. */
    public class AnimatorBuilder {
        /**
         * Each builder owns a new 0-to-1 animator, so each call to getSequentialPathAnimator gives
         * a separate trace; two traces running at once both write progress.
         */
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        public AnimatorBuilder delay(long delay) {
            animator.setStartDelay(delay);
            return this;
        }

        public AnimatorBuilder duration(long duration) {
            animator.setDuration(duration);
            return this;
        }

        /**
         * The listeners are attached here and not in the setters, so each call to start adds
         * another pair of them.
         */
        public void start() {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // drawAnima is read when the event fires, so a listener set after start still
                    // hears it.
                    if (drawAnima != null) {
                        drawAnima.onDrawing(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (drawAnima != null) {
                        drawAnima.onDrawing(false);
                    }
                }
            });
            animator.start();
        }
    }
}
