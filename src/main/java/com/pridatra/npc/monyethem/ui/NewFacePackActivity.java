/*
 * Shows a pull-to-refresh, endlessly scrolling list of face packs that is filled one page at a
 * time from a remote list address. loadPage hands the page address to PriseNewFacePackAcynOne,
 * whose callback appends the returned items to the adapter's list, advances the page counter and
 * decides whether more pages may be requested. Scrolling to the end, pulling to refresh and
 * onCreate all go through loadPage, and they share the page field and the adapter's can-load-more
 * flag. The list is redrawn through the handler.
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

import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.NewPacePackAdapter;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.util.PriseNewFacePackAcynOne;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线表情
 */
public class NewFacePackActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private String openId;
    private NewPacePackAdapter adapter;
    private ActionBar actionBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Fires when the list is scrolled near its end; it loads the next page only when the previous
     * load left paging enabled and at least one item is already shown, so the first page always
     * comes from onCreate or onRefresh.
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
     * Number of the next page to request; it starts at 1 and only moves forward once a result
     * arrives.
     */
    private int page = 1;
    /**
     * Created on the thread that builds the activity, so each message redraws the adapter on that
     * thread, whichever thread the result callback runs on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }

    };

    private void loadPage(final int pageNum) {
        // Paging is switched off before the request goes out, so further scroll events cannot
        // start a second load of the same page; only the result callback turns it back on.
        adapter.setCanLoadMore(false);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner is shown only for the first page; later pages load without it.
                if (pageNum == 1)
                    refreshLayout.setRefreshing(true);
            }
        });
        String url = "https://www.doutula.com/article/list/?page=" + pageNum;
        Log.i("aa", "url==========" + url);

        PriseNewFacePackAcynOne acynOne = new PriseNewFacePackAcynOne(this, new OnBackBjLinstener() {
            @Override
            public void onResult(Object object) {
                List mBeans = (ArrayList) object;
                Log.i("aa", mBeans.size() + "===mBeans");
                // page is advanced before the items are added, so the next scroll requests the
                // following page even if adding the items throws.
                page++;
                refreshLayout.setRefreshing(false);
                try {
                    adapter.getmList().addAll(mBeans);
                    handler.sendEmptyMessage(1);
                    // A full page holds at least 10 items: 10 or more turns paging back on, while
                    // 7 means the last page was reached and scrolling stops loading.
                    if (mBeans.size() < 10) {
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        acynOne.execute(url);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {
            // The shared sound player is released before the screen closes.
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
        // Window features have to be requested before any content is set, which is why this runs
        // ahead of super.onCreate and setContentView.
        setnotififull();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_ui);
        openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("最新表情包");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2)));
        adapter = new NewPacePackAdapter(this);
        // The adapter gets an empty list up front, so the size checks and addAll calls never run
        // before a list exists.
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
        // The gesture's own spinner is cleared at once; loadPage shows it again for page 1 while
        // the reload runs.
        refreshLayout.setRefreshing(false);
        if (NetWorkUtil.getinitstance().isnetnow(this)) {
            // Old items are dropped and page goes back to 1, so the reload starts from the first
            // page instead of appending to the old list.
            adapter.getmList().clear();
            page = 1;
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
            // KitKat and later get a translucent status bar; older versions set the
            // translucent-navigation flag instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

}
