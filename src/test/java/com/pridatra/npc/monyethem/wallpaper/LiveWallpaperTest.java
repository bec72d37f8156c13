/*
 * Runs VideoWallpaperService's engine through its surface lifecycle with Robolectric's MediaPlayer
 * shadow, which records each data source and reports each as 5000 ms long. The saved
 * "wallpaper_url" must be the first source, played looping. Hiding the wallpaper pauses it, and a
 * destroyed then recreated surface plays again. The engine's player is read by reflection through
 * its manager field. The overlay is found among the window manager's views: its buttons toggle the
 * music stream's mute and start HomeActivity, and onDestroy takes it away.
 */
package com.pridatra.npc.monyethem.wallpaper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.Service.MyEngineManager;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.view.WallpaperSetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live wallpaper loops the saved video on its surface, with the mute and open-app overlay while it lasts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi") // the overlay's 200 x 150 pixels on a phone's density
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
public class LiveWallpaperTest {

    @Test
    public void loopsTheSavedVideoAgainOnANewSurfaceWithItsOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the service is built, so the first data source the player receives must be
        // this URL.
        Sharedpreference.getinitstance(app).setstring("wallpaper_url", "http://res.wallpaper.example/v/2.mp4");
        List<String> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source.toString());
            // MediaInfo(5000, 0) gives a 5000 ms duration and a 0 ms preparation delay.
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) service.onCreateEngine();

        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Idling the main looper runs what is queued there, so the player can be checked as
        // playing right after.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = player(engine);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(DataSource.toDataSource("http://res.wallpaper.example/v/2.mp4").toString(), sources.get(0));

        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // player(engine) is read again below rather than reused, since the recreated surface may
        // come with another player.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player(engine).isPlaying());

        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WallpaperSetView overlay = null;
        // The last WallpaperSetView in the list is kept; if none was added, overlay stays null and
        // the click below throws a NullPointerException.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof WallpaperSetView) {
                overlay = (WallpaperSetView) view;
            }
        }
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Two clicks on the same control: the first mutes STREAM_MUSIC and the second unmutes it.
        overlay.getWallParperSetView().performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        overlay.getWallParperSetView().performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The line count depends on measured text, which is why native graphics mode and the xhdpi
        // density are set on the class.
        assertEquals("the open-app text on one line", 1, overlay.getStartAppView().getLineCount());
        overlay.getStartAppView().performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // an ended engine takes its overlay off the screen
        engine.onDestroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(overlay));
    }

    /**
     * Reads the engine's private "manager" field, then that MyEngineManager's private
     * "mediaPlayer" field. Renaming either field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static MediaPlayer player(VideoWallpaperService.VideoEngine engine) throws Exception {
        Field manager = VideoWallpaperService.VideoEngine.class.getDeclaredField("manager");
        manager.setAccessible(true);
        Field player = MyEngineManager.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(manager.get(engine));
    }
}
