/*
 * Drives the sticker pack screens against the backend started before each test: MainActivity's
 * MainFragment and its three child tabs, the pack screen opened from a tab, the wallpaper set
 * page, and the two pack list screens. Lists are read through their BaseRclvAdapter's list, and
 * Wait.until runs the main looper until pages answered from other threads arrive. The first test's
 * steps depend on one another: the WeChat list is trimmed before its refresh so the refill proves
 * a replace, and the second MainActivity relies on the first pages the first one kept.
 */
package com.pridatra.npc.monyethem.stickers;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BaseRclvAdapter;
import com.pridatra.npc.monyethem.adapter.WeChatFaceAdapter;
import com.pridatra.npc.monyethem.bean.PacePackBean;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.BIzhiInfoActivity;
import com.pridatra.npc.monyethem.ui.FacePackResActivity;
import com.pridatra.npc.monyethem.ui.MainActivity;
import com.pridatra.npc.monyethem.ui.NewFacePackActivity;
import com.pridatra.npc.monyethem.ui.WeChatFaceInfoactivity;
import com.pridatra.npc.monyethem.ui.fragment.MainFragment;
import com.pridatra.npc.monyethem.ui.fragment.WchatFaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainFragment's three tabs read the sticker packs from their public lists, and one pack shows its pictures. */
@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void theWeChatTabListsThePacksAndAPackShowsItsPictures() {
        // Starts MainActivity with the launcher intent from the manifest, which throws if
        // MainActivity is no launcher entry.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, Screen.launcher(MainActivity.class)).setup().get();
        // MainFragment is the first fragment the activity's manager holds; the tabs are its child
        // fragments, added later, hence the wait for three.
        MainFragment main = (MainFragment) host.getSupportFragmentManager().getFragments().get(0);
        Wait.until("the three tabs", () -> main.getChildFragmentManager().getFragments().size() == 3);
        // ten a page on each public list: the first page of the twelve packs
        for (int tab = 0; tab < 3; tab++) {
            // Each tab's list is looked up outside the lambda, which captures it; the tab index
            // only names the wait.
            RecyclerView list = main.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.review);
            Wait.until("the packs of tab " + tab, () -> ((BaseRclvAdapter<?>) list.getAdapter()).getmList().size() == 10);
        }
        // Tab 1's first pack: its bean carries the title and an imageList of four pictures that
        // the pack screen shows later.
        PacePackBean first = (PacePackBean) ((BaseRclvAdapter<?>) ((RecyclerView) main.getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.review)).getAdapter()).getmList().get(0);
        assertEquals("熊猫头斗图", first.title);
        assertEquals(4, first.imageList.size());
        // a tap on 微信斗图 where the tab strip draws it turns to that tab
        Screen.tap(((ViewGroup) host.findViewById(R.id.horizon_listview)).getChildAt(2));
        assertEquals(2, ((ViewPager) host.findViewById(R.id.viewpager_home)).getCurrentItem());
        WchatFaceFragment wechat = (WchatFaceFragment) main.getChildFragmentManager().getFragments().get(2);
        RecyclerView packs = wechat.getView().findViewById(R.id.review);
        // a refresh starts the list again from page 1: page 1 replaces what was shown
        ((WeChatFaceAdapter) packs.getAdapter()).getmList().subList(1, 10).clear();
        wechat.onRefresh();
        Wait.until("the refreshed packs", () -> ((WeChatFaceAdapter) packs.getAdapter()).getmList().size() == 10);

        // a tap on the first pack's picture opens the pack
        Screen.tap(packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview));
        Intent open = shadowOf(host).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into its own WeChatFaceInfoactivity.
        WeChatFaceInfoactivity pack = Robolectric.buildActivity(WeChatFaceInfoactivity.class, open).setup().get();
        assertEquals("熊猫头斗图", pack.getSupportActionBar().getTitle().toString());
        RecyclerView pictures = pack.findViewById(R.id.review);
        // 4 matches the imageList size of the pack read from tab 1.
        Wait.until("the pack's pictures", () -> ((WeChatFaceAdapter) pictures.getAdapter()).getmList().size() == 4);

        // the next start shows each tab's kept first page until the fresh first page replaces it
        MainActivity again = Robolectric.buildActivity(MainActivity.class, Screen.launcher(MainActivity.class)).setup().get();
        MainFragment next = (MainFragment) again.getSupportFragmentManager().getFragments().get(0);
        Wait.until("the three tabs again", () -> next.getChildFragmentManager().getFragments().size() == 3);
        // Without this idle, isRefreshing could still be false before any request went out, and
        // the wait below would pass on the kept page alone.
        shadowOf(Looper.getMainLooper()).idle(); // each tab asks for its first page, its spinner on
        for (int tab = 0; tab < 3; tab++) {
            View view = next.getChildFragmentManager().getFragments().get(tab).getView();
            SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
            // The spinner turning off marks the fresh page's arrival, and the list still holds 10
            // after it.
            Wait.until("the fresh first page of tab " + tab, () -> !refresh.isRefreshing());
            assertEquals(10, ((BaseRclvAdapter<?>) ((RecyclerView) view.findViewById(R.id.review)).getAdapter()).getmList().size());
        }
    }

    @Test
    public void aWallpaperSetPageShowsItsPicturesUnderItsTitle() {
        // Only imgTypeUrl is set; the set travels in the "intentkey_value" extra that
        // BIzhiInfoActivity reads.
        ResBean set = new ResBean();
        set.imgTypeUrl = "http://img.wallpapers.example/bizhi/1.html";
        BIzhiInfoActivity page = Robolectric.buildActivity(BIzhiInfoActivity.class,
                new Intent().putExtra("intentkey_value", set)).setup().get();
        assertEquals(page.getString(R.string.name_bizhi), ((TextView) page.findViewById(R.id.iv_title)).getText().toString());
        GridView pictures = page.findViewById(R.id.bzRview);
        // The GridView's adapter reaches 3 items once the set's page is answered; item 0's
        // bigimage is the first picture's url.
        Wait.until("the set's pictures", () -> pictures.getAdapter().getCount() == 3);
        assertEquals("http://img.wallpapers.example/240x320/album_1_0.jpg", ((ResBean) pictures.getAdapter().getItem(0)).bigimage);
    }

    @Test
    public void thePackScreensListTheFacePacksAndTheArticlePacks() {
        // Both screens are checked alike: ten packs on the first page, the first titled as on the
        // main tabs.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(FacePackResActivity.class, NewFacePackActivity.class)) {
            AppCompatActivity packs = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = packs.findViewById(R.id.review);
            Wait.until("the packs of " + screen.getSimpleName(), () -> ((BaseRclvAdapter<?>) list.getAdapter()).getmList().size() == 10);
            assertEquals("熊猫头斗图", ((PacePackBean) ((BaseRclvAdapter<?>) list.getAdapter()).getmList().get(0)).title);
        }
    }
}
