package com.pridatra.npc.monyethem.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class VideoBean implements Serializable,MultiItemEntity {
    /**
     * videoid	视频id
     path	视频路径
     image	视频封面
     */

    public String videoid;
    public String path;
    public String image;

    /**
     * videoid	视频id
     type	视频类型
     king	皇冠
     title	标题
     path	路径
     lable	标签
     image	封面
     filetime	时长
     filesize	大小
     */

    public String type;
    public String king;
    public String title;
    public String lable;
    public String filetime;
    public String filesize;
    /**
     * Here isDisplayAdView, not isAdview as in the other list beans, drives getItemType.
     */
    public boolean isDisplayAdView;


    /**
     * data	列表数组

     _time	时间
     title	标题
     */

    public String _time;
    public String errmsg;
    public String status;
    public boolean isFollow;//是否关注
    /*user	用户数组
    fans	任务数量*/
    public UserBean user;
    public VideoMoreBean videodef;

    /**
     * Returns 1 when isDisplayAdView is set so the adapter draws an ad row, otherwise 0.
     */
    @Override
    public int getItemType() {
        return isDisplayAdView?1:0;
    }
}
