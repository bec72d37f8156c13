/*
 * Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): ads are a service that is not
 * rebuilt here. It loads nothing and answers through the listener's own no-ad or error method.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

/** Posts an ad's no-ad answer to the main thread, as the SDK answers a load later. */
public final class NoAd {
    private NoAd() {
    }

    public static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
