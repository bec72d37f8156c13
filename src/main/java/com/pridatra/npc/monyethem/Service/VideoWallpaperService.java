/*
 * Live wallpaper service whose engines forward surface, visibility and destroy events to a
 * MyEngineManager. The manager loads the video when a surface appears, releases the player when it
 * goes, and pauses or resumes on visibility. Building an engine takes a timed partial wake lock,
 * and the service's onDestroy releases it.
 */
package com.pridatra.npc.monyethem.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        Log.i("aa", "onCreateEngine#onDestroy");
        acquireWakeLock(getApplicationContext());
        // A new engine, and with it a new manager, player and overlay, is built on every call.
        return new VideoEngine(getApplicationContext());
    }

    public class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private MyEngineManager manager;
        public VideoEngine(Context context) {
            Log.i("aa", "VideoWallpaperService#VideoEngine()");

            manager = new MyEngineManager(this, context);
        }

        @Override
        public void onDestroy() {
            // The base engine is destroyed first; then the manager frees its player and detaches
            // its overlay.
            super.onDestroy();
            manager.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String
                key) {
            manager.onPreferenceChanged(prefs, key);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            manager.onSurfaceReady();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            manager.releasePlayer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            manager.onVisibilityChange(visible);
        }
    }


    PowerManager.WakeLock wakeLock;

    private synchronized void acquireWakeLock(Context context) {
        // Only the first engine creates and acquires the lock; later ones find it set and skip
        // acquiring. Every acquire carries a timeout, so the lock lapses without a release.
        if (wakeLock == null) {
            PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, VideoWallpaperService.class.getName()); //创建上锁对象
            wakeLock.setReferenceCounted(true); //设置计数模式
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // hour > 6 and hour < 23 covers 7 to 22, giving 300000 ms; any other hour, for example
            // 3, gives 5000 ms.
            if (hour < 23 && hour > 6) {//23点到早上6点灭屏
                wakeLock.acquire(5 * 60 * 1000L);
            } else {
                wakeLock.acquire(5 * 1000L);
            }
        }
        Log.v("aa", "get lock");
    }

    private synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            // Releasing a reference-counted lock that has already timed out throws, so it is
            // released only while it is still held.
            if (wakeLock.isHeld()) {
                wakeLock.release();
                Log.v("aa", "release lock");
            }
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.i("aa", "VideoWallpaperService#onDestroy");
        releaseWakeLock();
    }
}
