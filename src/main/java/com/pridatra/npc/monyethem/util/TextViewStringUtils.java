/*
 * Builds lists of character positions and turns them into single-character color or relative-size
 * spans on a SpannableString.
 */
package com.pridatra.npc.monyethem.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextViewStringUtils {
    //循环得到功能性文字的位置
    public static List<Map<String,Integer>> createIndexList(int startIndex,int endIndex){
        List<Map<String,Integer>>list=new ArrayList<>();
        list.clear();
        // Covers startIndex up to but not including endIndex, with one map per position under the
        // key "index": (2, 5) gives 2, 3 and 4, and startIndex >= endIndex gives an empty list.
        for (int i=startIndex;i<endIndex;i++){
            Map<String, Integer> map= new HashMap<>();
            map.put("index",i);
            list.add(map);
        }
        return list;
    }
    //现在颜色提示文字
    public static SpannableString colorIndexes(String string,int stringColor,List<Map<String,Integer>> list){
        SpannableString contentSS = new SpannableString(string);
        for (int i = 0; i < list.size(); i++) {
            Map<String,Integer> map= list.get(i);
            int index=map.get("index");
            // Each span covers one character, [index, index+1), so every index must be below the
            // string length or setSpan throws.
            contentSS.setSpan(new ForegroundColorSpan(stringColor), index, index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return contentSS;
    }
    //现在颜色提示文字大小
    public static SpannableString sizeAndColorIndexes(String string,float stringSize,List<Map<String,Integer>> sizeList,int stringColor,List<Map<String,Integer>> colorList){
        SpannableString contentSS = new SpannableString(string);
        for (int i = 0; i < sizeList.size(); i++) {
            Map<String,Integer> map= sizeList.get(i);
            int index=map.get("index");
            // stringSize multiplies the current text size, e.g. 1.5 draws the character half again
            // as large.
            contentSS.setSpan(new RelativeSizeSpan(stringSize), index, index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // A position in both lists receives both spans.
        for (int i = 0; i < colorList.size(); i++) {
            Map<String,Integer> map= colorList.get(i);
            int index=map.get("index");
            contentSS.setSpan(new ForegroundColorSpan(stringColor), index, index+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return contentSS;
    }
}
