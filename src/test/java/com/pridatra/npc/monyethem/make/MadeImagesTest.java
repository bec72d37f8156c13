/*
 * Checks the preview's share buttons and the grid of made GIFs against one file. The file holds
 * only a GIF header, sits in the external cache dir and is opened by path. Each share button must
 * start a send intent for that file to a fixed package and screen, checked by
 * assertSharedToWeChat. The grid must list that one file, share it from its context menu and drop
 * it on delete. Both screens use the same file, so the delete step comes last.
 */
package com.pridatra.npc.monyethem.make;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.GifshowActivity;
import com.pridatra.npc.monyethem.ui.GridViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A made image previewed and shared to WeChat (QQ is not on this device), and the made GIFs listed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MadeImagesTest {

    /**
     * Compares the action, the package, the full class name (a fixed prefix plus screen) and the
     * stream extra, which must equal Uri.fromFile of the image.
     */
    private static void assertSharedToWeChat(Intent share, String screen, File image) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools." + screen, share.getComponent().getClassName());
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMadeImageIsSharedAndTheMadeGifsAreListedSharedAndDeleted() throws Exception {
        // The grid screen later finds this file in the same directory, so the location is part of
        // what is tested.
        File gif = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "made.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
        }
        // The "intentkey_value" extra carries the path the preview shows and shares.
        GifshowActivity preview = Robolectric.buildActivity(GifshowActivity.class,
                new Intent().putExtra("intentkey_value", gif.getPath())).setup().get();
        preview.findViewById(R.id.share_weixin).performClick();
        assertSharedToWeChat(shadowOf(preview).getNextStartedActivity(), "ShareImgUI", gif);
        preview.findViewById(R.id.share_weixinmoment).performClick();
        assertSharedToWeChat(shadowOf(preview).getNextStartedActivity(), "ShareToTimeLineUI", gif);
        preview.findViewById(R.id.share_qq).performClick();
        // Null means no step so far has shown any dialog at all.
        assertNull(ShadowDialog.getLatestDialog()); // no QQ here: no "shared" dialog
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());

        GridViewActivity made = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        GridView grid = made.findViewById(R.id.gview);
        // The adapter is set asynchronously; a count of 1 means the grid found only made.gif.
        Wait.until("the made GIFs", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The row view comes straight from the adapter, so no layout pass is needed before its
        // context menu is built.
        View item = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview);
        ContextMenuBuilder menu = new ContextMenuBuilder(made);
        item.createContextMenu(menu);
        // Dispatched as the platform dispatches a context-menu choice, with FEATURE_CONTEXT_MENU
        // and the menu's own item.
        made.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(R.id.action_wechat));
        assertSharedToWeChat(shadowOf(made).getNextStartedActivity(), "ShareImgUI", gif);
        made.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(R.id.action_delete));
        assertFalse(gif.exists());
        // Read right after the delete, so the adapter must drop the entry synchronously.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
