/*
 * Serializable group of ResBean entries under a title.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;
import java.util.List;

public class HotImgBean implements Serializable {
    public String title;
    public List<ResBean>data;
}
