/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry):
 * sign-in and sharing are a service that is not rebuilt here. No QQ is installed, and every call
 * answers so through the listener's onError.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
