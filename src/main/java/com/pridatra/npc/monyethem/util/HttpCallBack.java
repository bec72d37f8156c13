/*
 * Receives the outcome of an HttpMannanger request on the main thread through one of three
 * methods.
 */
package com.pridatra.npc.monyethem.util;

public interface HttpCallBack {
    void onSuccess(Object data);
    void onError(Object data);//主动调用
    void onFailure(Object data);//请求异常
}
