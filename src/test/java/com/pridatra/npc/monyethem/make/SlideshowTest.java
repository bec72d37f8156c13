/*
 * Covers the multi-image picker and the slideshow maker. start fills the fake media store with
 * red, green and blue pictures in that order, so picker positions map to known files. One test
 * checks the two-picture minimum and the count cap. Another goes from the menu through the picker
 * and music choice to two makes and checks the video's track lengths. The last gives the maker one
 * picture and expects a failure toast with the loading dialog closed. grid reads the picker's
 * inner grid; videos counts finished videos.
 */
package com.pridatra.npc.monyethem.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.DeviceMediaStore;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.EmojeListActivity;
import com.pridatra.npc.monyethem.ui.MadeVideoActivity;
import com.pridatra.npc.monyethem.ui.MultiImageSelector;
import com.pridatra.npc.monyethem.ui.MultiImageSelectorActivity;
import com.pridatra.npc.monyethem.ui.MuenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures picked from the device, and the slideshow video made of them with music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        Backend.start();
        DeviceMediaStore.install();
        // The order of these adds fixes DeviceMediaStore.images, so subList(0, 2) below means red
        // then green.
        DeviceMediaStore.addImage(folder.newFile("red.png"), Color.RED);
        DeviceMediaStore.addImage(folder.newFile("green.png"), Color.GREEN);
        DeviceMediaStore.addImage(folder.newFile("blue.png"), Color.BLUE);
    }

    @Test
    public void thePickerNeedsTwoPicturesAndTakesNoMoreThanItsCount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No camera entry, so grid positions 0 to 2 are the three pictures; count(2) is the cap
        // and 1 is the request code.
        MultiImageSelector.create().showCamera(false).count(2).multi().start(host, 1);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // A count of 3: the three pictures and no camera entry.
        Wait.until("the device's pictures", () -> grid(picker) != null && grid(picker).getCount() == 3);
        GridView grid = grid(picker);

        // A null view is enough for performItemClick; position 0 picks the first picture.
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.commit).performClick();
        // With one picture picked, commit must keep the picker open.
        assertFalse(picker.isFinishing());
        Wait.until("the two-picture notice", () -> Screen.shows(picker, "请至少选择两张图片"));

        grid.performItemClick(null, 1, 1);
        // The third pick goes over the count of 2 and is refused with the cap toast.
        grid.performItemClick(null, 2, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists the first two paths in pick order.
        assertEquals(DeviceMediaStore.images.subList(0, 2),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void twoPicturesAndAPieceOfMusicMakeAVideoAsLongAsTheMusicTwice() throws Exception {
        // from the make menu: 选图片做视频 opens the picker, two pictures and 完成 open the maker with them
        MuenActivity menu = Robolectric.buildActivity(MuenActivity.class, Screen.launcher(MuenActivity.class)).setup().get();
        Screen.tap(menu.findViewById(R.id.woman_modle_view));
        Intent pick = shadowOf(menu).getNextStartedActivity();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // Four laid-out children: this picker keeps its camera entry ahead of the three pictures.
        Wait.until("the device's pictures", () -> grid(picker) != null && grid(picker).getChildCount() == 4);
        Screen.tap(grid(picker).getChildAt(1)); // after the camera entry
        Screen.tap(grid(picker).getChildAt(2));
        Screen.tap(picker.findViewById(R.id.commit));
        // Relays the picker's result to the menu, which answers by starting the maker.
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent made = shadowOf(menu).getNextStartedActivity();
        assertEquals(DeviceMediaStore.images.subList(0, 2), made.getStringArrayListExtra("select_result"));
        MadeVideoActivity maker = Robolectric.buildActivity(MadeVideoActivity.class, made).setup().get();
        // Making with pictures but no music shows the music notice instead of making.
        maker.findViewById(R.id.make).performClick();
        Wait.until("the music notice", () -> Screen.shows(maker, "请添加背景音效"));

        maker.findViewById(R.id.b1).performClick(); // the emoji templates
        // Popping this for-result intent leaves the music screen's intent as the next one for
        // chooseMusic.
        assertEquals(EmojeListActivity.class.getName(), shadowOf(maker).getNextStartedActivityForResult().intent.getComponent().getClassName());
        maker.findViewById(R.id.bat_3).performClick();
        MusicTest.chooseMusic(maker, 0); // 小雨

        File output = new File(maker.getExternalCacheDir(), "img_cache/output");
        // Each make must add exactly one finished video and leave no "cache" folder or cache-named
        // file; the second make checks that the pictures stay picked.
        for (int make = 1; make <= 2; make++) { // the pictures stay picked for a second make
            // Counted before each make, so the wait looks for exactly one new video.
            int before = videos(output);
            maker.findViewById(R.id.make).performClick();
            Wait.until("video " + make, () -> videos(output) == before + 1 && !new File(output, "cache").exists()
                    && Arrays.stream(output.listFiles()).noneMatch(f -> f.getName().startsWith("cache")));
        }
        File video = output.listFiles()[0];
        Movie movie = MovieCreator.build(video.getPath());
        assertEquals(2, movie.getTracks().size());
        for (Track track : movie.getTracks()) { // 3 s of music: 6 frames at 2 a second
            // Each track must last 3.0 s within 0.05 s, the music's length.
            assertEquals(3.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.05);
        }
    }

    @Test
    public void onePictureWithMusicTellsTheMakeFailed() {
        // Only one picture is passed, below the two a video needs.
        MadeVideoActivity maker = Robolectric.buildActivity(MadeVideoActivity.class, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(DeviceMediaStore.images.subList(0, 1)))).setup().get();
        maker.findViewById(R.id.bat_3).performClick();
        MusicTest.chooseMusic(maker, 0);
        maker.findViewById(R.id.make).performClick();
        Wait.until("the failure notice", () -> "动图制作失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading one, which must be dismissed once the make fails.
        assertFalse("the loading has ended", ShadowDialog.getLatestDialog().isShowing());
    }

    private static int videos(File output) {
        // Only .mp4 files whose names do not start with "cache" count; listFiles gives null if the
        // folder does not exist yet, which counts as 0.
        File[] files = output.listFiles((dir, name) -> name.endsWith(".mp4") && !name.startsWith("cache"));
        return files == null ? 0 : files.length;
    }

    private static GridView grid(Activity picker) {
        // The grid is the first child of the image_grid container; before it is added this is
        // null, which is why the waits check for null.
        return (GridView) ((ViewGroup) picker.findViewById(R.id.image_grid)).getChildAt(0);
    }
}
