/*
 * Serializable comment record. It holds the author's UserBean, ids, a table name, separate date
 * and time strings, content, pay and review status with a message, a reply count and the
 * isSelected flag.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    public UserBean user;
    public String id;
    public String topic_id;
    public String tablename;
    public String _date;
    public String _time;
    public String content;
    public int paystatus;
    public String monye;
    public String ip;
    public String ipstr;
    public int reviewStatus;
    public String reviewMsg;
    public boolean isSelected;
    public int replynum;
    public String toppic_title;


}
