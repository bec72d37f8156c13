/*
 * Fetches one chapter page off the UI thread and fills a J_HttpBaseData with its title, previous
 * and next chapter URLs and the content HTML. Inline style calls are stripped from the content.
 * The result is cached as JSON under the page URL when the content is non-empty and is passed to
 * the listener's onDataLoaded on the UI thread.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;

import java.io.IOException;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/***
 * 小说内容
 */


public class ContentAnycTask  extends AsyncTask<String, Integer, J_HttpBaseData> {
    private Context context;
    private OnBackLinstenr listener;

    public ContentAnycTask(Context context, OnBackLinstenr listener){
        this.context=context;
        this.listener=listener;

    }

    @Override
    protected J_HttpBaseData doInBackground(String... params) {

        J_HttpBaseData jHttpBaseData=new J_HttpBaseData();
        try {
            Document doc= Jsoup.connect(params[0]).get();
          String title=doc.select("strong[class=l jieqi_title]").text();
            jHttpBaseData.jtitle=title;
            // If several previous links match, the loop keeps the last one's absolute URL; with no
            // match uphtml is not assigned.
            Elements links = doc.select("a[class=pre]");
            for(Element temp:links){
                String splan=temp.attr("abs:href");
                jHttpBaseData.uphtml=splan;
                Log.i("aa",splan);
            }

            Elements links1 = doc.select("a[class=next]");
            for(Element temp:links1){
                String splan=temp.attr("abs:href");
                jHttpBaseData.downhtml=splan;
                Log.i("aa",splan);
            }

            // Inner HTML rather than text is kept, so the markup inside the content div survives.
            jHttpBaseData.jcontent=doc.select("div[id=content]").html();
            if (!XUtil.isEmpty(jHttpBaseData.jcontent)) {
                try {
                    String jcontent=jHttpBaseData.jcontent;
                    // Each replace removes every literal occurrence of that call text, so "a
                    // style1();b" becomes "ab"; the six texts do not overlap, so their order does
                    // not matter.
                    jcontent=jcontent.replace("style5();","");
                    jcontent=jcontent.replace("style6();","");
                    jcontent=jcontent.replace("style4();","");
                    jcontent=jcontent.replace("style3();","");
                    jcontent=jcontent.replace("style2();","");
                    jcontent=jcontent.replace("style1();","");
                    jHttpBaseData.jcontent=jcontent;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed fetch leaves jcontent unfilled, so the cache is written only for a page that
        // produced content, and an older copy stays otherwise.
        if (!XUtil.isEmpty(jHttpBaseData.jcontent)) {
            FileCache.deleteFile(context,params[0]);
            String jstr= JSON.toJSONString(jHttpBaseData);
            FileCache.saveFile(context,jstr,params[0]);
        }
        return jHttpBaseData;
    }


    @Override
    protected void onPostExecute(J_HttpBaseData httpBaseDatas) {
        super.onPostExecute(httpBaseDatas);
        if (listener!=null) {
            listener.onDataLoaded(httpBaseDatas);
        }
    }


}
