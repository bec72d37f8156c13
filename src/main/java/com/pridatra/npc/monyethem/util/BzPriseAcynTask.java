/*
 * Fetches the HTML page at the first URL argument in the background and turns each list item whose
 * class equals "photo-list-padding" into a ResBean. The list is handed to the listener in
 * onPostExecute. If the connection or download throws IOException, the stack trace is printed and
 * an empty list is delivered.
 */
package com.pridatra.npc.monyethem.util;

import android.util.Log;

import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BzPriseAcynTask extends AsyncTask<String, Integer, List<ResBean>> {

    public BzPriseAcynTask(OnBackBjLinstener listener) {
        this.listener = listener;
    }

    /**
     * Every matched item adds one bean, even when it has no "pic" anchor, in which case its fields
     * stay at their defaults. When an item has several anchors or images, later ones overwrite
     * earlier values.
     */
    @Override
    protected List<ResBean> doInBackground(String... strings) {
        Log.i("aa", strings[0] + "====");
        List<ResBean> list = new ArrayList<>();
        Document doc;
        {
            try {
                doc = Jsoup.connect(strings[0]).get();
                // The attribute selector needs the class value to be exactly this string, so an
                // element with extra classes is skipped.
                Elements questions11 = doc.select("li[class=photo-list-padding]");
                for (Element end : questions11) {
                    ResBean resBean = new ResBean();
                    Elements ssss = end.select("a[class=pic]");
                    for (Element eess : ssss) {
                        Elements spath = eess.select("a");
                        for (Element epath : spath) {
                            Log.i("aa", epath.attr("abs:href") + "-------->path");
                            Log.i("aa", epath.text() + "-------->text==" + epath.attr("abs:title"));
                            // The link uses "abs:href", which resolves it against the page URL,
                            // while the image fields below take the raw src, which may be
                            // relative.
                            resBean.imgTypeUrl = epath.attr("abs:href");
                            resBean.imgType = epath.text();
                            Elements simg = epath.select("img");
                            for (Element eimg : simg) {
                                resBean.bigimage = eimg.attr("src");
                                resBean.thoumlimage = eimg.attr("src");
                                Log.i("aa", eimg.html() + "-------->html");
                                Log.i("aa", resBean.thoumlimage + "-------->imagepath");
                            }
                        }
                    }
                    list.add(resBean);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ResBean> list) {
        super.onPostExecute(list);
        // A null listener simply drops the result.
        if (listener != null) {
            listener.onResult(list);
        }
    }

    private OnBackBjLinstener listener;
}
