/*
 * Fetches the home page off the UI thread and builds two recommendation lists, one from anchors
 * with class msgBorder and one from anchors with class "l mr10". Each entry takes the anchor's
 * absolute href and title, plus the src of its first child element as the image URL. The result is
 * cached as JSON under the page URL and given to the listener's onDataLoaded on the UI thread.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeDataAnyckTask extends AsyncTask<String, Integer, J_HttpBaseData> {
    private Context context;
    private OnBackLinstenr listener;

    public HomeDataAnyckTask(Context context, OnBackLinstenr listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected J_HttpBaseData doInBackground(String... params) {
        J_HttpBaseData jHttpBaseData=new J_HttpBaseData();
        try {
            Document doc= Jsoup.connect(params[0]).get();
            Elements hrefList = doc.select("a[class=msgBorder]");
            List<Jc_HttpCData> frtlist=new ArrayList<Jc_HttpCData>();
            for(Element href : hrefList){
                // Each matched anchor needs a child element, the cover image; one without is
                // passed over.
                if (href.children().isEmpty()) {
                    continue;
                }
                // Only the first child is read and any others are ignored; its src is kept as
                // written, not resolved to an absolute URL.
                Element links = href.child(0);
                Log.i("aa",href.attr("abs:href")+"=====2222===="+href.attr("title")+"========="+links.attr("src"));
                Jc_HttpCData jHttpBaseData1=new Jc_HttpCData();
                jHttpBaseData1.jhtml=href.attr("abs:href");
                jHttpBaseData1.jtitle=href.attr("title");
                jHttpBaseData1.jimageurl=links.attr("src");
                frtlist.add(jHttpBaseData1);
            }

            // The list is stored even when empty, so a parsed page with no matches still yields a
            // non-null j_frecomed.
            jHttpBaseData.j_frecomed=frtlist;
            //srecomed
            Elements sshrefList = doc.select("a[class=l mr10]");
            List<Jc_HttpCData> sfrtlist=new ArrayList<Jc_HttpCData>();
            for(Element href : sshrefList){
                if (href.children().isEmpty()) {
                    continue;
                }
                Element links = href.child(0);
                Log.i("aa",href.attr("abs:href")+"=====2222===="+href.attr("title")+"========="+links.attr("src"));
                Jc_HttpCData jHttpBaseData1=new Jc_HttpCData();
                jHttpBaseData1.jhtml=href.attr("abs:href");
                jHttpBaseData1.jtitle=href.attr("title");
                jHttpBaseData1.jimageurl=links.attr("src");
                sfrtlist.add(jHttpBaseData1);
            }

            jHttpBaseData.j_srecomed=sfrtlist;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first operand decides once the fetch succeeds: j_frecomed then holds a list, even an
        // empty one, so the result is cached and replaces any earlier copy.
        if (jHttpBaseData.j_frecomed!=null||(jHttpBaseData.j_srecomed!=null&&jHttpBaseData.j_frecomed.size()>0&&jHttpBaseData.j_srecomed.size()>0)) {
            FileCache.deleteFile(context,params[0]);
            String jstr= JSON.toJSONString(jHttpBaseData);
            FileCache.saveFile(context,jstr,params[0]);
        }
        return jHttpBaseData;
    }


    @Override
    protected void onPostExecute(J_HttpBaseData httpBaseData) {
        super.onPostExecute(httpBaseData);
        if (listener!=null) {
            listener.onDataLoaded(httpBaseData);
        }
    }
}
