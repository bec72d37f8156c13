/*
 * Response pair whose J_data is a UrlBackCodeBean with its code, message, order and user.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class UrlBackDataBean implements Serializable {
    public boolean J_return;
    /**
     * code : 0
     * msg : 操作成功
     */


    public UrlBackCodeBean J_data;
}
