/*
 * Checks each settings entry and the support-ad row. tap clicks a view and pops the next started
 * intent, so each call sees only the intent its own click started. Without "AddView_TAG" the ad
 * row is gone. A screen built after the flag is set shows the row, and clicking it ends with the
 * cancelled-support toast.
 */
package com.pridatra.npc.monyethem.settings;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.FeedBackActivity;
import com.pridatra.npc.monyethem.ui.SettingActivity;
import com.pridatra.npc.monyethem.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's version, web pages, feedback, market link, back and support ad. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * If the click started nothing, this returns null and the caller's next call throws.
     */
    private static Intent tap(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsPageAndTheSupportAdIsOnlyShownWithAds() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v 1.0", ((TextView) screen.findViewById(R.id.iv_vserion)).getText().toString());
        // With the flag unset, the ad row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_dev).getVisibility());

        Intent about = tap(screen, R.id.iv_layout_btm);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://app.example/web/about_us.html", about.getStringExtra("intenturlkey"));
        // The privacy and user-rule pages use the same "intenturlkey" extra as the about page.
        assertEquals("http://app.example/web/privacy_policy.html", tap(screen, R.id.iv_private_policy).getStringExtra("intenturlkey"));
        assertEquals("http://app.example/web/user_rule.html", tap(screen, R.id.iv_layout_fb).getStringExtra("intenturlkey"));
        assertEquals(FeedBackActivity.class.getName(), tap(screen, R.id.iv_layout_hp).getComponent().getClassName());
        // The market link ends with the app's own package name.
        assertEquals("market://details?id=com.pridatra.npc.monyethem", tap(screen, R.id.iv_layout_about).getDataString());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());

        // The flag is written before a new screen is built, because the row's visibility is set
        // during setup and the first screen is not rebuilt.
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setboolean("AddView_TAG", true);
        SettingActivity withAds = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.iv_dev).getVisibility());
        withAds.findViewById(R.id.iv_dev).performClick();
        // the ad stand-in has no ad to show
        Wait.until("the ad's answer", () -> "取消了支持".equals(ShadowToast.getTextOfLatestToast()));
    }
}
