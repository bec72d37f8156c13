/*
 * Drives the video part of the home screen under Robolectric against the local Backend server.
 * Each test goes through playerFromTheGrid, which taps the second cell of the video grid in
 * HomeActivity, and then replays the resulting Intent into a fresh FillVideoPlayerActivity. The
 * helper page finds the visible VideoFillFragment, and apply taps its set button. Values stored
 * through Sharedpreference carry sign-in and wallet state between the app and the assertions:
 * OpenId, User_King and wallpaper_url. noOverlay turns the overlay permission back off after each
 * test.
 */
package com.pridatra.npc.monyethem.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.Service.VideoWallpaper2Service;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.dialog.OpenWindowDialog;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.CommentActivity;
import com.pridatra.npc.monyethem.ui.FillVideoPlayerActivity;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.RechargeActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.UserVideoActivity;
import com.pridatra.npc.monyethem.ui.fragment.TableFragment;
import com.pridatra.npc.monyethem.ui.fragment.VideoFillFragment;
import com.pridatra.npc.monyethem.ui.fragment.VideoFragment;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.view.LabelsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video wallpaper grid and player, its page actions, and applying or buying. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {
    /**
     * The Robolectric application, used as the context for every preference store the tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Backend.start returns at once when a server already runs, so calling it before every
        // test starts the server once per JVM.
        Backend.start();
        SharedpreferenceUtils.getInstance(app).putInt("ruel_flag_key", 1);
        // playerFromTheGrid expects 21 items for 20 videos, which assumes this flag is set so that
        // one ad item is added.
        Sharedpreference.getinitstance(app).setboolean("AddView_TAG", true);
    }

    @After
    public void noOverlay() {
        // Turns the permission off after every test, so tests that expect it off at first do not
        // depend on which test ran before.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * Robolectric records started activities but does not launch them, so callers build
     * FillVideoPlayerActivity themselves from the returned Intent.
     */
    private Intent playerFromTheGrid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TableFragment table = (TableFragment) home.getSupportFragmentManager().findFragmentByTag("TableFragment");
        // TableFragment adds its children after setup, so the loop below would find nothing until
        // at least one is present.
        Wait.until("the video tab", () -> table.getChildFragmentManager().getFragments().size() > 0);
        // Keeps the last VideoFragment among the children; if there is none, videos stays null and
        // the next line throws NullPointerException.
        VideoFragment videos = null;
        for (Fragment child : table.getChildFragmentManager().getFragments()) {
            if (child instanceof VideoFragment) {
                videos = (VideoFragment) child;
            }
        }
        RecyclerView grid = videos.getView().findViewById(R.id.recyclerView_content);
        // 20 videos with an ad after the fourth
        Wait.until("the videos", () -> grid.getAdapter().getItemCount() == 21);
        // A RecyclerView in Robolectric has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition gives null for an unbound position; 320 by 2000 pixels
        // makes room for position 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardview).performClick();
        Intent player = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FillVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The "from" extra carries the tapped adapter position, 1 here, and the player opens its
        // pager at that item.
        assertEquals(1, player.getIntExtra("from", -1));
        return player;
    }

    private static VideoFillFragment page(FillVideoPlayerActivity player) {
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFillFragment && fragment.getUserVisibleHint()) {
                return (VideoFillFragment) fragment;
            }
        }
        throw new AssertionError("no video page");
    }

    @Test
    public void theGridOpensThePlayerWhichLoadsMorePagesAndHandsThePlaceBack() {
        ActivityController<FillVideoPlayerActivity> controller = Robolectric.buildActivity(FillVideoPlayerActivity.class,
                playerFromTheGrid()).setup();
        FillVideoPlayerActivity player = controller.get();
        VerticalViewPager pages = player.findViewById(R.id.verticalviewpager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("海浪", ((TextView) page(player).getView().findViewById(R.id.titleView)).getText().toString());
        // Showing the last item asks for the next page, and a count above 22 shows that items
        // beyond the first page's 21 have been appended.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // the second page's videos, and the ad at their end
        Wait.until("the next page", () -> pages.getAdapter().getCount() > 22);
        // the end again: no more videos, and no lone ad page
        int loaded = pages.getAdapter().getCount();
        // The empty answer changes no count, so the test waits on the adapter's observer
        // notification to know that the answer was handled.
        AtomicBoolean answered = new AtomicBoolean();
        pages.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered.set(true);
            }
        });
        pages.setCurrentItem(loaded - 1);
        Wait.until("the empty next page", answered::get);
        // The count stays at loaded, so an empty page appends neither videos nor an ad.
        assertEquals(loaded, pages.getAdapter().getCount());

        // Back finishes with RESULT_OK, the current position under "from" (loaded - 1 after paging
        // to the end) and the whole list under "name".
        player.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(loaded - 1, shadowOf(player).getResultIntent().getIntExtra("from", -1));
        // The list's size equals the pager's count, so any ad page is an entry of that list too.
        assertEquals(pages.getAdapter().getCount(),
                ((ArrayList<VideoBean>) shadowOf(player).getResultIntent().getSerializableExtra("name")).size());
    }

    @Test
    public void aPageShowsItsLabelsAndOpensItsUploaderAndComments() {
        // Stores an OpenId so that the app treats this test as signed in as user u8.
        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        FillVideoPlayerActivity player = Robolectric.buildActivity(FillVideoPlayerActivity.class, playerFromTheGrid()).setup().get();
        View page = page(player).getView();
        LabelsView labels = page.findViewById(R.id.typeLables);
        assertEquals(3, labels.getChildCount());
        assertEquals("城市", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("治愈", ((TextView) labels.getChildAt(2)).getText().toString());
        // The labels are checked against the title's colour rather than a fixed value, so the
        // check holds whatever colour the page picks.
        assertEquals("in the page's light text colour", ((TextView) page.findViewById(R.id.titleView)).getCurrentTextColor(),
                ((TextView) labels.getChildAt(0)).getCurrentTextColor());

        // The avatar opens UserVideoActivity with the uploader's UserBean under
        // Constant.intentKey. The comment count opens CommentActivity with the page's VideoBean
        // under Constant.EXTRA_DATA, video id "2".
        page.findViewById(R.id.user_icon).performClick();
        Intent uploader = shadowOf(player).getNextStartedActivity();
        assertEquals(UserVideoActivity.class.getName(), uploader.getComponent().getClassName());
        assertEquals("八八", ((UserBean) uploader.getSerializableExtra(Constant.intentKey)).nickname);
        page.findViewById(R.id.commentNum).performClick();
        Intent comments = shadowOf(player).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", ((VideoBean) comments.getSerializableExtra(Constant.EXTRA_DATA)).videoid);

        // liking: once a day
        TextView like = page.findViewById(R.id.goodNum);
        like.performClick();
        Wait.until("the like", () -> "1".equals(like.getText().toString()));
        try {
            // Waits 1.1 seconds before the second like; an interrupt fails the test as an
            // AssertionError.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // the server's refusal of a second like today shows nothing: wait for its answer on the main thread
        AtomicInteger answers = new AtomicInteger();
        // Each task RxJava schedules runs wrapped, and the counter rises only for tasks that ran
        // on the main looper. That is where the refused like's answer ends, since it changes no
        // view that could be waited on.
        RxJavaPlugins.setScheduleHandler(run -> () -> {
            run.run();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                answers.incrementAndGet();
            }
        });
        like.performClick();
        Wait.until("the refusal", () -> answers.get() > 0);
        // Passing null restores RxJava's default handling, so later work is not wrapped or
        // counted.
        RxJavaPlugins.setScheduleHandler(null);
        assertEquals("1", like.getText().toString());
    }

    private static void apply(FillVideoPlayerActivity player) {
        // Taps the set button of whichever page is visible when called, so the result follows the
        // pager's current position.
        page(player).getView().findViewById(R.id.sett).performClick();
    }

    @Test
    public void applyingAFreeVideoNeedsLoginAndTheOverlayAndAlternatesTheServices() {
        Intent toPlayer = playerFromTheGrid();
        FillVideoPlayerActivity player = Robolectric.buildActivity(FillVideoPlayerActivity.class, toPlayer).setup().get();
        apply(player);
        // With no OpenId stored, applying leads to RegActivity first.
        assertEquals(RegActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        apply(player);
        // Once signed in but without overlay permission, applying shows OpenWindowDialog. Its
        // confirm button starts the system overlay-permission screen for a result.
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay instanceof OpenWindowDialog);
        overlay.findViewById(R.id.dialog_sure).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(player).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With sign-in and overlay both granted, applying stores video 2's address under
        // wallpaper_url and starts the live wallpaper chooser for VideoWallpaperService.
        apply(player);
        assertEquals("http://res.wallpaper.example/v/2.mp4", Sharedpreference.getinitstance(app).getstring("wallpaper_url"));
        Intent chooser = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(VideoWallpaperService.class.getCanonicalName(),
                ((ComponentName) chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // A second apply on the same player names VideoWallpaper2Service instead, so the two
        // services take turns.
        apply(player);
        Intent again = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(VideoWallpaper2Service.class.getCanonicalName(),
                ((ComponentName) again.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
    }

    @Test
    public void aPricedVideoIsBoughtWithEnoughCoinsAndOtherwiseSendsToTheWallet() {
        ShadowSettings.setCanDrawOverlays(true);
        // Overriding "from" opens the player at position 0, the priced video, instead of the
        // tapped position.
        Intent toPlayer = playerFromTheGrid().putExtra("from", 0);
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        // A user with 0 coins: the offer's confirm button, once labelled 购买, leads to
        // RechargeActivity.
        Sharedpreference.getinitstance(app).setstring("User_King", "0");
        FillVideoPlayerActivity poor = Robolectric.buildActivity(FillVideoPlayerActivity.class, toPlayer).setup().get();
        apply(poor);
        // The offer comes after a server answer, so the wait checks for the confirm button and its
        // label, not for just any dialog.
        Wait.until("the buy offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure) != null
                && "购买".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());

        // Clears the recorded latest dialog, so the next wait can only see the second player's
        // offer.
        ShadowDialog.reset();
        // This id has the Base64-plus-newline form that Accounts.encode gives phone users' ids,
        // and this user holds 100 coins.
        Sharedpreference.getinitstance(app).setstring("OpenId", "MTM4MDAwMDAwMDA=\n");
        Sharedpreference.getinitstance(app).setstring("User_King", "100");
        // The same Intent opens a second player at position 0, so this user buys the same video
        // the poor one could not.
        FillVideoPlayerActivity rich = Robolectric.buildActivity(FillVideoPlayerActivity.class, toPlayer).setup().get();
        apply(rich);
        Wait.until("the buy offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Wait.until("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://res.wallpaper.example/v/1.mp4", Sharedpreference.getinitstance(app).getstring("wallpaper_url"));

        // owned now: applying again goes straight to the wallpaper
        Sharedpreference.getinitstance(app).setstring("wallpaper_url", "");
        // wallpaper_url was just cleared, so the wait can only pass if this apply sets it again
        // without a buy offer.
        apply(rich);
        Wait.until("the owned video applied", () -> "http://res.wallpaper.example/v/1.mp4".equals(
                Sharedpreference.getinitstance(app).getstring("wallpaper_url")));

        // her own video, the third: the id her phone sign-in keeps is its uploader's, so no 关注
        ((VerticalViewPager) rich.findViewById(R.id.verticalviewpager)).setCurrentItem(2);
        // Idling the main looper lets the page change run before the follow button's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(rich).getView().findViewById(R.id.add_follow).getVisibility());
    }
}
