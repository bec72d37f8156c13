package com.pridatra.npc.monyethem.testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco starts SoLoader, which looks for the app's native library folder; the JVM host has none
 * (and no native libraries for Android to load), so here it starts as a no-op.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
