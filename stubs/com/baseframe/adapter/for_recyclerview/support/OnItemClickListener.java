/*
 * Stand-in for com.baseframe's recycler-view item listener (not served by any registry): an item's
 * click and long click within its parent.
 */
package com.baseframe.adapter.for_recyclerview.support;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
