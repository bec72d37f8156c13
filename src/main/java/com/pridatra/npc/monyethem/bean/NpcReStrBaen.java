/*
 * Serializable response pair of a J_return flag and a raw J_data string.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

/**
 * Npc 内容基类
 */

public class NpcReStrBaen implements Serializable {
	public boolean J_return;
	public String J_data;
}
