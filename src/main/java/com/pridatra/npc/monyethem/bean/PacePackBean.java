/*
 * Serializable group with a title and a time, holding Image entries in an ArrayList.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PacePackBean implements Serializable{
    public String title;
    public String time;
    public ArrayList<Image> imageList;
}
