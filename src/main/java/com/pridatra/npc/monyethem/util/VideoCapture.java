package com.pridatra.npc.monyethem.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class VideoCapture {
    private static int finished;
    /**
     * A single shared listener. Setting a new one replaces the previous one.
     */
    private static OnFinishListener finishListener;
    /**
     * Created when the class loads and bound to that thread's Looper. The class must first be
     * touched on a thread that has a Looper, and the listener then runs on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 reaches the listener.
            if (msg.what == 0) {
                Log.i("aa", "finish mp4");
                if (finishListener != null)
                    finishListener.onFinish();
            }
        }
    };

    public static void onCaptureLinked(File outputFile, double dur, LinkedList<String> files) {
        Log.i("aa", dur + "===============" + outputFile.getAbsolutePath());
        finished = 1;
    }

    public static void onCaptureFinished(File outputFile, double dur, List<String> files) {
        Log.i("aa", dur + "===============" + outputFile.getAbsolutePath());
        finished = 1;
        // The message is sent from a new thread, but the listener still runs on the handler's
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void setFinishListener(OnFinishListener finishListener) {
        VideoCapture.finishListener = finishListener;
    }
}
