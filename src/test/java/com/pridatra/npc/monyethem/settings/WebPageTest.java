/*
 * Opens the web page screen with a url and a title in its extras, then checks the title view, the
 * loaded url, a refresh, the "jscall" JavaScript bridge, and the download offer for an .apk url.
 * Each test builds the activity through open, which runs it through setup so the page is already
 * loading when checks begin. The bridge is held only as an Object, so its methods are found and
 * invoked by reflection. The .apk test finds the dialog's confirm button by its text and reads the
 * service the click starts.
 */
package com.pridatra.npc.monyethem.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alvazo.npclib.www.util.DownService;
import com.jyx.view.UpdataDialog;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen: its page and title from the extras, its JS bridge, and .apk links. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Builds WebViewActivity with the two extra keys it reads, runs it through create, start and
     * resume, and returns the live activity; a null title goes in as a null extra.
     */
    private static WebViewActivity open(String url, String title) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("intenturlkey", url).putExtra("intenttitlekey", title)).setup().get();
    }

    @Test
    public void showsThePageOfItsExtrasAndAnswersTheBridge() throws Exception {
        WebViewActivity page = open("http://app.example/web/withdraw_rule.html", "提现规则");
        assertEquals("提现规则", ((TextView) page.findViewById(R.id.iv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the url passed to loadUrl without fetching it, so
        // this checks the url taken from the extra.
        assertEquals("http://app.example/web/withdraw_rule.html", shadowOf(web).getLastLoadedUrl());
        // a pull reloads the page shown, not the one the screen opened with
        web.loadUrl("http://app.example/web/recharge_rule.html");
        // onRefresh is called directly rather than through a drag, so this checks only what the
        // screen does once a refresh is asked for.
        page.onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The last url stays the second page, which tells a reload of the shown page apart from a
        // new loadUrl of the extra's url.
        assertEquals("http://app.example/web/recharge_rule.html", shadowOf(web).getLastLoadedUrl());

        // The bridge is looked up by the name the screen registered it under; reflection throws
        // NoSuchMethodException if callPhone or sendEmail lose their single String parameter.
        Object bridge = shadowOf(web).getJavascriptInterface("jscall");
        bridge.getClass().getMethod("callPhone", String.class).invoke(bridge, "10086");
        // getNextStartedActivity takes started intents in order, so the dial intent must be read
        // before sendEmail adds the mail intent.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        bridge.getClass().getMethod("sendEmail", String.class).invoke(bridge, "help@mail.example");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@mail.example", mail.getDataString());
    }

    @Test
    public void anApkLinkOffersItsDownload() {
        // An .apk url with no title: the dialog is expected to be shown already during setup, with
        // no wait.
        WebViewActivity page = open("http://app.example/apk/game.apk", null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UpdataDialog);
        // The dialog's layout is the first child of its content frame, and the button is searched
        // only among that layout's direct children, by either of two texts.
        ViewGroup content = (ViewGroup) ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
        Button ok = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button && "确定".contentEquals(((Button) content.getChildAt(i)).getText())
                    || content.getChildAt(i) instanceof Button && "OK".contentEquals(((Button) content.getChildAt(i)).getText())) {
                ok = (Button) content.getChildAt(i);
                break;
            }
        }
        // If neither text matched, ok is still null and this throws, which fails the test.
        ok.performClick();
        // startedService skips started services of other classes until it reaches DownService,
        // whose "value" extra carries the url to download.
        Intent download = Screen.startedService(page, DownService.class);
        assertEquals("http://app.example/apk/game.apk", download.getStringExtra("value"));
    }
}
