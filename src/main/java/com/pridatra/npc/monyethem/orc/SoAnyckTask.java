package com.pridatra.npc.monyethem.orc;

import android.content.Context;

import com.pridatra.npc.monyethem.bean.Jc_HttpCData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Reads one page of a novel category list (params[0]): each book's link, title and cover, as the
 * home page's recommendation block lists them. The listener gets the list, empty when the page
 * could not be read.
 */
public class SoAnyckTask extends AsyncTask<String, Integer, List<Jc_HttpCData>> {
    private Context context;
    private OnBackLinstenr listener;

    public SoAnyckTask(Context context, OnBackLinstenr listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<Jc_HttpCData> doInBackground(String... params) {
        List<Jc_HttpCData> books = new ArrayList<Jc_HttpCData>();
        try {
            for (Element href : Jsoup.connect(params[0]).get().select("a[class=l mr10]")) {
                Jc_HttpCData book = new Jc_HttpCData();
                book.jhtml = href.attr("abs:href");
                book.jtitle = href.attr("title");
                book.jimageurl = href.select("img").attr("abs:src");
                books.add(book);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return books;
    }

    @Override
    protected void onPostExecute(List<Jc_HttpCData> books) {
        if (listener != null) {
            listener.onListLoaded(books);
        }
    }
}
