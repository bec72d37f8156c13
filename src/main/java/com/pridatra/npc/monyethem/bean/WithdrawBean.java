/*
 * Serializable withdrawal account record. It holds id, openId, aliname, name, card, phone,
 * withdrawtype and a _time string, all stored as strings.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class WithdrawBean implements Serializable {

    /**
     * id : 17
     * aliname : 1
     * name : 1
     * card : 1
     * phone : 1
     * withdrawtype : Alipay
     * _time : 20170108225956
     */

    public String id;
    public String openId;
    public String aliname;
    public String name;
    public String card;
    public String phone;
    public String withdrawtype;
    public String _time;
}
