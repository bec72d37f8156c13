/*
 * Serializable record of a datatime string and an image path, plus the int field mRawid.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class DrawImageBean implements Serializable{

    /**
     * datatime : 20161229174228
     * imagepath : /zai/20161229174228.jpg
     */

    public String datatime;
    public String imagepath;
    public int mRawid;
}
