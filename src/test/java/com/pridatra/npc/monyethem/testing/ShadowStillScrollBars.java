package com.pridatra.npc.monyethem.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A list's scroll bars, shown but never fading: once their fade starts, each frame asks for the
 * next until the fade's time has run, and Robolectric's main looper, idled at a frozen clock,
 * would never come back from it.
 */
@Implements(className = "android.view.View$ScrollabilityCache", isInAndroidSdk = false)
public class ShadowStillScrollBars {
    @Implementation
    protected void run() {
    }
}
