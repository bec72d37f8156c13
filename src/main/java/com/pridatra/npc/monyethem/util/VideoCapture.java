/*
 * Encodes a list of image files into an H.264 mp4 with jcodec on a new thread, then reports
 * completion through a static Handler and the static finishListener. The listener is read only
 * when the finish message is handled, so setFinishListener must have been called by then.
 */
package com.pridatra.npc.monyethem.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class VideoCapture {
    private static int finished;
    private static OnFinishListener finishListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * VideoCapture must first be used on a thread with a Looper, such as the main thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.i("aa", "finish mp4");
                if (finishListener != null)
                    finishListener.onFinish();
            }
        }
    };

    public static void onCaptureLinked(File outputFile, double dur, LinkedList<String> files) {
        onCaptureFinished(outputFile, dur, files);
    }

    public static void onCaptureFinished(File outputFile, double dur, List<String> files) {
        Log.i("aa", dur + "===============" + outputFile.getAbsolutePath());
        finished = 1;
        new Thread() {
            @Override
            public void run() {
                try {
                    encode(outputFile, dur, files);
                    // The finish message is sent only after encode returns; any exception,
                    // including a file BitmapFactory cannot decode, is printed and no message is
                    // sent.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Writes the frame files, dur frames a second, as an H.264 mp4 at outputFile, every frame scaled
     * to the first one's (even) size.
     */
    private static void encode(File outputFile, double dur, List<String> files) throws IOException {
        outputFile.getParentFile().mkdirs();
        // dur is used as the frame rate, rounded: 24.6 gives 25 frames a second.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(outputFile, (int) Math.round(dur));
        int w = 0, h = 0;
        for (String file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file);
            if (w == 0) {
                // Clearing the low bit makes the size even, e.g. 641 x 481 becomes 640 x 480;
                // later frames are scaled to it.
                w = bitmap.getWidth() & ~1;
                h = bitmap.getHeight() & ~1;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Picture picture = Picture.create(w, h, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int i = 0; i < pixels.length; i++) {
                // Each ARGB pixel is split into R, G and B bytes with alpha dropped, each shifted
                // down by 128: 255 becomes 127 and 0 becomes -128.
                rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
                rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
                rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
            }
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
    }

    public static void setFinishListener(OnFinishListener finishListener) {
        VideoCapture.finishListener = finishListener;
    }
}
