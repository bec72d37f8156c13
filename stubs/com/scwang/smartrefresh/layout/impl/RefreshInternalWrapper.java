/*
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry),
 * with the members that the app and the two wrapper classes in src/main call.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

/** Lets any view stand as a header or footer. */
public class RefreshInternalWrapper implements RefreshInternal {
    /** The wrapped view. */
    protected View wrappedView;

    protected RefreshInternalWrapper(View wrapped) {
        this.wrappedView = wrapped;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }
}
