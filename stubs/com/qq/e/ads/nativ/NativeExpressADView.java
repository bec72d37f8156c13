/*
 * Stand-in for the GDT ad SDK (com.qq.e, not served by any registry): ads are a service that is not
 * rebuilt here. It loads nothing and answers through the listener's own no-ad or error method.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
