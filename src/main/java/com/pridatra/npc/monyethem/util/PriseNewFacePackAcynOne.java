/*
 * Follows the same fetch-and-parse flow as PriseFacePackAcnyOne but for another page layout: each
 * list-group-item anchor becomes a PacePackBean with its random_title text, its date markup and
 * the data-original addresses of its lazy images. Groups that end up with no image are dropped, so
 * every bean in the result has a non-empty imageList. Parsing happens in doInBackground and
 * onPostExecute passes the list to the listener; an IOException is printed and the beans built so
 * far are returned.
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

public class PriseNewFacePackAcynOne extends AsyncTask<String, Integer, List<PacePackBean>> {
    private Context context;
    private OnBackBjLinstener listener;

    public PriseNewFacePackAcynOne(Context context, OnBackBjLinstener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<PacePackBean> doInBackground(String... url) {
        List<PacePackBean> list = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url[0]).get();
            Elements groupElements = document.select("a[class=list-group-item random_list]");
            for (Element groupElement : groupElements) {
                PacePackBean pacePackBean = new PacePackBean();
                Elements titleElements = groupElement.select("div[class=random_title]");
                for (Element titleElement : titleElements) {
                    Log.i("aa", titleElement.text() + "-------->title");
                    pacePackBean.title = titleElement.text();
                }
                Elements timeElements = groupElement.select("div[class=date]");
                for (Element timeElement : timeElements) {
                    String time = timeElement.text();
                    Log.i("aa", time + "-------->info");
                    // The log above prints the plain text, but the bean stores html(), which keeps
                    // any inner markup of the date div.
                    pacePackBean.time = timeElement.html();
                }
                Elements contentElements = groupElement.select("div[class=random_article]");
                for (Element contentElement : contentElements) {
                    ArrayList<Image> imageList = new ArrayList<>();
                    Elements imgElements = contentElement.select("img[class=lazy image_dtb img-responsive]");
                    for (Element imgElement : imgElements) {
                        Image image = new Image();
                        // The address comes from the data-original attribute, not src; an img
                        // without that attribute gives an empty path.
                        image.path = imgElement.attr("data-original");
                        Log.i("aa", imgElement.attr("data-original") + "-------->img");
                        imageList.add(image);
                    }
                    pacePackBean.imageList = imageList;
                }
                // Skips groups that had no random_article div, so imageList was never assigned
                // here, and groups whose article held zero matching img elements.
                if (pacePackBean.imageList != null && pacePackBean.imageList.size() != 0)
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
