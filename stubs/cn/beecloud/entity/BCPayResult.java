/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): billing is a
 * service that is not rebuilt here. Every payment answers unpaid; only a test's own call to
 * BCPay.setPaidForTest may make it answer paid.
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_UNKNOWN = "UNKNOWN";

    private final String result;
    private final int errCode;
    private final String errMsg;
    private final String detailInfo;
    private final String id;

    public BCPayResult(String result, int errCode, String errMsg, String detailInfo, String id) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return null;
    }

    public String getHtml() {
        return null;
    }
}
