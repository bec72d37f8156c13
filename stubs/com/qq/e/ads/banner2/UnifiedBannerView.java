/*
 * Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): ads are a service that is not
 * rebuilt here. It loads nothing and answers through the listener's own no-ad or error method.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

/** An empty banner: it answers no-ad as soon as it is made. */
public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        NoAd.answer(() -> listener.onNoAD(AdError.NO_AD));
    }
}
