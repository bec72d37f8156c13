/*
 * Shows a pull-to-refresh, endlessly scrolling list of videos fetched page by page as JSON over
 * HTTP. loadPage issues a FinalHttp GET for one page and then parses the reply into JbaseBean.
 * When J_return is set, it appends J_data to the adapter's list, and it uses the size of J_data to
 * decide whether further pages may be requested. Scroll-to-end, pull-to-refresh and onCreate all
 * call loadPage and share the page counter and the adapter's can-load-more flag. Adapter redraws
 * go through the handler.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.OnLineVideoAdapter;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 在线视频
 */
public class OnLineVideoActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private String openId;
    private OnLineVideoAdapter adapter;
    private ActionBar actionBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Loads the next page when the list nears its end, but only if the last load enabled paging
     * and the list already holds items.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa", "onLoadMore===================");
            if (!adapter.isCanLoadMore())
                return;
            if (adapter.getmList().size() == 0)
                return;
            loadPage(page);
        }
    };
    /**
     * Pages here start at 0. The first success moves page to 1, so the first scroll requests
     * page=1.
     */
    private int page = 0;
    /**
     * Bound to the creating thread's looper; sending a message there runs notifyDataSetChanged on
     * that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }

    };

    private void loadPage(final int pageNum) {
        // Turning paging off before the request stops repeated scroll callbacks from sending the
        // same page twice while one is in flight.
        adapter.setCanLoadMore(false);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the face-pack list, the spinner shows for every page, not just the first.
                refreshLayout.setRefreshing(true);
            }
        });
        String url = "http://videos.example/emoje_controll/getVideos.php?page=" + pageNum;
        Log.i("aa", "url==========" + url);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("aa", s + "============reback");
                page++;
                refreshLayout.setRefreshing(false);
                try {
                    JbaseBean mBeans = JSON.parseObject(s, JbaseBean.class);
                    // When J_return is false nothing is added, but the list is still redrawn. The
                    // paging decision below still reads J_data.
                    if (mBeans.J_return) {
                        adapter.getmList().addAll(mBeans.J_data);
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    // The server's page size is taken as 20: 20 items re-enable paging, while 12
                    // marks the end. If parsing throws before this line, paging stays off from the
                    // start of loadPage.
                    if (mBeans.J_data.size() < 20) {
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String msg) {
                Log.i("aa", msg + "============reback");
                refreshLayout.setRefreshing(false);
                adapter.setCanLoadMore(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {
            // Releases the shared sound player before closing.
            SoundControl.getInstance(this).release();
            finish();
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, since the no-title feature must be requested before content
        // is set.
        setnotififull();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_ui);
        openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("表情视频");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2)));
        adapter = new OnLineVideoAdapter(this);
        // An empty list is installed before the first load, so getmList is never read before it
        // exists.
        adapter.setList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        loadPage(page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Hides the gesture spinner at once; loadPage posts it visible again for the reload.
        refreshLayout.setRefreshing(false);
        if (NetWorkUtil.getinitstance().isnetnow(this)) {
            // Clears the old items and resets page to 0, so the reload begins at the first page
            // instead of appending.
            adapter.getmList().clear();
            page = 0;
            loadPage(page);
        } else {
            Snackbar.make(refreshLayout, R.string.un_net_err, Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @SuppressLint("InlinedApi")
    public void setnotififull() {
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏（且盖住状态栏）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and later make the status bar translucent; earlier versions flag the
            // navigation bar translucent instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

}
