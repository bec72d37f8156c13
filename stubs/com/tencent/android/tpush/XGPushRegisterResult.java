/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush, not served by any registry): push is a
 * service that is not rebuilt here. The app's receiver overrides the callbacks; this base hands
 * a received push broadcast on to them.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    /** The device token. */
    public String getToken() {
        return token;
    }
}
