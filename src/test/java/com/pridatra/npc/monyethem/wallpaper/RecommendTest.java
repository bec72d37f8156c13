/*
 * Opens the recommend tab from HomeActivity and checks what the test back end serves: two hot
 * lists, six albums in the first, a cover image, an album that opens SreachImgForIdActivity, a
 * three-page banner that opens ScaleImageActivity, the search entry and a pull-down reload. The
 * second test drives SreachImgActivity's search box with the send action. Terms of one character
 * or more than seven are refused with a message and no results. A matching term fills
 * BZimageAdapter, a missing one shows the not-found message, and a repeated search ends in one
 * footer across the row.
 */
package com.pridatra.npc.monyethem.wallpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BZimageAdapter;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.ui.SreachImgActivity;
import com.pridatra.npc.monyethem.ui.SreachImgForIdActivity;
import com.pridatra.npc.monyethem.ui.fragment.TuijianFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tab's hot albums (their covers and pictures) and banner, and the picture search with its length rule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTest {

    @Before
    public void start() throws Exception {
        Backend.start();
        // Written before HomeActivity is built, as in LocalTabTest.
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
    }

    @Test
    public void hotListsAndBannerComeFromTheServer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_made).performClick();
        // This title is on screen only once the server's lists are in, so it marks the end of
        // loading.
        Wait.until("the hot lists", () -> Screen.shows(home, "最新壁纸"));
        TuijianFragment tab = (TuijianFragment) home.getSupportFragmentManager().findFragmentByTag("TuijianFragment");
        LinearLayout hot = tab.getView().findViewById(R.id.hotview);
        // Two hot lists; only the first is checked, by its title and its six albums.
        assertEquals(2, hot.getChildCount());
        assertEquals("热门壁纸", ((TextView) hot.getChildAt(0).findViewById(R.id.title)).getText().toString());
        RecyclerView hotAlbums = hot.getChildAt(0).findViewById(R.id.gridview);
        assertEquals(6, hotAlbums.getAdapter().getItemCount());
        // an album's cover shows, and a tap opens the album's pictures after its cover
        View firstAlbum = hotAlbums.getLayoutManager().findViewByPosition(0);
        SimpleDraweeView cover = firstAlbum.findViewById(R.id.user_icon);
        // The cover counts as shown once the drawee hierarchy has an image set.
        Wait.until("the album cover", () -> cover.getHierarchy().hasImage());
        firstAlbum.findViewById(R.id.r1).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(SreachImgForIdActivity.class.getName(), album.getComponent().getClassName());
        // The album intent is fed into a fresh activity, whose grid must reach at least four rows.
        SreachImgForIdActivity pictures = Robolectric.buildActivity(SreachImgForIdActivity.class, album).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.recyclerView_content);
        Wait.until("the album's pictures", () -> grid.getAdapter().getItemCount() >= 4);

        // The banner's pager is the first child of the convenbanner container.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.convenbanner)).getChildAt(0);
        Wait.until("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        banner.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), opened.getComponent().getClassName());
        // The banner passes a list of Image in the "name" extra; the first page's list starts with
        // banner_1.jpg.
        assertEquals("banner_1.jpg", ((ArrayList<Image>) opened.getSerializableExtra("name")).get(0).path);

        tab.getView().findViewById(R.id.soview).performClick();
        assertEquals(SreachImgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a pull down the middle of the tab reloads it: the hot lists come back from the server
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.getView();
        // The hot lists are emptied by hand, so only a reload can put two back.
        hot.removeAllViews();
        Screen.pullDown(refresh);
        // Advancing the main looper by one second lets the pull-down settle; the wait then also
        // needs the spinner to have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the spinner's way to its place
        Wait.until("the reload", () -> hot.getChildCount() == 2 && !refresh.isRefreshing());
    }

    /**
     * Sets the term and fires IME_ACTION_SEND on the box, as the keyboard's send key would.
     */
    private static void search(SreachImgActivity screen, String term) {
        EditText box = screen.findViewById(R.id.termView);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void searchNeedsTwoToSevenCharacters() {
        SreachImgActivity screen = Robolectric.buildActivity(SreachImgActivity.class).setup().get();
        RecyclerView results = screen.findViewById(R.id.recyclerView_content);
        search(screen, "雪");
        // "雪" is one character, under the two-character minimum; the next term has nine, over the
        // seven-character maximum.
        Wait.until("the too-short message", () -> Screen.shows(screen, "最少2个字符"));
        search(screen, "雪山森林星空湖泊海");
        Wait.until("the too-long message", () -> Screen.shows(screen, "最多7个字符"));
        // Neither term ran a search, so the list holds nothing, not even a footer.
        assertEquals(0, results.getAdapter().getItemCount());

        search(screen, "雪山1");
        // the pictures of 雪山1, 雪山11 and 雪山16, and the footer
        Wait.until("the results", () -> results.getAdapter().getItemCount() > 1);
        assertEquals("album_1_0.jpg", ((BZimageAdapter) results.getAdapter()).getData().get(0).imgpath);
        // found counts the pictures without the footer; below, it gives the footer's position.
        int found = ((BZimageAdapter) results.getAdapter()).getData().size();
        search(screen, "没有这个");
        Wait.until("the nothing-found message", () -> Screen.shows(screen, "未搜索到相关数据"));
        // After a term with no match, at most the footer row is left.
        assertTrue(results.getAdapter().getItemCount() <= 1);

        // a search again ends its list with one "no more" footer, across the whole row
        search(screen, "雪山1");
        Wait.until("the results again", () -> ((BZimageAdapter) results.getAdapter()).getData().size() == found);
        // The footer sits at index found, just after the last picture: with three pictures,
        // positions 0 to 2 hold pictures and 3 holds the footer.
        results.scrollToPosition(found);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = results.getLayoutManager().findViewByPosition(found);
        assertEquals(1, ((ViewGroup) footer).getChildCount());
        // The footer must hold a single child and be wider than three quarters of the list, for
        // example over 360 px in a 480 px list, so it spans the grid row instead of one cell.
        assertTrue("the whole row, not a cell", footer.getWidth() > results.getWidth() * 3 / 4);
    }
}
