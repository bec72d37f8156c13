/*
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry),
 * with the members that the app and the two wrapper classes in src/main call.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows whether there is no more data; true when the footer took it. */
    boolean setNoMoreData(boolean noMoreData);
}
