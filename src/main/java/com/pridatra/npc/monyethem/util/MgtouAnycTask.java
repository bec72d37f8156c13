/*
 * Fetches the page at the first URL argument in the background and collects every img inside div
 * elements whose class equals "am-face-list". It produces one ResBean per image, with both image
 * fields set to the same URL. If the fetch throws IOException, the stack trace is printed and an
 * empty list is returned. onPostExecute passes the list to the listener when one is set.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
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

public class MgtouAnycTask extends AsyncTask<String, Integer, List<ResBean>> {

    private OnBackBjLinstener listener;
    private Context context;

    public MgtouAnycTask(Context context, OnBackBjLinstener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<ResBean> doInBackground(String... strings) {
        List<ResBean> list = new ArrayList<>();
        Document doc;
        {
            try {
                doc = Jsoup.connect(strings[0]).get();
                Elements questions11 = doc.select("div[class=am-face-list]");
                for (Element end : questions11) {

                    Elements ssss = end.select("img");
                    for (Element eess : ssss) {
                        ResBean resBean = new ResBean();
                        resBean.bigimage = eess.attr("src");
                        Log.i("aa", doc.baseUri() + eess.attr("src") + "-------->img");
                        // A src that lacks the fixed site prefix gets it prepended, so "/a/b.gif"
                        // becomes the prefix followed by "/a/b.gif"; a src that already contains
                        // it is kept as is.
                        if (resBean.bigimage.contains("https://www.jiuwa.net")) {
                            resBean.thoumlimage = resBean.bigimage;
                        } else {
                            resBean.bigimage = "https://www.jiuwa.net" + resBean.bigimage;
                            resBean.thoumlimage = resBean.bigimage;
                        }
                        list.add(resBean);
                    }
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
        if (listener != null) {
            listener.onResult(list);
        }
    }

}
