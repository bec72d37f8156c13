package com.pridatra.npc.monyethem.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ImageTypeBean implements Serializable,MultiItemEntity {
    /**
     * 推荐列表

     typeInfo	图片分类标题
     imgNum	当前分类图片数量
     coverImg	封面图片
     */

    public String typeInfo;
    public String imgNum;
    public String coverImg;
    /**
     * 全部列表

     typeInfo	图片分类标题
     listId	图片列表id
     coverImg   封面图片
     */

    public String listId;

    public boolean isAdview;

    /**
     * 二级界面数据

     imgNum	图片分类数量
     bizhiType	图片分类类型
     */

    public String bizhiType;
    /**
     * The multi-item adapter picks the row layout from this value: 1 when isAdview is set,
     * otherwise 0. Both keys need a registered layout.
     */
    @Override
    public int getItemType() {
        return isAdview?1:0;
    }
}
