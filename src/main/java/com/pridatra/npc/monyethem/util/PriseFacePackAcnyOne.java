/*
 * Downloads the page at the first URL with Jsoup and turns each matching group block into a
 * PacePackBean holding a title, a time snippet and a list of image addresses. The parsing runs in
 * doInBackground, and onPostExecute hands the finished list to the OnBackBjLinstener if one was
 * given. A network or parse IOException is printed, and the groups built so far are still
 * returned, so the listener may receive an empty list.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
import android.util.Log;

import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.PacePackBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PriseFacePackAcnyOne extends AsyncTask<String, Integer, List<PacePackBean>> {
    private Context context;
    private OnBackBjLinstener listener;

    public PriseFacePackAcnyOne(Context context, OnBackBjLinstener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<PacePackBean> doInBackground(String... url) {
        List<PacePackBean> list = new ArrayList<>();
        try {
            // Only url[0] is read, so execute needs at least one argument; without one,
            // ArrayIndexOutOfBoundsException is thrown, which the IOException handler does not
            // catch.
            Document document = Jsoup.connect(url[0]).get();
            // The [class=...] form matches the whole class attribute text exactly, so a block
            // whose classes are ordered or spaced differently is not selected.
            Elements groupElements = document.select("div[class=photo-center tuji-box]");
            for (Element groupElement : groupElements) {
                PacePackBean pacePackBean = new PacePackBean();
                Elements titleElements = groupElement.select("div[class=title]");
                // If several title divs exist, each overwrites the last, so the bean keeps the
                // final one's text.
                for (Element titleElement : titleElements) {
                    Log.i("aa", titleElement.text() + "-------->title");
                    pacePackBean.title = titleElement.text();
                }
                Elements timeElements = groupElement.select("div[class=info]");
                for (Element timeElement : timeElements) {
                    // html() keeps the inner markup of the info div rather than only its plain
                    // text.
                    String time = timeElement.html();
                    pacePackBean.time = time;
                }
                Elements contentElements = groupElement.select("div[class=face-gg]");
                for (Element contentElement : contentElements) {
                    ArrayList<Image> imageList = new ArrayList<>();
                    Elements imgElements = contentElement.select("img");
                    for (Element imgElement : imgElements) {
                        Image image = new Image();
                        image.path = imgElement.attr("src");
                        Log.i("aa", imgElement.attr("src") + "-------->img");
                        imageList.add(image);
                    }
                    pacePackBean.imageList = imageList;
                }
                list.add(pacePackBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<PacePackBean> pacePackBeen) {
        super.onPostExecute(pacePackBeen);
        if (listener != null)
            listener.onResult(pacePackBeen);
    }
}
