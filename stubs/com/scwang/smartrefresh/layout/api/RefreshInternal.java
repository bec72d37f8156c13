/*
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry),
 * with the members that the app and the two wrapper classes in src/main call.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal {
    /** Told of its kernel when it joins a layout. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);
}
