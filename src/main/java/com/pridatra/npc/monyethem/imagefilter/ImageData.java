package com.pridatra.npc.monyethem.imagefilter;

import android.graphics.Bitmap;

/**
 * Holds a source bitmap's pixels and a blank output bitmap of equal size.
 */
public class ImageData {

    private Bitmap source;

    private Bitmap outputBitmap;

    protected int[] pixels; // array to hold the pixel values from the source
                            // image

    private int width; // width of both input and output images

    private int height; // height of both input and output images

    public ImageData(Bitmap source) {
        super();
        this.source = source;
        this.width = source.getWidth();
        this.height = source.getHeight();
        // The output is always ARGB_8888, whatever the source config is.
        outputBitmap = Bitmap.createBitmap(this.width, this.height,
                Bitmap.Config.ARGB_8888);
        loadPixels();
    }

    private void loadPixels() {
        // One int per pixel. For example, 1080x1920 gives 2,073,600 ints, about 8 MB.
        pixels = new int[this.width * this.height];
        // The stride equals the width, so rows are packed with no gap.
        source.getPixels(pixels,0, this.width,  0, 0,this.width, this.height);
    }
    /**
     * Creates a new ImageData that reloads the pixels from the same source bitmap.
     */
    @Override
    public ImageData clone() {
        return new ImageData(source);
    }

}
