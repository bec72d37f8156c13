/*
 * Checks the design tag screen's paged picture list against the backend started before each test:
 * a first page of 15, the rest loaded by scrolling to the end, a pull-down refresh that starts
 * again at page one, and a new screen that shows a first page at once. Progress is read from the
 * adapter's list size, since pages arrive from other threads and Wait.until runs the main looper
 * until the size matches.
 */
package com.pridatra.npc.monyethem.stickers;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MogtouAdapter;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.MgtouFaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The design tag's pictures, 15 a page with more on scrolling, a refresh from the first page, and the first page kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class DesignTagTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void picturesPageOnScrollAndTheFirstPageOpensFromTheCache() {
        MgtouFaceActivity tag = Robolectric.buildActivity(MgtouFaceActivity.class).setup().get();
        RecyclerView pictures = tag.findViewById(R.id.recyclerView_content);
        MogtouAdapter adapter = (MogtouAdapter) pictures.getAdapter();
        Wait.until("the first page", () -> adapter.getmList().size() == 15);
        assertEquals("https://www.jiuwa.net/design/100/1.png", adapter.getmList().get(0).bigimage);

        // Measures and lays out the list at 480 by 400 so scrollBy has a laid-out area to move
        // through; the large offset reaches the end whatever the rows' heights.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 480, 400);
        pictures.scrollBy(0, 100000);
        // 15 from the first page plus 14 from the second make 29, and isCanLoadMore being false
        // means no third page will be asked for.
        Wait.until("the last page", () -> adapter.getmList().size() == 29);
        assertFalse(adapter.isCanLoadMore());

        // pulled down at its top, the list starts again at the first page, and more follows it
        pictures.scrollToPosition(0);
        // Idling applies the scroll to the top before the drag, since a pull-down refresh starts
        // only when the list cannot scroll further up.
        shadowOf(Looper.getMainLooper()).idle();
        Screen.pullDown(pictures);
        // The size falls back to 15 only if the refresh replaced the list; appending would have
        // left 29 or more.
        Wait.until("the refreshed first page", () -> adapter.getmList().size() == 15);
        pictures.scrollBy(0, 100000);
        Wait.until("the second page after the refresh", () -> !adapter.isCanLoadMore());
        assertEquals(29, adapter.getmList().size());

        // Read right after setup with no Wait, so these 15 are the kept first page, there before
        // any answer could arrive.
        MgtouFaceActivity again = Robolectric.buildActivity(MgtouFaceActivity.class).setup().get();
        assertEquals(15, ((MogtouAdapter) ((RecyclerView) again.findViewById(R.id.recyclerView_content)).getAdapter())
                .getmList().size());
    }
}
