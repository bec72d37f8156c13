/*
 * Keeps a private static map from String keys to Bitmaps, with no accessors.
 */
package com.pridatra.npc.monyethem.imagefilter;

import android.graphics.Bitmap;

import java.util.HashMap;

public  class ImageCache {
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
}
