/*
 * Response pair whose J_data is a list of VideoBean items.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;
import java.util.List;

public class UrlBackArrayData implements Serializable{

    public boolean J_return;
    public List<VideoBean>J_data;

}
