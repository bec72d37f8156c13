/*
 * Drives the launcher splash screen through setup with a main/launcher intent, then checks two
 * results in order. First, the "AddView_TAG" preference turns true. Then, once the splash is
 * finishing, the next started activity is HomeActivity. Backend.start runs before the test so the
 * splash's request gets an answer.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash asks the server whether ads show, then counts down into HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        Backend.start();
    }

    @Test
    public void splashStoresTheAdAnswerAndOpensHome() {
        Sharedpreference prefs = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        // the seed does not list the manifest's channel "npc" as ad-free: ads show
        Wait.until("the ad answer", () -> prefs.getBooleanf("AddView_TAG"));
        // The next-activity check comes only after the finish, so the countdown's start of
        // HomeActivity is already recorded on the shadow.
        Wait.until("the countdown", splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getBooleanf("AddView_TAG"));
    }
}
