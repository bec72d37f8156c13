/*
 * Fetches a pack's HTML page with Jsoup in the background and turns each img inside a div with
 * class pic_box into a ResBean. The list goes to the listener, if there is one, in onPostExecute.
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
 * Reads a sticker pack's page (params[0]): every picture in it. The listener gets the list, empty
 * when the page could not be read.
 */
public class PriseWeChatFaceInfoAnyceTask extends AsyncTask<String, Integer, List<ResBean>> {
    private Context context;
    private OnBackBjLinstener listener;

    public PriseWeChatFaceInfoAnyceTask(Context context, OnBackBjLinstener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<ResBean> doInBackground(String... params) {
        List<ResBean> pictures = new ArrayList<>();
        try {
            // The class must be exactly pic_box; abs:src makes each image URL absolute against the
            // page's URL.
            for (Element image : Jsoup.connect(params[0]).get().select("div[class=pic_box] img")) {
                ResBean picture = new ResBean();
                picture.bigimage = image.attr("abs:src");
                // The page gives one URL per picture, so the thumbnail and the full image share
                // it.
                picture.thoumlimage = picture.bigimage;
                pictures.add(picture);
            }
        } catch (IOException e) {
            // A failed fetch leaves the list empty, and the empty list is still passed on.
            e.printStackTrace();
        }
        return pictures;
    }

    @Override
    protected void onPostExecute(List<ResBean> pictures) {
        if (listener != null) {
            listener.onResult(pictures);
        }
    }
}
