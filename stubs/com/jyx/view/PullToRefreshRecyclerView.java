/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView inside a pull-to-refresh layout, telling its scroll listener which rows show. */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {
    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView view, int newState);

        void onScrolled(RecyclerView view, int dx, int dy);

        void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** A load has ended: the refresh indicator goes. */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        setRefreshing(false);
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                listener.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                listener.onScrolled(view, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                listener.onScroll(view, first, manager.findLastVisibleItemPosition() - first + 1, manager.getItemCount());
            }
        });
    }
}
