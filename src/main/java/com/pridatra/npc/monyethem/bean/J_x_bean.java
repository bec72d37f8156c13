/*
 * Serializable flat record of string fields plus an int id, with serialVersionUID fixed at 1 so
 * serialized forms don't rely on a computed id.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class J_x_bean implements Serializable {
	public String code;
	public String content, title, comment, options, name, type, _avd, area,
			prise, sex;
	public String mark, baidu;
	public String answer;
	public String time, userid, child_id, difficult_tag, istest, image,
			Jclass_title;
	public int id;
	private static final long serialVersionUID = 1L;

}
