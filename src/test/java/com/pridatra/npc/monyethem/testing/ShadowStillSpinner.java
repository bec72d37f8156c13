package com.pridatra.npc.monyethem.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDrawable;

/**
 * SwipeRefreshLayout's spinner, drawn but standing still: its endless animation asks for a frame at
 * once after every frame, and Robolectric's main looper, idled at a frozen clock, would never come
 * back from it (the spinner starts once ShadowAnimationEnd lets the circle end its way down).
 */
@Implements(className = "android.support.v4.widget.CircularProgressDrawable", isInAndroidSdk = false)
public class ShadowStillSpinner extends ShadowDrawable {
    @Implementation
    protected void start() {
    }
}
