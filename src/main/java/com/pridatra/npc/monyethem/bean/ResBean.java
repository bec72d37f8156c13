package com.pridatra.npc.monyethem.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One class covers the list, search and detail shapes described below. Fields a given shape lacks
 * stay null, 0 or false.
 */
public class ResBean implements Serializable,MultiItemEntity {

    /**
     * id	图片列表id
     imgNumber	列表图片数量
     imgType	图片类型id
     imgTypeUrl	图片类型中文名称
     listId	图片列表
     pid	图片集合id
     typeInfo	图片分类标题
     coverImg	封面图片
     */
    public String coverImg;
    /**
     * 搜索图片返回列表
     imgpath	图片
     index	图片index

     id	图片列表id
     imgNumber	列表图片数量
     imgType	图片类型id
     imgTypeUrl	图片类型中文名称
     listId	图片列表
     pid	图片集合id
     typeInfo	图片分类标题
     coverImg	封面图片
     */
    public String id;
    public String imgNumber;
    public String imgType;
    public String imgTypeUrl;
    public String listId;
    public String pid;
    public String typeInfo;
    public String imgpath;
    public int index;
    public boolean isAdview;
    /**
     * 图片详情	上一张等	updown	[]
     about	小图数组	thumbmilimg	[]
     glance	图片数	imgNum	"6"
     editorstime	编辑时间	time	"2016-11-26 13:52:20"
     classification	图片分类	type	"其它"
     tag	图片标签	labl	"ddd"
     header	图片标题	title	"6集合"
     count	浏览数	looknum	"9"
     bigimg	全部大图数据
     typeInfo	图片分类标题
     bigimage	大图地址
     empteyimage	这两个图片给出两条即可
     thoumlimage	这两个图片给出两条即可
     */
    public String empteyimage;
    public String bigimage;
    public String thoumlimage;

    /**
     * Adapter item key: 1 for an ad slot and 0 for a picture entry, decided only by isAdview.
     */
    @Override
    public int getItemType() {
        return isAdview?1:0;
    }
}
