/*
 * Robolectric tests of RegActivity's phone sign-in and of PhoneRigesterActivity's registration,
 * against the back end started before each test. typeAndSubmit waits over a second, fills the
 * phone and password fields and taps submit, so that several submits in one test are not dropped
 * by the button's one-tap-a-second limit. Empty fields are refused at once with a toast, while the
 * server's answers are awaited with Wait.until. A successful sign-in finishes the screen and
 * leaves the user's data in Sharedpreference.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.PhoneRigesterActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by phone and password, and registering a new phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    /**
     * The sleep comes before the typing, so every submit, the first included, waits; 1100 ms
     * leaves 100 ms over the one-second limit.
     */
    private static void typeAndSubmit(RegActivity screen, String phone, String password) {
        try {
            Thread.sleep(1100); // the submit button takes one tap a second
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of a submit made too early.
            throw new AssertionError(e);
        }
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.iv_submit).performClick();
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedAndTheRightOneSignsIn() {
        RegActivity screen = Robolectric.buildActivity(RegActivity.class).setup().get();
        // An empty phone is refused with a toast at once, so this assertion needs no wait.
        typeAndSubmit(screen, "", "123456");
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        typeAndSubmit(screen, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the server, whose answer comes later, so it is waited
        // for; the screen must stay open after it.
        typeAndSubmit(screen, "13800000000", "654321");
        Wait.until("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The right password finishes the screen, and the stored values below come from the
        // sign-in: nickname 小萌, 500 coins, the phone and a non-empty OpenId.
        typeAndSubmit(screen, "13800000000", "123456");
        Wait.until("the sign-in", screen::isFinishing);
        Sharedpreference prefs = Sharedpreference.getinitstance(screen);
        assertEquals("小萌", prefs.getstring("nickname"));
        assertEquals(500, prefs.getint("User_Monye"));
        assertEquals("13800000000", prefs.getstring("User_phone"));
        assertFalse(prefs.getstring("OpenId").isEmpty());
        assertNotEquals("the password is not kept as typed", "123456", prefs.getstring("user_password"));
    }

    @Test
    public void weChatSignInWithoutWeChatEndsItsProgress() {
        RegActivity screen = Robolectric.buildActivity(RegActivity.class).setup().get();
        screen.findViewById(R.id.wechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 300 ms so that anything posted to end the progress dialog
        // has run; the toast is checked first because it shows at once.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewPhoneRegistersOnce() {
        ActivityController<RegActivity> login = Robolectric.buildActivity(RegActivity.class).setup();
        login.get().findViewById(R.id.iv_msgRegester).performClick();
        // The login screen starts registration for a result, so the intent comes from the
        // for-result queue and is reused for both registration screens.
        Intent toRegister = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        PhoneRigesterActivity register = Robolectric.buildActivity(PhoneRigesterActivity.class, toRegister).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13911112222");
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        register.findViewById(R.id.iv_submit).performClick();
        Wait.until("the registration", register::isFinishing);
        // A successful registration finishes with RESULT_OK for the screen that started it for a
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // the same phone again is refused
        PhoneRigesterActivity again = Robolectric.buildActivity(PhoneRigesterActivity.class, toRegister).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText("13911112222");
        ((EditText) again.findViewById(R.id.et_password)).setText("abc123");
        again.findViewById(R.id.iv_submit).performClick();
        Wait.until("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused phone leaves the registration screen open, unlike the first run.
        assertTrue(!again.isFinishing());
    }
}
