/*
 * Checks the feedback screen's length rule and its submit. Three characters get the hint toast and
 * the screen stays open; nine are sent, and the screen finishes with the success toast. The hint
 * is captured before the second submit because the later toast replaces it as the latest.
 */
package com.pridatra.npc.monyethem.settings;

import android.widget.EditText;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Feedback of 5 characters or more goes to the server; shorter gets its hint. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void shortFeedbackGetsTheHintAndLongerIsSent() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.iv_ed);
        // Three characters, under the minimum of five.
        text.setText("不好用");
        screen.findViewById(R.id.iv_submit).performClick();
        // Too short: nothing is sent and the screen stays.
        assertFalse(screen.isFinishing());
        String hint = ShadowToast.getTextOfLatestToast();

        // Nine characters, long enough to be sent.
        text.setText("希望多一些动漫壁纸");
        screen.findViewById(R.id.iv_submit).performClick();
        // The screen finishes only after the answer arrives, so the wait ends after the success
        // toast.
        Wait.until("the answer", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入反馈内容", hint);
    }
}
