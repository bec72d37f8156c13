/*
 * Serializable user profile with openId, nickname, contact and social account strings, an int
 * status with its message, and int follow and fans counts. It also keeps an image, the monye
 * balance as a string, and a separate isFollow boolean.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * king :
     * phone :
     * status : 1
     * statusMsg : 正常
     * follow : 4
     * fans : 0
     * monye : 200
     * weixin :
     * qq :
     * sex :
     */


    public String openId;
    public String nickname;
    public String king;
    public String phone;
    public int status;
    public String statusMsg;
    public int follow;
    public int fans;
    public String image;
    public String monye;
    public String weixin;
    public String qq;
    public String sex;
    public String douyin;
    public String kuaishou;

    public boolean isFollow;

}
