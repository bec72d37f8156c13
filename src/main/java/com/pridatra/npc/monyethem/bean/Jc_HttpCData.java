/*
 * Serializable content item whose title and HTML start empty while the other strings start null.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class Jc_HttpCData implements Serializable {
	
	
	public String jtitle="";
	public String jhtml="";
	public String jcontent;
	public String jimageurl;
	public String jwriter;
	public String jtype;

}
