/*
 * Serializable holder of an int type and two display strings.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class AnchorHomeBean implements Serializable {
    public int type;
    public String titleName;
    public String typename;
}
