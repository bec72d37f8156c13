package com.pridatra.npc.monyethem.testing;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's face finder. Android's FaceDetector is native code that Robolectric cannot run;
 * this one finds no face in the picture, the branch where the whole picture is used.
 */
@Implements(FaceDetector.class)
public class ShadowFaceFinder {
    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        return 0;
    }
}
