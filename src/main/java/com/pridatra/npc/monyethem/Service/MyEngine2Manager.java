/*
 * Plays the wallpaper video for one VideoWallpaper2Service engine and owns a small floating
 * overlay with a mute toggle and a shortcut to HomeActivity. The constructor creates a looping
 * MediaPlayer and attaches the overlay. onSurfaceReady binds the player to the engine's surface
 * and loads wallpaper_url through the app's proxy cache. releasePlayer drops the player when the
 * surface goes. onVisibilityChange pauses or resumes the player and hides or shows the overlay
 * with it. isStopped tells prepareVideo whether the current player must be stopped and reset
 * before a new source is set.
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

public class MyEngine2Manager {

    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Set only when onSurfaceReady builds a fresh player, and cleared only after a successful
     * prepare; while it is set, onVisibilityChange will not resume playback.
     */
    private boolean isStopped;
    /**
     * Created and added to the window in setupWallpaperView, and removed from it in onDestroy.
     */
    WallpaperSetView wallpaperView;
    private  VideoWallpaper2Service.VideoEngine engine;

    public MyEngine2Manager(VideoWallpaper2Service.VideoEngine engine, Context context) {
        // Read here only for logging; prepareVideo reads the key again, so the URL played is the
        // one stored when the surface becomes ready.
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa","===filepath==MyEngineManager=="+filepath);
        this.engine = engine;
        this.context = context;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setLooping(true);
        // The overlay is attached at engine creation, before any surface exists.
        setupWallpaperView(context);
    }
    /**
     * Shows ic_video_min when STREAM_MUSIC is muted and ic_video_fill otherwise; isStreamMute
     * needs API 23, so on older systems the icon is left unchanged.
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
        // After releasePlayer the field is null and this does nothing; onSurfaceReady recreates
        // the player before calling here.
        if (mediaPlayer != null) {
            prepareVideo();
        }
    }

    private void prepareVideo() {
        // A null or empty URL leaves the player without a source and isStopped unchanged, so
        // nothing plays.
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa","===filepath===="+filepath);
        if (!TextUtils.isEmpty(filepath)) {
            // A player just built by onSurfaceReady is already idle, so isStopped skips this
            // block; any other player is paused or stopped first.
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
            // The player reads from the address returned by the proxy cache, not from the stored
            // URL itself.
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
                // prepare blocks until the source is ready; starting playback is left to the
                // prepared listener.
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
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission for
        // addView to succeed.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        // Assigning flags replaces the FLAG_WATCH_OUTSIDE_TOUCH given to the constructor, so the
        // window is only non-focusable and never takes key focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchors the overlay to the bottom-left corner of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The view is measured and laid out at exactly 200 by 150 pixels before it is added.
        int w = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
        wallpaperView.measure(w,h);
        wallpaperView.layout(0,0,200,150);
        windowManager.addView(wallpaperView, params);
        wallpaperView.getWallParperSetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("jzj","==FLAG_SPLIT_TOUCH==ssss==setOnClickListener===Gravity.LEFT==");
                toggleVolume(context,wallpaperView.getWallParperSetView());
            }
        });
        wallpaperView.getStartAppView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(appContext, HomeActivity.class);
                // NEW_TASK is required because this context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        // Sets the starting icon from the current mute state.
        updateVolumeIcon(context,wallpaperView.getWallParperSetView());
    }
    /**
     * If the stream is muted, unmutes it and shows ic_video_fill; otherwise shows ic_video_min and
     * mutes it. Flag 0 shows no system volume UI, and below API 23 nothing happens.
     */
    private void  toggleVolume(Context context,ImageView imageView){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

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
     * The body is empty; a new wallpaper_url takes effect only when prepareVideo next runs on
     * surface creation.
     */
    public void onPreferenceChanged(SharedPreferences prefs, String key) {

    }

    /**
     * removeView throws if the overlay is no longer attached, so this must run only once per
     * manager.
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
        // The surface is bound on every call because a recreated surface is a new object.
        mediaPlayer.setSurface(engine.getSurfaceHolder().getSurface());
        restartPlayback();
    }

    public void releasePlayer() {
        // The null check lets repeated calls pass; afterwards every player path skips work until
        // onSurfaceReady builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onVisibilityChange(boolean visible) {
        // Hiding pauses any player and hides the overlay. Showing resumes and reveals the overlay
        // only when a player exists and isStopped is false; for example, after a failed load the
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
