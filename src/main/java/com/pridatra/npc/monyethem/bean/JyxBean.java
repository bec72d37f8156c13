/*
 * Serializable text entry with an int color and a tag Object; the tag must itself be serializable
 * for the bean to serialize.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class JyxBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Txt;
	public Object tag;
	public int color;
}
