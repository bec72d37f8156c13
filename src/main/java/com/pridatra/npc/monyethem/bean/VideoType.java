package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class VideoType implements Serializable {

    /**
     * typeName : 搞笑
     * label : all
     * id : 1
     */

    public String typeName;
    public String label;
    /**
     * id is text like "1", so compare it with equals, not numerically.
     */
    public String id;
}
