/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for more when a scroll down reaches the last item of the list: once per reach, so again only
 * when the list has grown or its last item has left the view.
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /** The item count when it last asked, or -1 while the last item is out of view. */
    private int askedAt = -1;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        if (manager == null || last < manager.getItemCount() - 1) {
            askedAt = -1;
        } else if (dy > 0 && askedAt != manager.getItemCount()) {
            askedAt = manager.getItemCount();
            onLoadMore();
        }
    }
}
