/*
 * Polls a condition, idling the main looper before each check so work posted back from background
 * threads runs, and fails the test with the given description if the condition does not hold in
 * time.
 */
package com.pridatra.npc.monyethem.testing;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds, for answers that come from other threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 15 seconds; checks go on until it passes, with a 20 ms sleep
        // between them to give other threads time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
