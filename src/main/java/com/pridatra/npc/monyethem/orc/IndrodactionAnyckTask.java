/*
 * Fetches a book's introduction page off the UI thread and fills a J_HttpBaseData with the
 * introduction text, the detail block's HTML, three lists of related items and the URL where
 * reading starts. The three lists come from ul elements with ids content1, content2 and content3,
 * and each li gives a title, an image URL and a link. The result is cached as JSON under the page
 * URL when the introduction is non-empty. It is then given to the listener's onDataLoaded and
 * passed to deliverResult.
 */
package com.pridatra.npc.monyethem.orc;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.util.HttpCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 小说简介
 */
public class IndrodactionAnyckTask extends AsyncTask<String, Integer, J_HttpBaseData> {
    private Context context;
    private OnBackLinstenr listener;

    public IndrodactionAnyckTask(Context context, OnBackLinstenr listener){
        this.context=context;
        this.listener=listener;

    }

    /**
     * deliverResult emits the result once on an RxJava io thread, observes it on the Android main
     * thread and hands it to the callback's onFailure; with a null callback the value is dropped.
     * Errors go to Functions.ON_ERROR_MISSING, and completion does nothing.
     */
    public static void deliverResult(final Object result, final HttpCallBack httpCallBack) {
        {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    e.onNext(result);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object bb) {
                            if (httpCallBack != null) {
                                httpCallBack.onFailure(bb);
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, new Action() {
                        @Override
                        public void run() {

                        }
                    });
        }

    }

    @Override
    protected J_HttpBaseData doInBackground(String... params) {

        J_HttpBaseData jHttpBaseData=new J_HttpBaseData();
        try {
            Document doc= Jsoup.connect(params[0]).get();
            // text() flattens the introduction to plain text, while the detail block below keeps
            // its HTML through html().
            String indrodaction=doc.select("div[id=waa]").text();
            jHttpBaseData.indroduction=indrodaction;
            String stutas=doc.select("div[class=bookDetail]").html();
            jHttpBaseData.stutas=stutas;

            Elements hrefList = doc.select("ul[id=content1]");
            List<Jc_HttpCData> jHttpBaseDataList1=new ArrayList<Jc_HttpCData>();

            for(Element href : hrefList){
                Elements frgmtList = href.select("li");
                for(Element temp : frgmtList){
                    // an item without its image holder and link is passed over
                    if (temp.children().size() < 3) {
                        continue;
                    }
                    Jc_HttpCData jHttpBaseData1=new Jc_HttpCData();
                    // The title is the text of the whole li, so the text of all its children, the
                    // link included, is joined into it.
                    jHttpBaseData1.jtitle=temp.text();
                    // Each li has at least three child elements here, image holder first and link
                    // third.
                    Element ptemp=temp.child(0);
                    Elements imagetemps = ptemp.select("img");
                    Element child=temp.child(2);
                    // With several images inside the holder the last one's src wins; with none,
                    // jimageurl is not assigned.
                    for(Element temp2 : imagetemps){
                        jHttpBaseData1.jimageurl=temp2.attr("src");
                    }

                    // abs:href resolves a relative link against the page URL, so jhtml is
                    // absolute; the result is an empty string when the third child has no href.
                    jHttpBaseData1.jhtml=child.attr("abs:href");
                    jHttpBaseDataList1.add(jHttpBaseData1);
                }

            }

            // The first list is stored right after its loop; the second and third are stored
            // together after the third loop. All three are set, possibly empty, whenever the fetch
            // succeeds.
            jHttpBaseData.jcontent1=jHttpBaseDataList1;

            Elements hrefList2 = doc.select("ul[id=content2]");
            List<Jc_HttpCData> jHttpBaseDataList2=new ArrayList<Jc_HttpCData>();

            for(Element href : hrefList2){
                Elements frgmtList = href.select("li");
                for(Element temp : frgmtList){
                    // an item without its image holder and link is passed over
                    if (temp.children().size() < 3) {
                        continue;
                    }
                    Jc_HttpCData jHttpBaseData1=new Jc_HttpCData();
                    jHttpBaseData1.jtitle=temp.text();
                    Element ptemp=temp.child(0);
                    Elements imagetemps = ptemp.select("img");
                    Element child=temp.child(2);
                    for(Element temp2 : imagetemps){
                        jHttpBaseData1.jimageurl=temp2.attr("src");
                    }

                    jHttpBaseData1.jhtml=child.attr("abs:href");
                    jHttpBaseDataList2.add(jHttpBaseData1);
                }

            }

            Elements hrefList3 = doc.select("ul[id=content3]");
            List<Jc_HttpCData> jHttpBaseDataList3=new ArrayList<Jc_HttpCData>();

            for(Element href : hrefList3){
                Elements frgmtList = href.select("li");
                for(Element temp : frgmtList){
                    // an item without its image holder and link is passed over
                    if (temp.children().size() < 3) {
                        continue;
                    }
                    Jc_HttpCData jHttpBaseData1=new Jc_HttpCData();
                    jHttpBaseData1.jtitle=temp.text();


                    Element ptemp=temp.child(0);
                    Elements imagetemps = ptemp.select("img");
                    Element child=temp.child(2);
                    for(Element temp2 : imagetemps){
                        jHttpBaseData1.jimageurl=temp2.attr("src");
                    }

                    jHttpBaseData1.jhtml=child.attr("abs:href");
                    jHttpBaseDataList3.add(jHttpBaseData1);
                }

            }

            jHttpBaseData.jcontent2=jHttpBaseDataList2;
            jHttpBaseData.jcontent3=jHttpBaseDataList3;

            // When several reader links match, the last one's absolute URL becomes jstarthtml.
            Elements links = doc.select("a[class=reader]");
            for(Element temp:links){
                String splan=temp.attr("abs:href");
                Log.i("aa",splan+"======read");
                jHttpBaseData.jstarthtml=splan;
            }

        } catch (IOException e) {
            // Only the fetch throws IOException here, so on failure none of the assignments above
            // runs.
            e.printStackTrace();
        }
        // The introduction text serves as the success marker: only a page with a non-empty
        // introduction replaces the cached copy.
        if (!XUtil.isEmpty(jHttpBaseData.indroduction)) {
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
        // Called after the listener with a null callback, so the emitted value reaches no
        // callback.
        deliverResult(httpBaseDatas,null);

    }
}
