/*
 * Calls HttpMannanger's GET and form POST against the test back end and records which of the three
 * HttpCallBack methods fires, prefixing the data with that outcome. Each step clears the shared
 * outcome buffer and waits for it to become non-empty, so the assertions read the first callback
 * after each call. The proxy system properties are cleared after each test so one test's proxy
 * cannot leak into the next.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Application;

import com.pridatra.npc.monyethem.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's HTTP helper: GET and form POST reach the back end, each outcome reaches its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMannangerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by all three callbacks; setLength(0) resets it between requests within a test.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(Object data) {
            outcome.append("success:").append(data);
        }

        @Override
        public void onError(Object data) {
            outcome.append("error:").append(data);
        }

        @Override
        public void onFailure(Object data) {
            outcome.append("failure:").append(data);
        }
    };

    @Before
    public void server() throws Exception {
        Backend.start();
    }

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void getAndFormPostDeliverTheAnswer() {
        HttpMannanger.httpGet(app, "http://api.example/riddle_control/getTypelistinfo.php?type=1&page=1", callBack);
        Wait.until("the GET answer", () -> outcome.length() > 0);
        // "success:[" means the GET answer reached onSuccess as a JSON array; the POST below
        // expects an object, "success:{".
        assertTrue(outcome.toString(), outcome.toString().startsWith("success:["));

        outcome.setLength(0);
        Map<String, String> form = new HashMap<>();
        // The form values are posted exactly as written here.
        form.put("phone", "MTM4MDAwMDAwMDA=\n");
        form.put("password", "d3Jvbmc=");
        HttpMannanger.postForm(app, "http://app.example/bizhuan_user/bizhuan_phone_load.php?", form, callBack);
        Wait.until("the POST answer", () -> outcome.length() > 0);
        assertTrue(outcome.toString(), outcome.toString().startsWith("success:{"));
    }

    @Test
    public void anUnreachableHostFailsAndAProxySendsNothing() {
        HttpMannanger.httpGet(app, "http://nowhere.invalid/x.php", callBack);
        Wait.until("the failure", () -> outcome.length() > 0);
        // A host under the reserved .invalid name never resolves, and the helper must report that
        // through onFailure.
        assertTrue(outcome.toString(), outcome.toString().startsWith("failure:"));

        outcome.setLength(0);
        // With the proxy properties pointing at a local port, the test expects onError with the
        // helper's no-access message, and nothing sent.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "3128");
        HttpMannanger.postForm(app, "http://app.example/bizhuan_user/bizhuan_getUserInfo.php", new HashMap<String, String>(), callBack);
        Wait.until("the error", () -> outcome.length() > 0);
        assertEquals("error:当前网络无访问权限", outcome.toString());
    }
}
