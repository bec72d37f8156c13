/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry):
 * sign-in and sharing are a service that is not rebuilt here. No QQ is installed, and every call
 * answers so through the listener's onError.
 */
package com.tencent.connect.auth;

public class QQToken {
    public String openId;
    public String accessToken;
    public String expiresIn;
}
