/*
 * Serializable page payload with the stutas, title, content and introduction strings, two lists of
 * Jc_HttpCData recommendations, the up and down HTML, and three content section lists. The HTML
 * and title strings start empty rather than null.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;
import java.util.List;

public class J_HttpBaseData implements Serializable {

	public String stutas;
	public String jstarthtml = "";
	public String jtitle = "";
	public String jcontent;
	public List<Jc_HttpCData> j_frecomed;
	public List<Jc_HttpCData> j_srecomed;

	public String indroduction;
	public String uphtml = "";
	public String downhtml = "";
	/**
	 * 文章正文前三部分,若没有则为null
	 * **/
	public List<Jc_HttpCData> jcontent1;
	public List<Jc_HttpCData> jcontent2;
	public List<Jc_HttpCData> jcontent3;

}
