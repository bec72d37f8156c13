/*
 * Fetches a wallpaper listing page off the UI thread and turns each link inside photo-list-box
 * divs into a ResBean, holding the link's absolute URL and a rewritten image URL. Links without an
 * image URL are dropped. The list, empty on a failed fetch, goes to the listener's onResult on the
 * UI thread without being cached.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pridatra.npc.monyethem.bean.ResBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 壁纸
 */
public class PreseHttpBjImageAcny  extends AsyncTask<String, Integer, List<ResBean>> {
    private Context context;
    private OnBackBjLinstener listener;

    public PreseHttpBjImageAcny(final Context context, OnBackBjLinstener listener) {
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected List<ResBean> doInBackground(String... params) {
        List<ResBean> resBeanList=new ArrayList<ResBean>();
        try {
            Document doc=Jsoup.connect(params[0]).get();
            Elements hrefList = doc.select("div[class=photo-list-box]");
            for(Element href : hrefList){
                Elements links1 = href.select("a");
                for(Element  temp:links1){
                    ResBean resBean=new ResBean();
                    resBean.imgTypeUrl=temp.attr("abs:href");
                    Elements links = temp.select("img");
                    for(Element  temp2:links) {
                        // The image URL is read from the srcs attribute, not src; with several
                        // images the last one wins.
                        String imagepath = temp2.attr("srcs");
                        resBean.bigimage = imagepath;
                        resBean.thoumlimage=imagepath;
                        Log.i("base", resBean.thoumlimage + "-------->imagepath");
                    }
                    if (!TextUtils.isEmpty(resBean.bigimage)) {
                        // Every "120x90" in the URL becomes "240x320", so "p_120x90.jpg" turns
                        // into "p_240x320.jpg", and the thumbnail then shares the same rewritten
                        // URL.
                        resBean.bigimage=resBean.bigimage.replace("120x90","240x320");
                        resBean.thoumlimage=resBean.bigimage;
                        resBeanList.add(resBean);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resBeanList;
    }

    @Override
    protected void onPostExecute(List<ResBean> resBeen) {
        super.onPostExecute(resBeen);
        if (listener!=null) {
            listener.onResult(resBeen);
        }
    }
}
