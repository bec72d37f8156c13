/*
 * Drives the account screens under Robolectric: daily sign-in, the recharge wallet with its
 * packages and payment, and the withdraw account form followed by a withdrawal. Each test stores
 * an OpenId in Sharedpreference before building a screen with Robolectric.buildActivity, then
 * polls with Wait.until for anything that arrives later. The payment outcome is switched through
 * BCPay.setPaidForTest, and the @After method puts it back to unpaid. Started activities are read
 * from the shadow's queue, with one getNextStartedActivity call for each start the test expects.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.AddWithDrawActivity;
import com.pridatra.npc.monyethem.ui.BuildPhoneActivity;
import com.pridatra.npc.monyethem.ui.PayChooseActivity;
import com.pridatra.npc.monyethem.ui.RechargeActivity;
import com.pridatra.npc.monyethem.ui.SingDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.beecloud.BCPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in, the wallet and its payment, and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The Robolectric application, used here only as the context for Sharedpreference.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void unpaid() {
        // Resets the payment flag to unpaid after each test, so a test that set it paid cannot
        // make a later test's purchase succeed.
        BCPay.setPaidForTest(false);
    }

    @Test
    public void signingInOncePerDay() {
        // Stored before buildActivity, because setup() runs onCreate at once and the screen must
        // already find the OpenId.
        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        SingDataActivity screen = Robolectric.buildActivity(SingDataActivity.class).setup().get();
        TextView sign = screen.findViewById(R.id.iv_startsinge);
        // The test treats the button turning enabled as the sign the sign-in days have loaded.
        Wait.until("the sign-in days", () -> sign.isEnabled());
        sign.performClick();
        // A successful sign-in shows as the button text "今日已签到", and the button turns disabled.
        Wait.until("the sign-in", () -> "今日已签到".equals(sign.getText().toString()));
        assertFalse(sign.isEnabled());

        // the day is signed: a new visit finds it so and offers no second sign-in
        SingDataActivity again = Robolectric.buildActivity(SingDataActivity.class).setup().get();
        // A freshly built activity, not the first one, proves the signed state comes from stored
        // data rather than from the first screen's views.
        Wait.until("today marked signed", () -> !again.findViewById(R.id.iv_startsinge).isEnabled());
    }

    @Test
    public void theWalletShowsTheBalanceAndPaysATypedAmountOnlyWhenBeeCloudSaysPaid() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        RechargeActivity wallet = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView packages = wallet.findViewById(R.id.recyclerView_recharge);
        // Three packages are expected; the first is bound by hand into a new view holder so its
        // price can be read without depending on layout.
        Wait.until("the packages", () -> packages.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder first = packages.getAdapter().createViewHolder(packages, 0);
        packages.getAdapter().bindViewHolder(first, 0);
        assertEquals("6元", ((TextView) first.itemView.findViewById(R.id.tv_recharge_money)).getText().toString());
        // For user "u7" the coins field loads to "30", while the balance starts at "0".
        Wait.until("the coins", () -> "30".equals(((TextView) wallet.findViewById(R.id.tx_rice)).getText().toString()));
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tx_balance)).getText().toString());

        // Paying before a package is chosen is refused at once with a toast, so no wait is needed.
        wallet.findViewById(R.id.btn_alipay).performClick();
        assertEquals("请选择购买金额！", ShadowToast.getTextOfLatestToast());
        // the third package lies below the first screen: scrolled to and tapped, it is the one marked
        shadowOf(Looper.getMainLooper()).idle();
        View third = packages.getLayoutManager().findViewByPosition(2);
        third.requestRectangleOnScreen(new Rect(0, 0, third.getWidth(), third.getHeight()), true);
        Screen.tap(third);
        assertEquals("98元", ((TextView) third.findViewById(R.id.tv_recharge_money)).getText().toString());
        // Selection is exclusive: tapping position 2 marks it and leaves position 0 unmarked.
        assertTrue(packages.getLayoutManager().findViewByPosition(2).isSelected());
        assertFalse(packages.getLayoutManager().findViewByPosition(0).isSelected());
        ((EditText) wallet.findViewById(R.id.codeEdit)).setText("6");
        // A typed 6 with the payment reported unpaid must end in the "购买失败" toast.
        wallet.findViewById(R.id.btn_alipay).performClick();
        Wait.until("the unpaid answer", () -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));

        // Once the flag is set paid, the same purchase succeeds and the balance goes from 0 to 600
        // for the typed 6.
        BCPay.setPaidForTest(true);
        wallet.findViewById(R.id.btn_alipay).performClick();
        Wait.until("the paid answer", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6 typed is ordered as the 6元 package's 600", "600", ((TextView) wallet.findViewById(R.id.tx_balance)).getText().toString());
        // a typed amount has at most 7 digits
        EditText amount = wallet.findViewById(R.id.codeEdit);
        // Eleven digits are typed, and the field keeps only the first seven, "1234567".
        amount.setText("12345678901");
        assertEquals("1234567", amount.getText().toString());

        // withdrawing needs a bound phone first
        Sharedpreference.getinitstance(app).setstring("User_phone", "");
        // With an empty User_phone, the withdraw button must send the user to bind a phone first.
        wallet.findViewById(R.id.add_ok).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the call after the
        // second click sees only that click's start.
        assertEquals(BuildPhoneActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        Sharedpreference.getinitstance(app).setstring("User_phone", "13900000000");
        wallet.findViewById(R.id.add_ok).performClick();
        assertEquals(PayChooseActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the name, phone, card and account fields in that order and taps ok; the caller checks
     * isFinishing to learn whether the form accepted them.
     */
    private static void fill(AddWithDrawActivity form, String name, String phone, String card, String account) {
        ((TextInputEditText) form.findViewById(R.id.nView)).setText(name);
        ((TextInputEditText) form.findViewById(R.id.phoneView)).setText(phone);
        ((TextInputEditText) form.findViewById(R.id.cardView)).setText(card);
        ((TextInputEditText) form.findViewById(R.id.zfbView)).setText(account);
        form.findViewById(R.id.ok).performClick();
    }

    @Test
    public void theWithdrawAccountFormChecksEachFieldThenAWithdrawalTakesTheCoins() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        AddWithDrawActivity form = Robolectric.buildActivity(AddWithDrawActivity.class).setup().get();
        // Each refused row breaks exactly one field of the accepted row below: a one-character
        // name, a 10-digit phone, a 14-digit card number, and the account "w@x".
        String[][] refused = {
                {"王", "13900000000", "110101199001011234", "wang@mail.example"},
                {"王小明", "1390000000", "110101199001011234", "wang@mail.example"},
                {"王小明", "13900000000", "11010119900101", "wang@mail.example"},
                {"王小明", "13900000000", "110101199001011234", "w@x"}};
        for (String[] fields : refused) {
            fill(form, fields[0], fields[1], fields[2], fields[3]);
            // A refused entry keeps the form open; only an accepted one finishes it.
            assertFalse(form.isFinishing());
        }
        fill(form, "王小明", "13900000000", "110101199001011234", "wang@mail.example");
        Wait.until("the account added", form::isFinishing);

        PayChooseActivity withdraw = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
        RecyclerView accounts = withdraw.findViewById(R.id.review);
        // The account just added is the only row; it is bound by hand and its LinearLayout clicked
        // to choose it.
        Wait.until("the account", () -> accounts.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = accounts.getAdapter().createViewHolder(accounts, 0);
        accounts.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.LinearLayout).performClick();
        ((EditText) withdraw.findViewById(R.id.codeEdit)).setText("500");
        withdraw.findViewById(R.id.add_ok).performClick();
        // 500 is refused with "余额不足", while the 50 that follows goes through.
        Wait.until("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withdraw.findViewById(R.id.codeEdit)).setText("50");
        withdraw.findViewById(R.id.add_ok).performClick();
        RecyclerView records = withdraw.findViewById(R.id.recyclerView_recharge);
        Wait.until("the record", () -> records.getAdapter().getItemCount() == 1);
        // The assertion message prints the screen's texts, so a wrong toast shows what was on
        // screen.
        assertTrue(Screen.texts(withdraw).toString(), ShadowToast.getTextOfLatestToast().equals("提现申请已提交"));
    }
}
