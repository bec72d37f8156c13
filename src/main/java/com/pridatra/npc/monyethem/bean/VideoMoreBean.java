/*
 * Serializable video counters good, down, look and msg, all kept as strings.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class VideoMoreBean implements Serializable{
    /**
     * good : 0
     * down : 0
     * look : 12
     * msg : 评论
     */


    public String good;
    public String down;
    public String look;
    public String msg;
}
