/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush, not served by any registry): push is a
 * service that is not rebuilt here. The app's receiver overrides the callbacks; this base hands
 * a received push broadcast on to them.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    /** Binds the device to an account on the push service; there is no push service here. */
    public static void registerPush(Context context, String account) {
    }
}
