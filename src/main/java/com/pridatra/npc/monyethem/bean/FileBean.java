/*
 * Serializable record of a name, a path and an image path. It also holds a long time, a long size
 * and a list of DrawImageBean entries.
 */
package com.pridatra.npc.monyethem.bean;

import java.io.Serializable;
import java.util.List;

public class FileBean implements Serializable {
    public String filename;
    public String path;
    public String imagepath;
    //时间戳
    public long time;
    //文件夹大小
    public long size;
    //拆分出来的文件夹图片
    public List<DrawImageBean> drawImageBeenlist;
}
