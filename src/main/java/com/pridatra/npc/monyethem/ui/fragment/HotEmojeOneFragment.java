/*
 * Shows a pull-to-refresh, endlessly scrolling list of face-pack items fetched page by page. The
 * view tree is inflated and wired once in onCreate, and onCreateView just returns it. loadPage
 * starts a fetch through PriseFacePackAcnyOne, and its callback replaces or extends the adapter's
 * list, advances the shared page counter, decides whether more can load and caches results of ten
 * or more items as JSON in FileCache. The scroll listener and onRefresh both drive loadPage.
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
import com.pridatra.npc.monyethem.adapter.PacepackAdapter;
import com.pridatra.npc.monyethem.bean.PacePackBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.util.PriseFacePackAcnyOne;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotEmojeOneFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    RecyclerView recyclerView;
    PacepackAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Fixed cache key under which a result's JSON is stored and read back; it does not change with
     * the page being fetched.
     */
    String pageUrl="https://www.jiuwa.net/face/p-1";

    /**
     * Next page to request; starts at 1, is incremented by each result and is reset to 1 by a
     * refresh.
     */
    private int page=1;

    /**
     * Redraws the list after the fetch callback has changed the adapter's items.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    private void initViews(){
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        SpacesItemDecoration decoration=new SpacesItemDecoration(XUtil.dip2px(getActivity(),2),XUtil.dip2px(getActivity(),2));
        recyclerView.addItemDecoration(decoration);
        adapter=new PacepackAdapter(getActivity());
        adapter.setList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for the next page only while the adapter allows loading and already holds items, so an
     * empty list never triggers load-more.
     */
    RecyclerOnScrollListener scrollListener=new RecyclerOnScrollListener(){

        @Override
        public void onLoadMore() {
            Log.i("aa","onLoadMore===================");
            if(adapter.isCanLoadMore()) {
                if(adapter.getmList().size()!=0){
                    loadPage(page);
                }
                else {
                    return;
                }
            }
        }
    };

    private void loadPage(final int pageNum){
        // Blocks further load-more until the result decides whether more pages remain.
        adapter.setCanLoadMore(false);
        // The spinner is shown only for the first page; later pages load without it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(pageNum==1) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
        String url = "https://www.jiuwa.net/face/p-" + pageNum;
        Log.i("aa","url=========="+url);
        new PriseFacePackAcnyOne(getActivity(), new OnBackBjLinstener() {
            @Override
            public void onResult(Object data) {
                List<PacePackBean> mBeans = (ArrayList<PacePackBean>) data;
                Log.i("aa",mBeans.size()+"===mBeans");
                // Example: a result for page 1 moves page to 2, so the next scroll-triggered load
                // requests page 2.
                page++;
                refreshLayout.setRefreshing(false);
                try {
                    if (pageNum == 1) {
                        adapter.getmList().clear();
                    }
                    adapter.getmList().addAll( mBeans);
                    handler.sendEmptyMessage(1);
                    // Fewer than five items is treated as the last page: 4 items turns load-more
                    // off, while 5 or more keeps it on.
                    if (mBeans.size() < 5) {
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Only results of ten or more items overwrite the cache, and because the key is
                // always pageUrl, the last such page fetched is the one read back at startup.
                if(mBeans.size()>9){
                    FileCache.deleteFile(getActivity(),pageUrl);
                    String jsonList = JSON.toJSONString(mBeans);
                    FileCache.saveFile(getActivity(),jsonList,pageUrl);
                }
            }
        }).execute(url);
    }


    public static HotEmojeOneFragment newInstance() {
        HotEmojeOneFragment fragment = new HotEmojeOneFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * Clears the argument when it is a List; anything else, including null, is ignored.
     */
    protected void clearList(Object object){
        if(object instanceof List<?>){
            List<?> mlist=(List<?>)object;
            mlist.clear();
        }
    }

    /**
     * The request starts before the cached list is installed. Page 1's result replaces the cached
     * items.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("aa","======onCreateView=");
        loadPage(page);
        // Without a cache file the list stays empty until the request returns.
        if(FileCache.fileexist(getActivity(),pageUrl)){
            String json = FileCache.readFile(getActivity(), pageUrl);
            List<PacePackBean> list=JSON.parseArray(json,PacePackBean.class);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("aa","======onCreate=");
        try{
            // Inflated here with no parent rather than in onCreateView, so the adapter and views
            // exist before onActivityCreated calls loadPage.
            rootView = (View) getActivity().getLayoutInflater().inflate(R.layout.online_ui,null);
            initViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.i("aa","======onCreateView=");

        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        clearList(adapter.getmList());
    }

    @Override
    public void onRefresh() {
        // The indicator is cleared at once; loadPage turns it back on for page 1 when the network
        // is available.
        refreshLayout.setRefreshing(false);
        if(NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            page = 1;
            loadPage(page);
        }
        else {
            Snackbar.make(refreshLayout,R.string.un_net_err,Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }
}
