/*
 * Makes a blurred ARGB_8888 copy of a bitmap using a two-pass box blur, and reads image files or
 * only their dimensions. blur copies the pixels into an int array and calls blurPixels twice.
 * blurPixels averages along each row and writes its output transposed, so the second call, with
 * width and height swapped, blurs the original columns and transposes the pixels back into their
 * first layout.
 */
package com.pridatra.npc.monyethem.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static Bitmap blur(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // Two buffers are used in turn: the first pass reads pix and writes pix2, and the second
        // pass reads pix2 and writes back into pix.
        int[] pix = new int[w * h];
        int[] pix2 = new int[w * h];

        Bitmap bitmap
                = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        // The loop body runs once. Radius 8 gives a 17-pixel window in each direction.
        for (int i = 0; i < 1; i++) {
            blurPixels(pix, pix2, w, h, 8);
            blurPixels(pix2, pix, h, w, 8);
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return bitmap;
    }

    // Box blur along each row; the result is written transposed into pix2
    private static void blurPixels(int[] pix, int[] pix2, int width, int height, int blurRange) {
        int wm = width - 1;
        int range = blurRange * 2 + 1;
        int rsum, gsum, bsum, asum;
        int x, y, i, p, p1;
        int ymi, ymp, yi, outIndex;
        // Lookup table for dividing a channel sum by the window size. Sums reach at most
        // 255*range, so with range 17 a sum of 340 maps to 20.
        int[] dv = new int[256 * range];
        for (i = 0; i < 256 * range; i++) {
            dv[i] = i / range;
        }

        yi = 0;

        for (y = 0; y < height; y++) {
            rsum = gsum = bsum = asum = 0;
            for (i = -blurRange; i <= blurRange; i++) {
                // Positions outside the row are clamped to the edge pixel, so near the left edge
                // pixel 0 is counted several times.
                p = pix[yi + clamp(i, 0, wm)];

                asum += (p >> 24) & 0xff;
                rsum += (p >> 16) & 0xff;
                gsum += (p >> 8) & 0xff;
                bsum += p & 0xff;
            }
            // Output index starts at y and grows by height for each x, which writes pixel (x, y)
            // to position x*height + y, the transposed layout.
            outIndex = y;
            for (x = 0; x < width; x++) {
                pix2[outIndex] = (dv[asum] << 24) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                // Slides the window one step: the pixel entering at x+blurRange+1 is added and the
                // one at x-blurRange is removed, both clamped to the row.
                ymp = x + blurRange + 1;

                ymp = ymp > wm ? wm : ymp;

                ymi = x - blurRange > 0 ? x - blurRange : 0;
                p = pix[yi + ymp];
                p1 = pix[yi + ymi];

                asum += ((p >> 24) & 0xff) - ((p1 >> 24) & 0xff);
                // Masking before subtracting and shifting keeps negative differences correct for
                // the upper channels.
                rsum += ((p & 0xff0000) - (p1 & 0xff0000)) >> 16;
                gsum += ((p & 0xff00) - (p1 & 0xff00)) >> 8;
                bsum += (p & 0xff) - (p1 & 0xff);

                outIndex += height;
            }

            yi += width;
        }
    }

    private static int clamp(int value, int a, int b) {
        return value < a ? a : (value > b ? b : value);
    }


    public static Bitmap loadBitmap(String imageFile) {
        return BitmapFactory.decodeFile(imageFile);
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * Only the image header is decoded, so no pixel buffer is allocated.
     */
    public static Size getImageSize(String imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, options);
        return new Size(options.outWidth, options.outHeight);
    }


}
