/*
 * Serializable catch-all record of string fields covering paths, texts, ids, media locations,
 * timing, user identity and network address, plus one int, mark. Fields that are never assigned
 * stay null, and mark stays 0.
 */
package com.pridatra.npc.monyethem.db;

import java.io.Serializable;

/**
 * 存储的基类
 */

public class JCbean implements Serializable {


    public String body_path_tag;//头像
    public String master_path_tag;//失败头像
    public String face_path_tag;//成功头像
    public String image;

    public String imagepath;
    public String content;
    public String end;
    public String start;
    public String options;

    public String chat;
    public String title;
    public String url;

    public String thumbimage;
    public String videopath;
    public String musicpath;
    public String gifpath;
    //id
    public String id;
    public String start_id;
    public String end_id;
    public int mark;
    public String activity;
    //类型
    public String type;
    public String time;
    public String time_size;
    public String image_url;
    public String name;
    public String nickname;
    public String icon;
    public String openId;
    public String ipstr;
    public String ip;
    public String points;


}
