/*
 * Shows a paged list for one category, loaded from a remote endpoint, with the first page cached
 * in a file and the last request time per category kept in shared preferences. onCreateView builds
 * the view once, holds it through a weak reference and calls loadData, which picks cache or
 * network by the age of the last request and wires pull-down refresh and bottom loading.
 * requestPage stamps the time, fetches pages of 20, replaces the list for page 0 (caching it) or
 * appends otherwise, and stops bottom loading once a page returns fewer than 20; handleResponse
 * applies the same replace-or-append step to cached text.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.view.DropDownListView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeAdapter;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.JbaseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class EmojeFragment extends Fragment {

    private DropDownListView listView;

    private EmojeAdapter adapter;
    private int typeId;
    /**
     * Default category, replaced by setCategory; sent as the quoted type parameter and also part
     * of the preference key.
     */
    private String baseUrl = "http://www.jokeji.cn/list29_";
    /**
     * Key for the file cache; the initializer sees typeId as 0, so loadData rebuilds it once the
     * category is known.
     */
    String cacheUrl = "http://api.example/getegpullTypeEmoje.php?page=" + 1 + "&type" + typeId;

    /**
     * Shared by the listeners and handleResponse; 0 means the next result replaces the list,
     * anything higher appends.
     */
    private int page = 0;

    /**
     * Empty list handed to the adapter until the first response arrives.
     */
    private List<JCbean> dataList = new ArrayList<>();

    /**
     * The view is held weakly so a fragment kept across view rebuilds can reuse it without pinning
     * it in memory.
     */
    protected WeakReference<View> rootView;

    private void loadData() {
        cacheUrl = "http://api.example/getegpullTypeEmoje.php?page=" + 1 + "&type" + typeId;
        // The key joins class name, "_Http_", typeId and baseUrl; requestPage writes the current
        // time under it.
        long oldtime=Sharedpreference.getinitstance(getActivity()).getlong(EmojeFragment.class.getName()+"_Http_"+typeId+baseUrl);
        long time=System.currentTimeMillis()-oldtime;
        // Minutes are whole by integer division: a last request 6 min 30 s ago gives 6 > 5 and
        // refetches, while 5 min 59 s gives 5 and uses the cache; 0 means never requested.
        if(oldtime==0||(time/1000/60)>5){
            // The request is asynchronous, so the cached copy is shown at once and later replaced
            // by the page 0 response.
            requestPage(page,baseUrl);//请求网络
            if (FileCache.fileexist(getActivity(),cacheUrl)){//读取缓存
                handleResponse(FileCache.readFile(getActivity(), cacheUrl));
            }
        }else{
            // Within five minutes the cache is preferred, and the network is hit only if no cache
            // file exists.
            if (FileCache.fileexist(getActivity(),cacheUrl)){
                handleResponse(FileCache.readFile(getActivity(), cacheUrl));
            }else {
                requestPage(page,baseUrl);
            }
        }

        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                // Resetting to 0 makes the response replace the list instead of appending.
                page = 0;
                requestPage(page,baseUrl);//网络
                Log.i("aa","setOnDropDownListener");
            }
        });
        listView.setOnBottomStyle(true);//是否设置底部显示
        listView.setAutoLoadOnBottom(true);//是否自动加载更多
        listView.setDropDownStyle(false);
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("aa","setOnBottomListener");
                // The page counter advances before the request is sent.
                page++;
                requestPage(page,baseUrl);
            }
        });
    }

    /**
     * Decides replace or append from the page field, not a parameter; parse errors are caught and
     * only printed, leaving the list unchanged.
     */
    private void handleResponse(String result) {
        listView.onBottomComplete();
        try {
            JbaseBean jbean = JSON.parseObject(result.toString(), JbaseBean.class);
            if (jbean.J_return) {
                if (page == 0) {
                    adapter.setdata(jbean.J_data);
                    // On page 0 the same text is written back to the cache file.
                    FileCache.saveFile(getActivity(), result, this.cacheUrl);
                } else {
                    // The new items are appended to the adapter's current list in place.
                    List oldbeans = adapter.getdata();
                    oldbeans.addAll(jbean.J_data);
                    adapter.setdata(oldbeans);
                }
                adapter.notifyDataSetChanged();//更新数据
            } else {
                ToastUtil.showToast(getActivity(), R.string.parse_getdata_err, 2000);
                listView.onBottomComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestPage(final int page,final String url) {
        // Stamped before the network check, so even an offline call restarts the five-minute
        // window.
        Sharedpreference.getinitstance(getActivity()).setlong(EmojeFragment.class.getName()+"_Http_"+typeId+url,System.currentTimeMillis());
        // The page number and a fixed size of 20 go into the query, with the category wrapped in
        // single quotes.
        String path = "http://api.example/getegpullTypeEmoje.php?page=" + page + "&size=20&type='" +url+"'" ;
        Log.i("aa","path==="+path);
        FinalHttp finalHttp = new FinalHttp();
        // Offline, bottom loading and drop-down are switched off and the method returns without a
        // toast or request.
        if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {//判断网络状态
            listView.setOnBottomStyle(false);//是否设置底部显示
            listView.setAutoLoadOnBottom(false);//是否自动加载更多
            listView.onBottomComplete();
            listView.setDropDownStyle(false);
            return;
        }

        finalHttp.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errrono, String strMsg) {
                listView.onBottomComplete();
                ToastUtil.showToast(getActivity(), strMsg, 2000);
                super.onFailure(t, errrono, strMsg);
            }

            @Override
            public void onSuccess(Object result) {
                Log.i("test", result.toString() + "<<<<<<back");
                listView.onBottomComplete();
                try {
                    JbaseBean jbean = JSON.parseObject(result.toString(), JbaseBean.class);
                    if (jbean.J_return) {
                        // This page is the parameter, which shadows the field, so the choice
                        // follows the page that was requested.
                        if (page == 0) {
                            FileCache.saveFile(getActivity(), result.toString(), cacheUrl);
                            adapter.setdata(jbean.J_data);
                        } else {
                            List oldbeans = adapter.getdata();
                            oldbeans.addAll(jbean.J_data);
                            adapter.setdata(oldbeans);
                        }
                        adapter.notifyDataSetChanged();//更新数据
                        try {
                            // A short page marks the end: for example 12 items turns off the
                            // footer and auto-loading so no further page is requested.
                            if (jbean.J_data.size() < 20) {
                                listView.setOnBottomStyle(false);//是否设置底部显示
                                listView.setAutoLoadOnBottom(false);//是否自动加载更多
                                listView.onBottomComplete();
                                listView.setDropDownStyle(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listView.setOnBottomStyle(false);//是否设置底部显示
                            listView.setAutoLoadOnBottom(false);//是否自动加载更多
                            listView.setDropDownStyle(false);
                            listView.onBottomComplete();
                            ToastUtil.showToast(getActivity(), R.string.parse_getdata_not, 2000);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.parse_getdata_not, 2000);
                        listView.onBottomComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Stores the category in fields and in the arguments so a recreated fragment restores it; call
     * it before the fragment is added, since setArguments refuses once its state is saved.
     */
    public void setCategory(String url,int i) {
        this.baseUrl = url;
        typeId = i;
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, url);
        args.putInt(ARG_TYPE_ID, i);
        setArguments(args);
    }

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_TYPE_ID = "type_id";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built only on first use or after the weakly held one was collected.
        if (rootView == null || rootView.get() == null) {
            // a fragment the system recreates gets its category back from its arguments
            if (getArguments() != null) {
                baseUrl = getArguments().getString(ARG_SECTION_NUMBER, baseUrl);
                typeId = getArguments().getInt(ARG_TYPE_ID, typeId);
            }
            // Inflated with no parent; the container attaches it.
            View v = inflater.inflate(R.layout.list_ui, null);
            rootView = new WeakReference<View>(v);
            listView = (DropDownListView) v.findViewById(R.id.list);
            adapter = new EmojeAdapter();
            adapter.setactivity(getActivity());
            adapter.setdata(dataList);
            listView.setAdapter(adapter);
            // Loading starts only when the view is newly built, so a reused view keeps its list.
            loadData();
        } else {
            // A reused view must be detached from its old parent first, because a view can have
            // only one parent and the container would throw when adding it.
            ViewGroup parent = (ViewGroup) rootView.get().getParent();
            if (parent != null) {
                parent.removeView(rootView.get());
            }
        }
        return rootView.get();
    }
}
