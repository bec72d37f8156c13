/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush, not served by any registry): push is a
 * service that is not rebuilt here. The app's receiver overrides the callbacks; this base hands
 * a received push broadcast on to them.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
