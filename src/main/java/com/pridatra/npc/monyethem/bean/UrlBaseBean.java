/*
 * Response pair of a J_return flag and a J_data string.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class UrlBaseBean implements Serializable{

    public boolean J_return;

    public String J_data;

}
