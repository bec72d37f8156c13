/*
 * Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): ads are a service that is not
 * rebuilt here. It loads nothing and answers through the listener's own no-ad or error method.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onADLeftApplication();
}
