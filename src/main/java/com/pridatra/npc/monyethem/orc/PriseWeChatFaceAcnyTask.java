/*
 * Fetches one HTML page with Jsoup in the background. Each li under the ul with class tupian3_ul
 * becomes a ResBean holding the pack's absolute link, its title, the cover image and the count
 * text. The list goes to the listener, if there is one, in onPostExecute.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;

import com.pridatra.npc.monyethem.bean.ResBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Reads one page of the sticker-pack list (params[0]): each pack's cover, name, picture count and
 * page. The listener gets the list, empty when the page could not be read.
 */
public class PriseWeChatFaceAcnyTask extends AsyncTask<String, Integer, List<ResBean>> {
    private Context context;
    private OnBackBjLinstener listener;

    public PriseWeChatFaceAcnyTask(Context context, OnBackBjLinstener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<ResBean> doInBackground(String... params) {
        List<ResBean> packs = new ArrayList<>();
        try {
            // [class=...] matches the attribute's whole value, so a ul with more than one class is
            // not found. The abs: prefix resolves relative links against the page's URL.
            for (Element item : Jsoup.connect(params[0]).get().select("ul[class=tupian3_ul] li")) {
                ResBean pack = new ResBean();
                pack.imgTypeUrl = item.select("a").attr("abs:href");
                pack.imgType = item.select("a").attr("title");
                pack.bigimage = item.select("img").attr("abs:src");
                pack.imgNumber = item.select("span").text();
                packs.add(pack);
            }
        } catch (IOException e) {
            // The fetch throws before any item is read, so a failure gives an empty list, and that
            // list is still delivered.
            e.printStackTrace();
        }
        return packs;
    }

    @Override
    protected void onPostExecute(List<ResBean> packs) {
        if (listener != null) {
            listener.onResult(packs);
        }
    }
}
