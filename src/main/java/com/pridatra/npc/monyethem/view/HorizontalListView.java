/*
 * A horizontal list that builds one child view for every adapter item, lays them left to right
 * with the spacing between them, and scrolls its content with scrollTo. A data change only sets a
 * flag and asks for layout; onMeasure then rebuilds all children, and onLayout places them, brings
 * a newly selected item into view, and keeps the scroll in range through limited(). Touches never
 * reach the children: the gesture detector turns drags into scrolling and taps into item clicks by
 * matching the tap against the children's bounds.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lies from its start and scrolls sideways, with item clicks and a selected item
 * (android:spacing between items).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final int spacing;
    /**
     * Index of the selected item, which is also its child index because every item gets a child in
     * adapter order; INVALID_POSITION means none.
     */
    private int selected = INVALID_POSITION;
    /**
     * Set by the observer and read once by the next onMeasure, which rebuilds the children from
     * the adapter and then clears it.
     */
    private boolean dataChanged;
    /**
     * Asks the next onLayout to scroll the selected child into view, once, after setSelection.
     */
    private boolean revealSelected;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild is deferred to onMeasure, so several changes before the next layout pass
            // cause only one rebuild.
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:spacing from the XML; without it the spacing is 0 pixels.
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.spacing});
        spacing = values.getDimensionPixelSize(0, 0);
        values.recycle();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event claims the gesture, so onTouchEvent keeps
                // getting its moves and up event.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is how far the finger went back since the last event, so adding it
                // moves the content with the finger, clamped to the content's ends.
                scrollTo(limited(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit at unscrolled content positions, so the scroll offset is added to
                // turn the view-relative tap into content space; with scroll 120, a tap at 30
                // tests against 150.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index i doubles as the adapter position, which holds because
                        // onMeasure adds exactly one child per item in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts from the left end.
        scrollTo(0, 0);
        // Calling the observer directly forces a full rebuild even when the adapter is null, which
        // leaves the list empty.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        // Returns null when the selection is unset or beyond the current children, such as just
        // after the data shrank.
        return selected >= 0 && selected < getChildCount() ? getChildAt(selected) : null;
    }

    /** Marks the item selected and scrolls it into sight. */
    @Override
    public void setSelection(int position) {
        selected = position;
        revealSelected = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            // Every item view is recreated from scratch, with null passed as the view to reuse, so
            // no child survives a data change.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight(), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each item takes the width it wants; height follows the
            // list's own height spec less its vertical padding.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, vertical, child.getLayoutParams().height));
            // Spacing is added only between items: three items 100 wide with spacing 10 and no
            // padding measure 320.
            width += child.getMeasuredWidth() + (i > 0 ? spacing : 0);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize caps the wanted size at what the parent allows; a larger content width is
        // reached by scrolling.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        int room = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is centred vertically in the space inside the padding: 100 pixels of room
            // and a child 60 tall gives a top at the top padding plus 20.
            int y = getPaddingTop() + (room - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
        }
        View shown = getSelectedView();
        if (revealSelected && shown != null) {
            revealSelected = false;
            // An item cut off on the left is scrolled to just inside the left padding; one cut off
            // on the right is scrolled so its right edge sits just inside the right padding.
            if (shown.getLeft() < getScrollX()) {
                scrollTo(limited(shown.getLeft() - getPaddingLeft()), 0);
            } else if (shown.getRight() > getScrollX() + getWidth()) {
                scrollTo(limited(shown.getRight() + getPaddingRight() - getWidth()), 0);
            }
        }
        // Re-clamping after each layout keeps the scroll valid when items were removed or the view
        // changed size.
        scrollTo(limited(getScrollX()), 0);
    }

    /** The scroll kept between the first item's start and the last item's end. */
    private int limited(int scrollX) {
        // Content end is the last child's right edge plus the right padding; with no children it
        // is the view's own width, which allows no scroll.
        int range = getChildCount() == 0 ? getWidth() : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        // Allowed scroll runs from 0 to content end minus view width: content ending at 320 in a
        // view 200 wide allows 0 to 120; content narrower than the view leaves only 0.
        return Math.max(0, Math.min(scrollX, range - getWidth()));
    }

    /** Every touch is the list's: a drag scrolls it, a tap picks the item under the finger. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything means the item views themselves never receive touches, so any
        // clickable parts inside them do not fire.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
