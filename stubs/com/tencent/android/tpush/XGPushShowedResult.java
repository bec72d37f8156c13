/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush, not served by any registry): push is a
 * service that is not rebuilt here. The app's receiver overrides the callbacks; this base hands
 * a received push broadcast on to them.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String title;
    private final String content;

    public XGPushShowedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** The notification's content. */
    public String getContent() {
        return content;
    }

    /** The notification's title. */
    public String getTitle() {
        return title;
    }
}
