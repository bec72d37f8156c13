/*
 * Shows a three-column grid of items fetched page by page from baseUrl plus a page number, with
 * the first page cached in a local file. initViews first shows the cached first page if one
 * exists, then always fetches page 1 to replace it. Pull-to-refresh repeats that fetch, and
 * scrolling near the end fetches the next page and appends it. loadPage runs MgtouAnycTask, whose
 * onResult chooses between append and replace and decides whether more pages exist. The page
 * counter and the adapter's list are shared by the scroll and refresh listeners.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MogtouAdapter;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.util.MgtouAnycTask;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MgtouFaceActivity extends BaseSwipeBackActivity {
    SmartRefreshLayout refreshLayout;
    /**
     * Page URLs are this prefix plus the page number; the first page's URL also serves as the
     * cache file key.
     */
    private String baseUrl = "https://www.jiuwa.net/design/tag/7/p-";
    /**
     * Last page requested; reset to 1 on refresh and incremented before each load-more.
     */
    private int page = 1;

    List<ResBean> resList = new ArrayList<>();
    RecyclerView recyclerView;
    private MogtouAdapter adapter;
    private boolean loading = false;
    /**
     * Fires load-more only while the adapter reports more pages, a flag that onResult sets from
     * the page size.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa","aa======onloadmorre");
            if(adapter.isCanLoadMore()){
                page ++;
                loadPage(page, true);
            }
        }
    };


    /**
     * position is the page number. cancheLocal true appends the result (load more); false replaces
     * the list and rewrites the first-page cache.
     */
    private void loadPage(final int position,final boolean cancheLocal) {
        final String requestUrl = baseUrl + position;
        this.loading = false;
        Log.d("aa", requestUrl);
        new MgtouAnycTask(MgtouFaceActivity.this, new OnBackBjLinstener() {
            @Override
            public void onResult(Object result) {
                // Ends the pull-to-refresh animation for every result, including load-more
                // results.
                MgtouFaceActivity.this.refreshLayout.finishRefresh();
                try {
                    // A result that is not a list ends in the catch block and shows the snackbar.
                    // A null result does too, because addAll throws before the size check is
                    // reached.
                    List<ResBean> list = (ArrayList<ResBean>) result;
                    if(cancheLocal) {//请求更多
                        adapter.getmList().addAll(list);
                    }else{
                        adapter.getmList().clear();
                        adapter.getmList().addAll(list);
                        // Saved under the page-1 key; every replace call in this class loads page
                        // 1, so the cache holds the latest first page.
                        FileCache.saveFile(MgtouFaceActivity.this, JSON.toJSONString(list), baseUrl + "1");
                    }
                   // Fewer than 15 items marks the last page. For example, 15 items keeps
                   // load-more on, while 9 items turns it off.
                   if(list ==null || list.size() < 15){
                       adapter.setLoadEnd(true);
                       adapter.setCanLoadMore(false);
                   }else {
                       adapter.setCanLoadMore(true);
                   }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Toast.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }

            }
        }).execute(requestUrl);
    }


    private void initViews() {
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration =new  SpacesItemDecoration(XUtil.dip2px(MgtouFaceActivity.this,2), XUtil.dip2px(MgtouFaceActivity.this,2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout rf) {
                // Resets paging and re-enables load-more before fetching page 1 to replace the
                // list.
                page = 1;
                adapter.setCanLoadMore(true);
                loadPage(page,false);
            }
        });
        adapter = new MogtouAdapter(this);
        adapter.setList(resList);

        recyclerView.setAdapter(adapter);

        // A cached first page, if any, is shown right away while the fresh request runs.
        String firstPage = baseUrl+"1";
        boolean fileexist = FileCache.fileexist(this, firstPage);
        if(fileexist){//加载缓存
            String readStr = FileCache.readFile(this, firstPage);
            // resList is rebound to the parsed list and handed to the adapter again; the refresh
            // is then posted through handler message 1.
            resList = JSON.parseArray(readStr,ResBean.class);
            adapter.setList(resList);
            handler.sendEmptyMessage(1);
        }

        // Always fetches page 1, whether or not a cache was found.
        loadPage(page,false);

    }


    /**
     * Message 1 refreshes the adapter from the main thread's queue; other message codes are passed
     * on unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==1){
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.name_mogtou);
        baseUrl = "https://www.jiuwa.net/design/tag/7/p-";
        setContentView(R.layout.activity_image_ui);
        initViews();
        initExtra();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){//返回
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initExtra() {
    }

}
