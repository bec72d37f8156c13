/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down from its top (drop-down style on) and shows a "more" button
 * at its bottom (bottom style on), pressed by itself when the list is scrolled to its end (auto load).
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnDropDownListener {
        void onDropDown();
    }

    private static final int PULL_DISTANCE = 150;

    private OnDropDownListener dropDownListener;
    private OnClickListener bottomListener;
    private final Button footer;
    private String footerDefaultText = "更多";
    private boolean dropDownStyle = true;
    private boolean bottomStyle;
    private boolean autoLoadOnBottom;
    private boolean loading;
    private float downY = -1;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new Button(context);
        footer.setText(footerDefaultText);
        footer.setOnClickListener(v -> {
            if (bottomListener != null && !loading) {
                loading = true;
                footer.setText("加载中...");
                bottomListener.onClick(v);
            }
        });
        setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        dropDownListener = listener;
    }

    public void setOnBottomListener(OnClickListener listener) {
        bottomListener = listener;
    }

    public void setDropDownStyle(boolean dropDownStyle) {
        this.dropDownStyle = dropDownStyle;
    }

    public void setOnBottomStyle(boolean bottomStyle) {
        if (bottomStyle && getFooterViewsCount() == 0) {
            addFooterView(footer);
        } else if (!bottomStyle) {
            removeFooterView(footer);
        }
        this.bottomStyle = bottomStyle;
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setFooterDefaultText(String text) {
        footerDefaultText = text;
        footer.setText(text);
    }

    /** The load that the bottom button started has ended. */
    public void onBottomComplete() {
        loading = false;
        footer.setText(footerDefaultText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP && dropDownStyle && downY >= 0
                && event.getY() - downY > PULL_DISTANCE && dropDownListener != null) {
            dropDownListener.onDropDown();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (bottomStyle && autoLoadOnBottom && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem > 0) {
            footer.performClick();
        }
    }
}
