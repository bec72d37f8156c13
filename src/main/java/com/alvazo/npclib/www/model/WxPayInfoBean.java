/*
 * Holds the nested JSON reply to a pay order: responseData.app_response carries the order's app
 * id, partner id, prepay id, nonce, timestamp and signature, all as strings.
 */
package com.alvazo.npclib.www.model;

/** The server's answer to a WeChat pay order. */
public class WxPayInfoBean {
    public ResponseData responseData;

    public static class ResponseData {
        public AppResponse app_response;
    }

    public static class AppResponse {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
