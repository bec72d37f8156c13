/*
 * Shows a three-column grid of emoticon entries fetched page by page from a remote listing, with
 * pull-to-refresh and paging as the user scrolls. onCreate inflates and wires the view, and
 * onCreateView only returns it. loadPage turns paging off and starts an async parse task for the
 * page URL. The task's callback replaces or extends the adapter list, advances the shared page
 * counter, and turns paging back on when the page is full enough. Larger results are also written
 * to a file cache keyed by baseUrl, which is read back on start.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.WeChatFaceAdapter;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.orc.PriseWeChatFaceAcnyTask;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WchatFaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WeChatFaceAdapter adapter;
    /**
     * Used only as the file cache key; loadPage builds its request URL by writing the same prefix
     * out again.
     */
    String baseUrl="http://www.wxcha.com/biaoqing/t/doutu/update_";
    /**
     * Next page to request; each result in loadPage's callback advances it, and onRefresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * The callback posts here, so the adapter learns of the changed list through this handler
     * rather than by a direct call.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };


    /**
     * Needs rootView set first; the adapter starts with an empty list that loadPage and the cache
     * read fill later.
     */
    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(
                XUtil.dip2px(getActivity(), 2), XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(decoration);
        adapter = new WeChatFaceAdapter(getActivity());
        adapter.setList(new ArrayList());
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int pageIndex) {
        // Blocks onLoadMore until this request's result comes back, so scrolling cannot start a
        // second request for the same page.
        adapter.setCanLoadMore(false);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Only the first page shows the refresh spinner; posting defers it until the
                // layout can display it.
                if (pageIndex == 1) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
        // For pageIndex 3 this gives ...update_3.html.
        String url = "http://www.wxcha.com/biaoqing/t/doutu/update_" + pageIndex
                + ".html";
        Log.i("aa", "url==========" + url);
        new PriseWeChatFaceAcnyTask(getActivity(), new OnBackBjLinstener() {
            @Override
            public void onResult(Object values) {
                final ArrayList<ResBean> mBeans = (ArrayList<ResBean>) values;
                Log.i("aa", mBeans.size() + "===mBeans");
                // Advances on every result, so once page 1 arrives the next onLoadMore asks for
                // page 2.
                page++;
                refreshLayout.setRefreshing(false);
                try {
                    // Page 1 replaces what is shown, including a list set from the cache; later
                    // pages append.
                    if (pageIndex == 1) {
                        adapter.getmList().clear();
                    }
                    adapter.getmList().addAll(mBeans);
                    handler.sendEmptyMessage(1);
                    // Fewer than five items is taken as the last page: 4 items stop paging, while
                    // 5 or more allow it.
                    if (mBeans.size() <5) {
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Replace the cached list when more than nine items came back
                if(mBeans.size()>9){
                    // The old file is removed before the new JSON is written under the same key; a
                    // result of 5 to 9 items still allows paging but leaves the old cache in
                    // place.
                    FileCache.deleteFile(getActivity(),baseUrl);
                    String beanString= JSON.toJSONString(mBeans);
                    FileCache.saveFile(getActivity(),beanString,baseUrl);
                }

            }
        }).execute(url);
    }

    public static WchatFaceFragment newInstance() {
        WchatFaceFragment fragment = new WchatFaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the argument only when it is a List; anything else, null included, is ignored.
     */
    protected void clearList(Object list) {
        if (list instanceof List) {
            List mlist = (List) list;
            mlist.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("aa", "======onCreateView=");
        // The request starts before the cache is read; page 1's result replaces the cached list
        // shown meanwhile.
        loadPage(page);
        // Show the cached list, if any
        if(FileCache.fileexist(getContext(),baseUrl)){
            // The cached JSON is parsed back into ResBean objects, and the adapter gets this new
            // list in place of its current one.
            List<ResBean> mStrings=JSON.parseArray(FileCache.readFile(getActivity(), baseUrl),ResBean.class);
            adapter.setList(mStrings);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("aa", "======onCreate=");
        try {
            // Inflated here rather than in onCreateView so that initView runs here; onCreateView
            // just hands this view back.
            rootView = getActivity().getLayoutInflater().inflate(
                    R.layout.online_ui, null);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("aa", "======onCreateView=");
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter holds when the fragment is destroyed.
        clearList(adapter.getmList());
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; loadPage(1) shows it again through its posted runnable.
        refreshLayout.setRefreshing(false);
        if (NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            // Reset so that the callback's increment leaves page at 2 after this reload.
            page = 1;
            loadPage(1);
        } else {
            Snackbar.make(refreshLayout, R.string.un_net_err, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {
            Log.i("aa", "onLoadMore===================");
            if (adapter.isCanLoadMore()) {
                // With an empty list nothing is requested, even when paging is allowed.
                if (adapter.getmList().size() == 0) {
                    return;
                }
                loadPage(page);
            }
        }
    };
}
