/*
 * Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): ads are a service that is not
 * rebuilt here. It loads nothing and answers through the listener's own no-ad or error method.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.answer(() -> listener.onNoAD(AdError.NO_AD));
    }

    public void show() {
    }
}
