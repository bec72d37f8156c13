/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry):
 * sign-in and sharing are a service that is not rebuilt here. No QQ is installed, and every call
 * answers so through the listener's onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(Tencent.NO_QQ);
    }
}
