package com.pridatra.npc.monyethem.testing;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper store. Robolectric 4.18.1's own WallpaperManager shadow names a class that
 * only SDK 36 has, so on SDK 35 it cannot load; this one keeps the system wallpaper that is set.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperStore {
    public static Bitmap system;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        system = bitmap;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }
}
