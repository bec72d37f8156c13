/*
 * Robolectric tests of HomeActivity's Me tab, reached by tapping btn_more, against the back end
 * started before each test. Without an OpenId the tested entries lead to RegActivity. With one,
 * the tab shows the user and each entry opens its own screen. For "u42" a disabled-account
 * UnaliveDilaog appears, and its confirm button finishes the home screen. The tap helper brings a
 * view on screen, taps it through Screen.tap and returns the next started intent.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.dialog.UnaliveDilaog;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.FeedBackActivity;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.MessageActivity;
import com.pridatra.npc.monyethem.ui.RechargeActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.SelfVideoHomeActivity;
import com.pridatra.npc.monyethem.ui.SettingActivity;
import com.pridatra.npc.monyethem.ui.SingDataActivity;
import com.pridatra.npc.monyethem.ui.UserFollowActivity;
import com.pridatra.npc.monyethem.ui.UserInfoActivity;
import com.pridatra.npc.monyethem.ui.WebViewActivity;
import com.pridatra.npc.monyethem.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's user info, its login gate, its menu entries and the disabled-account notice. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
        // Written before any HomeActivity is built, so the value is already stored when the screen
        // starts.
        SharedpreferenceUtils.getInstance(app).putInt("ruel_flag_key", 1);
    }

    private HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_more).performClick();
        // Runs the work the click left on the main looper, so the tab's views are in place when
        // the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Intent tap(HomeActivity home, int id) {
        View view = home.findViewById(id);
        // The view is brought within the screen before Screen.tap, so entries lower in the tab can
        // be reached.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolled to
        Screen.tap(view);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void withoutLoginEveryEntryAsksToSignIn() {
        HomeActivity home = meTab();
        // wallet and view_msg both show the login gate; each tap's intent is taken off the queue,
        // so the second check sees only its own.
        assertEquals(RegActivity.class.getName(), tap(home, R.id.wallet).getComponent().getClassName());
        assertEquals(RegActivity.class.getName(), tap(home, R.id.view_msg).getComponent().getClassName());
    }

    @Test
    public void signedInTheTabShowsTheUserAndEachEntryOpensItsScreen() {
        // This OpenId, trailing newline included, is the user the test expects the back end to
        // answer as 小萌 with one fan.
        Sharedpreference.getinitstance(app).setstring("OpenId", "MTM4MDAwMDAwMDA=\n");
        HomeActivity home = meTab();
        Wait.until("the user's info", () -> "小萌".equals(Sharedpreference.getinitstance(app).getstring("nickname")));
        // The count reads 我的粉丝(1个), one fan, once the tab has the back end's answer.
        Wait.until("the fans count", () -> Screen.shows(home, "我的粉丝(1个)"));
        Object[][] entries = {
                {R.id.iv_feedback, FeedBackActivity.class}, {R.id.view_us, WebViewActivity.class},
                {R.id.userlayout, UserInfoActivity.class}, {R.id.view_down, SelfVideoHomeActivity.class},
                {R.id.set, SettingActivity.class}, {R.id.wallet, RechargeActivity.class},
                {R.id.followView, UserFollowActivity.class}, {R.id.fansView, UserFollowActivity.class},
                {R.id.view_msg, MessageActivity.class}, {R.id.gosingner, SingDataActivity.class}};
        // Every entry is tapped on the same home screen in the array's order; followView and
        // fansView both open UserFollowActivity, and for fansView the intentKey extra must be 1,
        // while view_us must carry the about page url.
        for (Object[] entry : entries) {
            Intent opened = tap(home, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            if ((Integer) entry[0] == R.id.fansView) {
                assertEquals(1, opened.getIntExtra(Constant.intentKey, -1));
            } else if ((Integer) entry[0] == R.id.view_us) {
                assertEquals("http://app.appserver.example/web/about_us.html", opened.getStringExtra("intenturlkey"));
            }
        }
        Intent market = tap(home, R.id.iv_gomarket);
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void aDisabledAccountIsToldAndTheAppCloses() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u42");
        HomeActivity home = meTab();
        // The id line is built from the stored OpenId as "ID: " plus its value.
        assertEquals("ID: u42", ((TextView) home.findViewById(R.id.user_id)).getText().toString());
        Wait.until("the notice", () -> ShadowDialog.getLatestDialog() instanceof UnaliveDilaog);
        UnaliveDilaog notice = (UnaliveDilaog) ShadowDialog.getLatestDialog();
        assertEquals("账号已被禁用", ((TextView) notice.findViewById(R.id.dialog_text)).getText().toString());
        // Confirming the notice finishes the home screen.
        notice.findViewById(R.id.dialog_sure).performClick();
        assertTrue(home.isFinishing());
    }
}
