/*
 * Lists the images of one category in a three-column grid. The category arrives as a serialized
 * ResBean: its imgType becomes the action bar title and its imgTypeUrl is passed to
 * PriseWeChatFaceInfoAnyceTask. That task's callback replaces the adapter's list and refreshes the
 * grid. A banner ad is attached after the views are built, and pull-to-refresh is disabled, so the
 * list is loaded once per activity creation.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.WeChatFaceAdapter;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.orc.PriseWeChatFaceInfoAnyceTask;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WeChatFaceInfoactivity extends BaseSwipeBackActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WeChatFaceAdapter adapter;
    String typeUrl;
    List<ResBean> resList = new ArrayList<>();
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a ResBean under this key; if it is absent, resBean is null and
        // reading its fields below throws.
        ResBean resBean = (ResBean) getIntent().getSerializableExtra("intentkey_value");
        setnotififull();
        // This relies on the activity theme providing a support action bar, since the result is
        // used without a null check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(resBean.imgType);
        // Stored before initViews, because initViews ends by calling loadData(typeUrl).
        typeUrl = resBean.imgTypeUrl;
        // The layout must be set before initViews and initAd, because both look up views by id.
        setContentView(R.layout.base_list_ui);
        initViews();

        initAd();
    }

    private void initAd() {

        new AdViewUtil().addBannerView(this, (RelativeLayout) findViewById(R.id.gdtrview));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // This matches the up arrow enabled in onCreate, so tapping it closes the screen.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData(String url) {
        Log.d("aa", url);
        new PriseWeChatFaceInfoAnyceTask(this, new OnBackBjLinstener() {
            @Override
            public void onResult(Object obj) {
                handler.sendEmptyMessage(2);
                // The callback result is treated as a list. A non-empty result replaces the
                // adapter's list. An empty one keeps the current list and shows a Snackbar with
                // duration 0, which is Snackbar.LENGTH_LONG.
                List tlist = (ArrayList) obj;
                if (tlist.size() != 0) {
                    adapter.setList(tlist);
                } else {
                    Snackbar.make(recyclerView, R.string.reflash_work, 0).setAction("Action", null).show();
                }
                tlist.size();

                // Runs after either branch, so the grid redraws even when only the Snackbar was
                // shown.
                adapter.notifyDataSetChanged();
            }
        }).execute(url);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Disabled so that the user cannot trigger a refresh; the layout only wraps the list here.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Uses the same 2 dip spacing for both arguments, converted to pixels by XUtil.dip2px.
        SpacesItemDecoration dit = new SpacesItemDecoration(XUtil.dip2px(this, 2.0F), XUtil.dip2px(this, 2.0F));
        recyclerView.addItemDecoration(dit);
        adapter = new WeChatFaceAdapter(this);
        // Gives the adapter an empty list before the asynchronous load, so the grid can be drawn
        // while waiting.
        adapter.setList(new ArrayList<>());
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        // The load starts last, once the adapter is attached, because the callback writes into
        // that adapter.
        loadData(typeUrl);
    }
}
