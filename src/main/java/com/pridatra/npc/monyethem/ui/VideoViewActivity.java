/*
 * Plays one video in a VideoView with a MediaController attached for play, pause and seek. The
 * intent supplies the source, and playback starts as soon as the screen is created.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pridatra.npc.monyethem.R;

/** Plays the video at "name" (a file path or url), with the player's controls. */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("name"));
        videoView.start();
    }
}
