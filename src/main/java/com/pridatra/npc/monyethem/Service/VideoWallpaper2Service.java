/*
 * Live wallpaper service whose engines hand each lifecycle event to a MyEngine2Manager. Surface
 * creation starts loading, surface destruction releases the player, visibility pauses or resumes
 * playback, and engine destruction tears the manager down. Creating an engine also takes a timed
 * partial wake lock, which the service releases in onDestroy.
 */
package com.pridatra.npc.monyethem.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class VideoWallpaper2Service extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        Log.i("aa", "onCreateEngine#onDestroy");
        acquireWakeLock(getApplicationContext());
        // Each engine gets its own manager, and so its own player and overlay.
        return new VideoEngine(getApplicationContext());
    }

    public class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private MyEngine2Manager manager;
        public VideoEngine(Context context) {
            Log.i("aa", "VideoWallpaperService#VideoEngine()");
            manager = new MyEngine2Manager(this, context);
        }

        @Override
        public void onDestroy() {
            // super runs first; then the manager releases its player and removes its overlay.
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

    @Override
    public void onDestroy() {
        Log.i("aa", "VideoWallpaperService#onDestroy");
        releaseWakeLock();
    }

    PowerManager.WakeLock wakeLock;
    private synchronized void acquireWakeLock(Context context) {
        // The lock is created and acquired only when none exists, so later engines reuse it
        // without acquiring again. Each acquire is timed, so the lock expires on its own.
        if (wakeLock == null) {
            PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The tag is VideoWallpaperService's class name, the same tag that service uses.
            wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, VideoWallpaperService.class.getName()); //创建上锁对象
            wakeLock.setReferenceCounted(true); //设置计数模式
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Hours 7 through 22 get 300000 ms (five minutes); hours 23 through 6, for example 23
            // or 0, get 5000 ms.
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
            // A timed lock may already have expired, and releasing a counted lock that is not held
            // throws, hence the isHeld check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
                Log.v("aa", "release lock");
            }
            wakeLock = null;
        }
    }
}
