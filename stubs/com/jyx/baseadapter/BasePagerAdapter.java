/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.baseadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/** A pager adapter whose pages are views. */
public abstract class BasePagerAdapter extends PagerAdapter {
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
