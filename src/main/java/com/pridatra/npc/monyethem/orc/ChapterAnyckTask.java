/*
 * Fetches a chapter-list page off the UI thread and collects every link inside the matching div
 * blocks as a title and an absolute URL. It caches the list as JSON under the page URL when the
 * list is long enough. It then hands the list to the listener's onListLoaded on the UI thread.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 小说章节列表
 *
 */
public class ChapterAnyckTask  extends AsyncTask<String, Integer, List<Jc_HttpCData>> {
    private Context context;
    private OnBackLinstenr listener;

    public ChapterAnyckTask(Context context, OnBackLinstenr listener){
        this.context=context;
        this.listener=listener;

    }
    @Override
    protected List<Jc_HttpCData> doInBackground(String... params) {
        List<Jc_HttpCData> jHttpBaseDatas=new ArrayList<Jc_HttpCData>();

        try {
            Document doc= Jsoup.connect(params[0]).get();
            // The class attribute must equal this value exactly, so a div with extra or reordered
            // classes is not matched.
            Elements hrefList = doc.select("DIV[class=clearfix dirconone]");
            for(Element href : hrefList){
                Elements links = href.select("a[href]");
                for(Element  temp:links){
                    Jc_HttpCData jHttpBaseData=new Jc_HttpCData();
                    String splan=temp.text();
                    String html = temp.attr("abs:href");
                    Log.i("aa",splan+"======="+html);
                    jHttpBaseData.jtitle=splan;
                    jHttpBaseData.jhtml=html;
                    jHttpBaseDatas.add(jHttpBaseData);
                }
            }

        } catch (IOException e) {
            // Only IOException is caught; the list then comes back empty, never null.
            e.printStackTrace();
        }
        // Only lists of eight or more entries replace the cache, so a page with seven links or
        // fewer leaves any earlier copy in place.
        if (jHttpBaseDatas.size()>7) {
            String jstr= JSON.toJSONString(jHttpBaseDatas);
            FileCache.deleteFile(context,params[0]);
            FileCache.saveFile(context,jstr,params[0]);
        }
        return jHttpBaseDatas;

    }

    @Override
    protected void onPostExecute(List<Jc_HttpCData> httpBaseData) {
        super.onPostExecute(httpBaseData);
        if (listener!=null) {
            listener.onListLoaded(httpBaseData);
        }
    }
}
