/*
 * Item click support for a RecyclerView, built from a touch listener that only watches events.
 * Every event offered for interception is fed to a gesture detector; a single tap or a long press
 * looks up the child view under the finger and passes its view holder to the subclass's abstract
 * method.
 */
package com.pridatra.npc.monyethem.view;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Item taps and long presses on a RecyclerView, reported with the item's view holder. */
public abstract class OnRecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private final GestureDetectorCompat gestures;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
        gestures = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap in the gaps between items finds no child and reports nothing.
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // This return value does not affect the RecyclerView, since interception is
                // decided separately below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeding events here lets the detector see the whole gesture as the RecyclerView passes
        // it through.
        gestures.onTouchEvent(e);
        // Never intercepting leaves scrolling and the item views' own click handling working
        // alongside these callbacks.
        return false;
    }
}
