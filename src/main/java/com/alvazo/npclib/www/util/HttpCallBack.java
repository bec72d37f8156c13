/*
 * Three request outcomes, each given its payload: success, no network, failure.
 */
package com.alvazo.npclib.www.util;

public interface HttpCallBack {


    void onSuccess(Object data);

    void onNoNetwork(Object data);

    void onFailure(Object data);
}
