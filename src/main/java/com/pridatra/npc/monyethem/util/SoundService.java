/*
 * Runs as a bound service for background music: binding may start the music, and unbinding stops
 * and releases the shared static MediaPlayer. Clients receive the service through MyBinder, which
 * ServiceConnection casts back to SoundService.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.jyx.uitl.Sharedpreference;

public class SoundService extends Service implements Runnable,
        MediaPlayer.OnCompletionListener {// 实现MediaPlayer的播放结束的监听接口
    public static MediaPlayer mediaPlayer;
    private MyBinder binder=new MyBinder();
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("service onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Music starts only when the stored "bg" value read through Sharedpreference equals 0; the
        // binder is returned either way.
        if (Sharedpreference.getinitstance(this).getint("bg") == 0) {
            startBackgroundMusic();
        }
        return binder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("调用者退出了");
        //停止后台音乐
        //释放mediaplayer
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the static field after release keeps the null check above from stopping an
            // already released player on a later unbind.
            mediaPlayer = null;
        }

        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    public void startBackgroundMusic() {

    }

    // 播放结束时回调此方法
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void run() {

    }
    public class MyBinder extends Binder {
        public SoundService getService(){
            return SoundService.this;
        }
    }
}
