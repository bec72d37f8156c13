/*
 * Plays the wallpaper video for one VideoWallpaperService engine and owns a floating overlay that
 * toggles music-stream mute and opens HomeActivity. The constructor makes a looping MediaPlayer
 * and attaches the overlay. The engine then calls onSurfaceReady to bind the surface and load
 * wallpaper_url through the app's proxy cache, releasePlayer when the surface is destroyed, and
 * onVisibilityChange to pause or resume. isStopped records whether the current player is a fresh
 * one that needs no stop and reset before setDataSource. onDestroy releases the player and
 * detaches the overlay.
 */
package com.pridatra.npc.monyethem.Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.App;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.view.WallpaperSetView;

import java.io.IOException;

public class MyEngineManager {

    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Set only when onSurfaceReady creates a new player, and cleared only after prepare succeeds;
     * while it is set, becoming visible does not start playback.
     */
    private boolean isStopped;
    /**
     * Added to the WindowManager in setupWallpaperView and removed in onDestroy.
     */
    WallpaperSetView wallpaperView;
    private  VideoWallpaperService.VideoEngine engine;

    public MyEngineManager(VideoWallpaperService.VideoEngine engine, Context context) {
        // Used only for the log line; prepareVideo rereads the key, so playback uses the value
        // stored at surface time.
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa","===filepath==MyEngineManager=="+filepath);
        this.engine = engine;
        this.context = context;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setLooping(true);
        // The overlay exists from the moment the manager is built, before the engine has a
        // surface.
        setupWallpaperView(context);
    }
    /**
     * Muted STREAM_MUSIC maps to ic_video_min and unmuted to ic_video_fill; isStreamMute requires
     * API 23, so older systems keep the current icon.
     */
    private void updateVolumeIcon(Context context,ImageView imageView) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.log("jzj","==currentVolume=="+currentVolume);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                if (imageView!=null){
                    imageView.setImageResource(R.mipmap.ic_video_min);
                }
            } else {
                if (imageView!=null){
                    imageView.setImageResource(R.mipmap.ic_video_fill);
                }
            }
        }

    }
    // 重新开始播放视频
    private void restartPlayback() {
        // No work is done while the player is released; onSurfaceReady creates a new one first.
        if (mediaPlayer != null) {
            prepareVideo();
        }
    }

    private void prepareVideo() {
        // TextUtils.isEmpty treats null and "" alike; either leaves the player without a source
        // and isStopped as it was.
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa","===filepath===="+filepath);
        if (!TextUtils.isEmpty(filepath)) {
            // Skipped for a player that onSurfaceReady just built, which is already idle; any
            // other player is paused or stopped before the reset.
            if (!isStopped) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // a new source needs the idle state
                    mediaPlayer.reset();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

            }
            // The source handed to the player is the proxy cache's local address for the stored
            // URL.
            String proxyUrl = App.getProxyCache(context).getProxyUrl(filepath);
            Log.i("aa","===filepath===="+proxyUrl);
            try {
                mediaPlayer.setDataSource(context, Uri.parse(proxyUrl));
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // prepare is synchronous; the prepared listener, not this method, starts playback.
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
                isStopped = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    private void setupWallpaperView( Context appContext) {
        wallpaperView = new WallpaperSetView(appContext);
        Point point = new Point();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        // TYPE_APPLICATION_OVERLAY requires API 26 and the overlay permission, or addView fails.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        // Assigning flags overwrites the FLAG_WATCH_OUTSIDE_TOUCH passed above, leaving only
        // FLAG_NOT_FOCUSABLE, so the overlay never takes key focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Pins the overlay to the bottom-left of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The view is measured and laid out at an exact 200 by 150 pixels before it is attached.
        int w = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
        wallpaperView.measure(w,h);
        wallpaperView.layout(0,0,200,150);
        windowManager.addView(wallpaperView, params);
        wallpaperView.getWallParperSetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVolume(context,wallpaperView.getWallParperSetView());
            }
        });
        wallpaperView.getStartAppView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(appContext, HomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        // Sets the initial icon to match the current mute state.
        updateVolumeIcon(context,wallpaperView.getWallParperSetView());
    }
    /**
     * Logs the volume, then flips the mute state: muted becomes unmuted with ic_video_fill,
     * unmuted becomes muted with ic_video_min. Flag 0 shows no system UI, and below API 23 only
     * the log runs.
     */
    private void  toggleVolume(Context context,ImageView imageView){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.log("jzj","==currentVolume=="+currentVolume);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                if (imageView!=null){
                    imageView.setImageResource(R.mipmap.ic_video_fill);
                }
            } else {
                if (imageView!=null){
                    imageView.setImageResource(R.mipmap.ic_video_min);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        }

    }


    /**
     * Does nothing; a changed wallpaper_url is picked up only on the next surface creation.
     */
    public void onPreferenceChanged(SharedPreferences prefs, String key) {

    }

    /**
     * removeView throws for a view that is not attached, so this must not run twice.
     */
    public void onDestroy() {
        releasePlayer();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(wallpaperView);
    }

    public void onSurfaceReady() {
        if (mediaPlayer == null) { // released when the last surface went
            mediaPlayer = new MediaPlayer();
            isStopped = true;
        }
        // Rebinds every time because each recreated surface is a different object.
        mediaPlayer.setSurface(engine.getSurfaceHolder().getSurface());
        restartPlayback();
    }

    public void releasePlayer() {
        // Safe to repeat because of the null check; player calls are skipped until onSurfaceReady
        // creates a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onVisibilityChange(boolean visible) {
        // Hiding pauses any player and hides the overlay. Showing resumes and reveals the overlay
        // only when a player exists and isStopped is false, so after a failed or empty load the
        // overlay stays hidden.
        if (!visible) {

            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            if (wallpaperView != null) {
                wallpaperView.setVisibility(View.GONE);
            }

        } else {
            if (mediaPlayer != null && !isStopped) {
                mediaPlayer.start();
                if (wallpaperView != null) {
                    wallpaperView.setVisibility(View.VISIBLE);
                }
            }
        }


    }
}
