/*
 * Response pair whose J_data is a list of JCbean records.
 */
package com.pridatra.npc.monyethem.db;

import java.io.Serializable;
import java.util.List;

/**
 * 存储的基类
 */

public class JbaseBean implements Serializable {


    public boolean J_return;

    public List<JCbean> J_data;

}
