/*
 * Checks that the my-videos grid lists only files inside the makers' output folder, and where
 * tapping one leads. Two videos go into the fake media store, one beside the folder and one inside
 * "img_cache/output" under the temp folder; only the second must be listed. A tap with
 * "AddView_TAG" set and no "OpenId" opens the registration screen. After "OpenId" is stored, the
 * same tap opens the share screen with the file's bean.
 */
package com.pridatra.npc.monyethem.make;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.testing.DeviceMediaStore;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.MuenActivity;
import com.pridatra.npc.monyethem.ui.MyVideoActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.ShareVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The videos made into the makers' output folder are listed, and publishing one asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyMadeVideosAreListedAndPublishingNeedsALogin() throws Exception {
        // Storage is marked mounted before the screen reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceMediaStore.install();
        File output = new File(folder.getRoot(), "img_cache/output");
        output.mkdirs();
        String made = new File(output, "made.mp4").getPath();
        // This file is outside the output folder, so the grid must filter it out by path.
        DeviceMediaStore.videos.add(folder.newFile("camera.mp4").getPath());
        DeviceMediaStore.videos.add(made);

        MuenActivity menu = Robolectric.buildActivity(MuenActivity.class, Screen.launcher(MuenActivity.class)).setup().get();
        Screen.tap(menu.findViewById(R.id.cardview)); // 我的视频
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        GridView grid = mine.findViewById(R.id.gview);
        Wait.until("the made videos", () -> grid.getAdapter() != null);
        // Count 1: only the file inside the output folder.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(made, ((FileBean) grid.getAdapter().getItem(0)).path);

        // Set before the tap; with no "OpenId" stored, the tap must lead to RegActivity.
        Sharedpreference.getinitstance(mine).setboolean("AddView_TAG", true);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview).performClick();
        assertEquals(RegActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The stored value is used exactly as given.
        Sharedpreference.getinitstance(mine).setstring("OpenId", "MTM4MDAwMDAwMDA=\n");
        // A fresh row view is built, so this click is judged on the preferences as they now stand.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview).performClick();
        Intent publish = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(made, ((FileBean) publish.getSerializableExtra("name")).path);
    }
}
