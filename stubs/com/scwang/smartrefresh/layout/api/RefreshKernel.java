/*
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry),
 * with the members that the app and the two wrapper classes in src/main call.
 */
package com.scwang.smartrefresh.layout.api;

/** What a header or footer asks of its layout; the wrappers call it by these one-letter names. */
public interface RefreshKernel {
    RefreshKernel a(int color);

    RefreshKernel b(boolean request);

    RefreshKernel c();

    RefreshKernel f(boolean request);

    RefreshKernel g();

    RefreshKernel k(int color);
}
