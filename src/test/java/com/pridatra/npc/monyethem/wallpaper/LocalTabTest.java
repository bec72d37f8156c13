/*
 * Fills a device media store with one empty .mp4 file and one blue PNG, opens HomeActivity's local
 * tab and drives its two grids: page 0 lists videos, page 1 images. Tapping the video saves its
 * path as "wallpaper_url" and starts the live-wallpaper chooser for VideoWallpaperService. The
 * context-menu item action_share_qq starts the chooser for VideoWallpaper2Service instead. Tapping
 * the image opens WapperBmpActivity, whose set button makes the image the system wallpaper, which
 * ShadowWallpaperStore keeps.
 */
package com.pridatra.npc.monyethem.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.Service.VideoWallpaper2Service;
import com.pridatra.npc.monyethem.testing.DeviceMediaStore;
import com.pridatra.npc.monyethem.testing.ShadowWallpaperStore;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.WapperBmpActivity;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The local tab lists the device's videos and images; a video becomes the live wallpaper, an image the system one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperStore.class)
public class LocalTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        Backend.start();
        // Written before HomeActivity is built, as in RecommendTest.
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
        // The store is installed before it is filled. The video file stays empty; the test reads
        // back only its path.
        DeviceMediaStore.install();
        String video = folder.newFile("holiday.mp4").getPath();
        DeviceMediaStore.videos.add(video);
        DeviceMediaStore.addImage(folder.newFile("sea.png"), Color.BLUE);
        // External storage is reported as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aLocalVideoBecomesTheLiveWallpaperAndAnImageTheSystemOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_set).performClick();
        // The fragment is looked up by the tag "MoreFragment"; it appears only after the set
        // button's click is handled.
        Wait.until("the local tab", () -> home.getSupportFragmentManager().findFragmentByTag("MoreFragment") != null);
        Fragment more = home.getSupportFragmentManager().findFragmentByTag("MoreFragment");
        ViewPager pages = more.getView().findViewById(R.id.wiewpager_home);
        // grid returns null until the pager has created the page, so the wait covers both the page
        // and its adapter. The item view is then made by calling the adapter's getView directly.
        Wait.until("the local videos", () -> grid(pages, 0) != null && grid(pages, 0).getAdapter() != null);
        View item = grid(pages, 0).getAdapter().getView(0, null, grid(pages, 0)).findViewById(R.id.imageview);

        item.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call reads
        // the next start.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceMediaStore.videos.get(0), Sharedpreference.getinitstance(home).getstring("wallpaper_url"));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(VideoWallpaperService.class.getCanonicalName(),
                ((ComponentName) chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        // createContextMenu fills a ContextMenuBuilder from the item view. The chosen item goes
        // through the activity's onMenuItemSelected with FEATURE_CONTEXT_MENU.
        ContextMenuBuilder menu = new ContextMenuBuilder(home);
        item.createContextMenu(menu);
        home.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(R.id.action_share_qq));
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoWallpaper2Service.class.getCanonicalName(),
                ((ComponentName) again.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        Wait.until("the local images", () -> grid(pages, 1) != null && grid(pages, 1).getAdapter() != null);
        grid(pages, 1).getAdapter().getView(0, null, grid(pages, 1)).findViewById(R.id.imageview).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(WapperBmpActivity.class.getName(), preview.getComponent().getClassName());
        WapperBmpActivity set = Robolectric.buildActivity(WapperBmpActivity.class, preview).setup().get();
        set.findViewById(R.id.setok).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = ShadowWallpaperStore.system;
        // One pixel is enough, since the source image was filled with a single colour.
        assertEquals(Color.BLUE, wallpaper.getPixel(20, 30));
    }

    /**
     * Returns null while the pager has no child at that index. Children are taken in page order,
     * each holding a GridView with id gview.
     */
    private static GridView grid(ViewPager pages, int page) {
        View child = pages.getChildCount() > page ? pages.getChildAt(page) : null;
        return child == null ? null : (GridView) ((ViewGroup) child).findViewById(R.id.gview);
    }
}
