/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush, not served by any registry): push is a
 * service that is not rebuilt here. The app's receiver overrides the callbacks; this base hands
 * a received push broadcast on to them.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** A pass-through message: extras "title", "content" and "custom_content". */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** A notification event: extra "type" is "showed" or "clicked", with the message's extras. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            if ("showed".equals(intent.getStringExtra("type"))) {
                onNotificationShowedResult(context, new XGPushShowedResult(title, content));
            } else if ("clicked".equals(intent.getStringExtra("type"))) {
                onNotificationClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0L), custom));
            }
        }
    }

    /** Registered with the push service. */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    /** Unregistered. */
    public abstract void onUnregisterResult(Context context, int errorCode);

    /** A pass-through message arrived. */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    /** A notification was shown. */
    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    /** A notification was clicked. */
    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    /** A tag was set. */
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    /** A tag was deleted. */
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
