/*
 * Robolectric tests that drive the library's activities and dialogs the way a caller would: they
 * click views, call the web view's client and JavaScript bridge directly, and check toasts, stored
 * preferences, started services and logs. Backend.start runs before every test, and the static
 * start listener is cleared after each one. Where an outcome arrives later, such as the feedback
 * answer or the pay order reply, the test blocks in Wait.until on a condition before asserting.
 */
package com.alvazo.npclib.www;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvazo.npclib.www.dialog.AppVersionDialog;
import com.alvazo.npclib.www.model.AppVersionBean;
import com.alvazo.npclib.www.util.DownService;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper library's screens, dialogs and JS bridge, as a caller of the library uses them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void noListener() {
        // startAppListener is static, so without this a listener set in one test would still be in
        // place in later ones.
        PrivateLibWebActivity.startAppListener = null;
    }

    @Test
    public void feedbackNeedsFiveCharactersAndThenReachesTheServer() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.iv_ed);
        // Four characters fall below the five-character minimum: the submit shows a toast and the
        // screen stays open.
        text.setText("abcd");
        screen.findViewById(R.id.iv_submit).performClick();
        assertEquals("请输入至少5个字的反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText("希望多一些表情");
        screen.findViewById(R.id.iv_submit).performClick();
        // The answer arrives later, so the test blocks until the screen finishes before checking
        // the success toast.
        Wait.until("the answer", screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebPageIsTitledByItsPage() {
        LibWebActivity page = Robolectric.buildActivity(LibWebActivity.class,
                new Intent().putExtra("value_path", "http://app.example/web/privacy.html")).setup().get();
        // Only the URL from the value_path extra is checked to have been loaded.
        WebView web = findWebView(page);
        assertEquals("http://app.example/web/privacy.html", shadowOf(web).getLastLoadedUrl());
        WebView loaded = new WebView(page) { // the host's WebView reads no page title
            @Override
            public String getTitle() {
                return "隐私政策";
            }
        };
        // The page's own WebViewClient is called directly with a web view that reports a title, to
        // check that the finished page's title becomes the action bar title.
        shadowOf(web).getWebViewClient().onPageFinished(loaded, "http://app.example/web/privacy.html");
        // String.valueOf turns the action bar's CharSequence title into a String for the
        // comparison.
        assertEquals("隐私政策", String.valueOf(page.getSupportActionBar().getTitle()));
    }

    @Test
    public void agreeingOnThePrivacyPageIsStored() {
        PrivateLibWebActivity page = Robolectric.buildActivity(PrivateLibWebActivity.class,
                new Intent().putExtra("value_path", "http://app.example/web/privacy.html")).setup().get();
        // A one-element array lets the anonymous listener record the press.
        final boolean[] started = {false};
        PrivateLibWebActivity.startAppListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                started[0] = true;
            }
        };
        page.findViewById(R.id.start_app).performClick();
        assertTrue("the caller's start runs on the press", started[0]);
        assertTrue(page.isFinishing());
        // Agreeing stores 1 under ruel_flag_key, besides running the caller's listener and closing
        // the page.
        assertEquals(1, SharedpreferenceUtils.getInstance(page).getInt("ruel_flag_key"));
    }

    @Test
    public void theVersionDialogOffersTheVersionAndDownloadsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppVersionBean version = new AppVersionBean();
        // AppVersion is an inner class, so it is created through the outer instance.
        version.appVersion = version.new AppVersion();
        version.appVersion.versionName = "2.0";
        version.appVersion.downloadUrl = "http://app.example/apk/npc_2.0.apk";
        Dialog dialog = new AppVersionDialog(host, version);
        dialog.show();
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.iv_sf)).getText().toString());
        dialog.findViewById(R.id.iv_ok).performClick();
        // Pressing OK must start DownService; the download URL travels in a serializable HashMap
        // extra named value, under the key path.
        Intent download = Screen.startedService(host, DownService.class);
        HashMap<?, ?> value = (HashMap<?, ?>) download.getSerializableExtra("value");
        assertEquals("http://app.example/apk/npc_2.0.apk", value.get("path"));
        // The dialog also closes on that press.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBridgeStoresTheOpenIdAndPostsThePayOrder() throws Exception {
        LoadWebActivity page = Robolectric.buildActivity(LoadWebActivity.class,
                new Intent().putExtra("value_path", "http://app.example/web/pay.html")).setup().get();
        // The bridge object registered under the name jscall is reached through its class at run
        // time, and its methods are called by reflection.
        Object bridge = shadowOf(LoadWebActivity.getWebView()).getJavascriptInterface("jscall");
        bridge.getClass().getMethod("backUserAuth", String.class).invoke(bridge, "openid-42");
        // backUserAuth stores the given open id under user_openid_key.
        assertEquals("openid-42", SharedpreferenceUtils.getInstance(page).getString("user_openid_key"));

        // wxPay takes the order as a JSON string with monye and monye_num fields.
        bridge.getClass().getMethod("wxPay", String.class).invoke(bridge, "{\"monye\":\"6\",\"monye_num\":\"600\"}");
        // The reply is expected as a log entry under the tag JZJ, so the test waits until one
        // appears.
        Wait.until("the pay order's answer", () -> !ShadowLog.getLogsForTag("JZJ").isEmpty());
        String answer = ShadowLog.getLogsForTag("JZJ").get(0).msg;
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("JZJ").get(0).type);
        // The reply must carry a prepayid value that starts with wx; the full reply is shown if
        // the check fails.
        assertTrue(answer, answer.contains("\"prepayid\":\"wx"));
    }

    private static WebView findWebView(Activity page) {
        // Takes the web view to be the first child of the activity's content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
