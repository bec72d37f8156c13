/*
 * Shows a vertical, paged list of face-pack items with swipe-to-refresh and a file cache of page
 * 1. The view is inflated and wired in onCreate and handed back by onCreateView. onActivityCreated
 * requests page 1 and then shows any cached page-1 list in the meantime. loadPage parses one page
 * URL asynchronously; its callback fills the adapter's list, advances the shared page counter and
 * decides from the item count whether scrolling may load more. The end-of-scroll listener and
 * pull-to-refresh both go through loadPage, so the page field and the adapter's load-more flag are
 * the state they share.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.pridatra.npc.monyethem.adapter.NewPacePackAdapter;
import com.pridatra.npc.monyethem.bean.PacePackBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.util.PriseNewFacePackAcynOne;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewEmojeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    NewPacePackAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Next page to request. It starts at 1, each result callback advances it, and a refresh resets
     * it to 1.
     */
    private int page = 1;
    // Key of the local list cache
    String url="https://www.doutula.com/article/list/?page=1";
    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. The message
     * code is ignored: any message just redraws the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    public NewEmojeFragment() {
    }
    /**
     * Needs rootView to be inflated already. Spacing of 2 dp is converted to pixels for both the
     * side and the item gap.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        int mleft = 2;
        int mtopItem = 2;

        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), mleft), XUtil.dip2px(getActivity(), mtopItem));

        recyclerView.addItemDecoration(decoration);
        adapter = new NewPacePackAdapter(getActivity());
        // The adapter starts with an empty list, which the result callback later clears and fills
        // in place.
        adapter.setList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }
    public static NewEmojeFragment newInstance() {
        Bundle args = new Bundle();
        NewEmojeFragment fragment = new NewEmojeFragment();
        fragment.setArguments(args);
        return fragment;
    }
   /**
    * Clears the argument only if it is a List; anything else, including null, is left alone.
    */
   protected void clearItems(Object obj) {
        if (obj instanceof List<?>)
            ((List<?>) obj).clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("aa","======onCreateView=");
        // The request starts before the cache is read. The cached list then replaces the adapter's
        // list until page 1's result replaces the cached items.
        loadPage(page);
        // A cached page exists only after an earlier page-1 result had 10 or more items.
        if (FileCache.fileexist(getActivity(), url)){
            String json=FileCache.readFile(getActivity(),url);
            List<PacePackBean> mAllBeans= JSON.parseArray(json, PacePackBean.class);
            adapter.setList(mAllBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("aa","======onCreate=");
        try {
            // Inflated once with no parent, so every onCreateView call returns this same view. A
            // failure here is only printed.
            rootView = getActivity().getLayoutInflater().inflate(R.layout.online_ui, null);
            initView();
        }catch (Exception ev){
            ev.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        Log.i("aa","======onCreateView=");
        return rootView;
    }
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa","onLoadMore===================");
            // Load-more is off while a request is running, because loadPage clears the flag, so
            // scroll events during a request start no second one.
            if (adapter.isCanLoadMore() ) {
                // With an empty list, scrolling requests nothing, even when load-more is on.
                if (adapter.getmList().size()==0){
                    return;
                }
                loadPage(page);
            }

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearItems(adapter.getmList());
    }
    @Override
    public void onRefresh() {
        // Stops the pull gesture's spinner at once; loadPage shows it again for page 1.
        refreshLayout.setRefreshing(false);
        // When offline, page keeps its value and only a Snackbar is shown.
        if (NetWorkUtil.getinitstance().isnetnow(getActivity())){
            page=1;
            loadPage(page);
        }else {
            Snackbar.make(refreshLayout, R.string.un_net_err, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return;
        }
    }
    private void loadPage(final int pageNum) {
        adapter.setCanLoadMore(false);
        // Posted to the view's queue so the spinner change runs on the UI thread after pending
        // layout. Only page 1 shows it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (pageNum == 1)
                    refreshLayout.setRefreshing(true);
            }
        });
        String pageUrl = "https://www.doutula.com/article/list/?page=" + pageNum;
        Log.i("aa", "url==========" + pageUrl);
        new PriseNewFacePackAcynOne(getActivity(), new OnBackBjLinstener() {
            @Override
            public void onResult(Object obj) {
                List<PacePackBean> mBeans = (ArrayList<PacePackBean>) obj;
                Log.i("aa", mBeans.size() + "===mBeans");
                // Advances on every result, whatever pageNum was. After the first page-1 result,
                // page is 2, so the next scroll asks for page 2.
                ++page;
                refreshLayout.setRefreshing(false);
                try {
                    // Page 1 empties the list in place before adding, so the cached items shown
                    // earlier disappear.
                    if (pageNum == 1) {
                        adapter.getmList().clear();
                    }
                    adapter.getmList().addAll(mBeans);
                    handler.sendEmptyMessage(1);
                    // Fewer than 5 items is taken as the last page. For example, 4 items turn
                    // load-more off and 5 turn it on.
                    if (mBeans.size() < 5) {
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }
                } catch (Exception ev) {
                    ev.printStackTrace();
                }
                // Only a page 1 of 10 or more items is cached, under the page-1 URL.
                if (pageNum == 1 && mBeans.size()>9){
                    // The old cache file is deleted before the new JSON is written under the same
                    // key.
                    FileCache.deleteFile(getActivity(),url);
                    String json=JSON.toJSONString(mBeans);
                    FileCache.saveFile(getActivity(), json, url);
                }

            }
        }).execute(pageUrl);
    }

}
