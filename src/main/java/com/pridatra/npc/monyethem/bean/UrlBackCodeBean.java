/*
 * Carries an int code and a message, plus OrderBean and UserBean fields that stay null unless set.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

/**
 *统一的接口回调,可以有选择的拿取数据
 */
public class UrlBackCodeBean implements Serializable {

   public int code;
    public String msg;
    public OrderBean order;

    public UserBean user;

}
