/*
 * Robolectric test of MakeMonyeActivity against the back end started by Backend.start() before
 * each test. It stores an OpenId, waits for that user's balance, taps the reward-video button and
 * expects an OpenWindowDialog with the no-reward notice. It then taps four entries and checks
 * which activity each one starts. The opened helper clicks a view and idles the main looper so the
 * next click is accepted, then returns the class name of the started activity.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.dialog.OpenWindowDialog;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.AdviewSplashActivity;
import com.pridatra.npc.monyethem.ui.MakeMonyeActivity;
import com.pridatra.npc.monyethem.ui.PayChooseActivity;
import com.pridatra.npc.monyethem.ui.SingDataActivity;
import com.pridatra.npc.monyethem.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The earn-coins screen's balance, its reward video (no ad to show here) and its links. */
@RunWith(RobolectricTestRunner.class)
public class EarnCoinsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only the
     * activity its own tap started.
     */
    private static String opened(MakeMonyeActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap per loop
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheBalanceTellsThereIsNoRewardVideoAndOpensItsLinks() {
        // The balance is fetched for this OpenId; for "u8" the test expects it to read 80.
        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        MakeMonyeActivity screen = Robolectric.buildActivity(MakeMonyeActivity.class).setup().get();
        Wait.until("the balance", () -> "80".equals(((TextView) screen.findViewById(R.id.tx_rice)).getText().toString()));

        screen.findViewById(R.id.iv_showVa).performClick();
        // Idling runs the work the tap left on the main looper, and the wait then covers an answer
        // that comes later.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until("the no-ad notice", () -> ShadowDialog.getLatestDialog() instanceof OpenWindowDialog);
        assertEquals("未拉取到活动奖励任务",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());

        // The four taps are checked in order, one started activity each: sign-in data, rules page,
        // ad splash and payment choice.
        assertEquals(SingDataActivity.class.getName(), opened(screen, R.id.iv_singeData));
        assertEquals(WebViewActivity.class.getName(), opened(screen, R.id.tv_rules));
        assertEquals(AdviewSplashActivity.class.getName(), opened(screen, R.id.iv_showadview));
        assertEquals(PayChooseActivity.class.getName(), opened(screen, R.id.add_ok));
    }
}
