/*
 * Checks the picture-wallpaper lists against the local Backend server. It covers the home screen's
 * category tabs and paged album grid, the ad item added to a short page, and an album's detail
 * screen opening a picture. The helper albums returns the grid of the ImageFragment that is marked
 * as the current page inside TableFragment, so assertions read whichever category is selected.
 */
package com.pridatra.npc.monyethem.wallpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.ImageTypeBean;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.BZinfoActivity;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.ui.fragment.ImageFragment;
import com.pridatra.npc.monyethem.ui.fragment.TableFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tabs, an album grid with its pages, and a picture set. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListsTest {

    @Before
    public void start() throws Exception {
        // Backend.start does nothing once a server runs, so each test shares one server and its
        // state.
        Backend.start();
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
    }

    private static RecyclerView albums(HomeActivity home) {
        TableFragment table = (TableFragment) home.getSupportFragmentManager().findFragmentByTag("TableFragment");
        for (Fragment child : table.getChildFragmentManager().getFragments()) {
            // isMenuVisible together with a created view picks out the ImageFragment marked as the
            // current page. Fragments kept alive for neighbouring tabs, or not yet laid out, are
            // passed over.
            if (child instanceof ImageFragment && child.isMenuVisible() && child.getView() != null) {
                return (RecyclerView) child.getView().findViewById(R.id.recyclerView_content);
            }
        }
        throw new AssertionError("no album page");
    }

    @Test
    public void categoryTabsAndAlbumPagesComeFromTheServer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three category tabs when ads are off. With AddView_TAG set, the next test expects four,
        // with the video tab first.
        Wait.until("the category tabs", () -> ((TabLayout) home.findViewById(R.id.tablayout))
                .getTabCount() == 3);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals("风景", tabs.getTabAt(0).getText().toString());
        assertEquals("萌宠", tabs.getTabAt(2).getText().toString());

        // The first page holds 20 albums.
        Wait.until("the first page of albums", () -> albums(home).getAdapter().getItemCount() == 20);
        RecyclerView grid = albums(home);
        // Scrolling to the last item and then past it asks for page two, which brings 5 more, for
        // 25 in all.
        grid.scrollToPosition(19);
        grid.scrollBy(0, 2000);
        Wait.until("the second page", () -> grid.getAdapter().getItemCount() == 25);
        // A third trip to the end gets an empty page, which the server answers with J_return
        // false. After idling, the count must still be 25.
        grid.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, grid.getAdapter().getItemCount());
    }

    @Test
    public void aShortPageWithAdsOnKeepsItsAlbumsAndTheAd() {
        // With ads on, the video tab takes index 0 and the categories shift by one, so 萌宠 moves
        // from index 2 to 3.
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setboolean("AddView_TAG", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        Wait.until("the tabs with the video tab", () -> tabs.getTabCount() == 4);
        assertEquals("动态壁纸", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(3).select();
        // 萌宠 has two albums: the ad goes after them
        Wait.until("the short page", () -> albums(home).getAdapter().getItemCount() == 3);
        // View type 1 marks the ad row, which sits at index 2 after the two albums.
        assertEquals(1, albums(home).getAdapter().getItemViewType(2));
    }

    @Test
    public void anAlbumShowsItsPicturesAndOpensThem() {
        // Built by hand; listId "2" is the id the detail screen asks the server for.
        ImageTypeBean album = new ImageTypeBean();
        album.listId = "2";
        album.typeInfo = "海边2";
        album.coverImg = "album_2_cover.jpg";
        BZinfoActivity info = Robolectric.buildActivity(BZinfoActivity.class,
                new Intent().putExtra("intentkey_value", album)).setup().get();
        RecyclerView grid = info.findViewById(R.id.recyclerView_content);
        // the cover, the album's 4 pictures and the end-of-list footer
        Wait.until("the pictures", () -> grid.getAdapter().getItemCount() == 6);
        assertEquals("海边2", ((TextView) info.findViewById(R.id.iv_title)).getText().toString());

        // The grid must be measured and laid out before findViewHolderForAdapterPosition can
        // return a bound holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cardview).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("from", -1));
        // The list passed on is indexed like the adapter, cover included. Index 2 is the tapped
        // item, album_2_1.jpg, and isAdview false shows it is a picture rather than an ad entry.
        ArrayList<Image> images = (ArrayList<Image>) opened.getSerializableExtra("name");
        assertEquals("album_2_1.jpg", images.get(2).path);
        assertFalse(images.get(2).isAdview);
        // Building ScaleImageActivity from that Intent checks that it sets up with the list and
        // finds its pager.
        assertTrue(Robolectric.buildActivity(ScaleImageActivity.class, opened).setup().get().findViewById(R.id.vPager) != null);
    }
}
