/*
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry),
 * with the members that the app and the two wrapper classes in src/main call.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

/** A plain header view; it draws no radar. */
public class BezierRadarHeader extends View implements RefreshHeader {
    private boolean enableHorizontalDrag;

    public BezierRadarHeader(Context context) {
        super(context);
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        enableHorizontalDrag = enable;
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }
}
