/*
 * Keeps one MediaPlayer at a time. Each start command with MSG 0 releases the previous player
 * before playing the new url, and onDestroy releases whatever is left.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/** Plays a piece of music: started with "url" (a local file) and "MSG" 0 to play it. */
public class PlayerService extends Service {
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other MSG, a missing one (read as -1) or a null intent is ignored.
        if (intent != null && intent.getIntExtra("MSG", -1) == 0) {
            play(intent.getStringExtra("url"));
        }
        // NOT_STICKY means the service is not recreated if its process is killed.
        return START_NOT_STICKY;
    }

    private void play(String url) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
