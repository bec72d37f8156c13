/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): billing is a
 * service that is not rebuilt here. Every payment answers unpaid; only a test's own call to
 * BCPay.setPaidForTest may make it answer paid.
 */
package cn.beecloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import java.util.Map;

public class BCPay {
    private static boolean paidForTest;

    /** For a test's own use only: makes the following payments answer paid (true) or unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static BCPay getInstance(Activity activity) {
        return new BCPay();
    }

    public static String initWechatPay(Activity activity, String wechatAppId) {
        return null;
    }

    /** No WeChat app on this device. */
    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional,
                                   BCCallback callback) {
        answer(billNum, callback);
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        answer(params.billNum, callback);
    }

    private void answer(String billNum, BCCallback callback) {
        final BCPayResult result = paidForTest
                ? new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "OK", "paid", billNum)
                : new BCPayResult(BCPayResult.RESULT_FAIL, -1, "未支付", "unpaid (stand-in)", billNum);
        new Handler(Looper.getMainLooper()).post(() -> callback.done(result));
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
