/*
 * Shows a three-column grid of list entries loaded page by page from an address built from an
 * intent-supplied type number, with pull-to-refresh and load-more on scroll. onCreate picks the
 * action bar title and address prefix from that type, then setupViews wires the list, shows any
 * cached copy of page 1 and starts loadPage. loadPage runs SoAnyckTask, whose list callback
 * replaces the adapter's items for page 1 or appends for later pages, caches large pages, advances
 * pageIndex and re-enables canLoadMore. Those two fields are shared by the scroll listener, the
 * refresh listener and the callback, so scrolling starts no new page while one is loading.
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

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.view.PullToRefreshRecyclerView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.SoAdapter;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.orc.OnBackLinstenr;
import com.pridatra.npc.monyethem.orc.SoAnyckTask;

import java.util.ArrayList;
import java.util.List;

public class HistoyTypeActivity extends BaseSwipeBackActivity {
    /**
     * Starting list handed to the adapter; setupViews replaces it with the parsed cache of page 1
     * when that cache exists.
     */
    List<Jc_HttpCData> items = new ArrayList<Jc_HttpCData>();
    /**
     * Gate for scroll-triggered loading: false until the first page callback, cleared again at the
     * start of each loadPage.
     */
    private boolean canLoadMore = false;
    /**
     * Type number from the intent (default 1); it selects both the action bar title and the
     * address prefix.
     */
    private int listType;
    private PullToRefreshRecyclerView pullRefreshView;
    private SoAdapter adapter;
    private Handler ignoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Redraws the list on the main thread for what 1 only; setupViews sends it after putting
     * cached items into the adapter.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Address prefix; the page number and ".html" are appended to it. onCreate overwrites it from
     * listType before setupViews reads it.
     */
    private String baseUrl = "http://mingyan.jokeji.cn/juzi/gaoxiao/list_";

    /**
     * Next page to request: starts at 1, rises by one after each page callback and is reset to 1
     * by pull-to-refresh.
     */
    private int pageIndex = 1;

    private GridLayoutManager gridLayoutManager;

    /**
     * Builds the page address from baseUrl and page, e.g. page 3 gives prefix + "3.html", which is
     * also the cache key for that page.
     */
    private void loadPage(String url, final int page) {
        final String pageUrl = baseUrl + page + ".html";
        // Cleared before the async task starts so scroll events that arrive during the load do not
        // request the same page again.
        canLoadMore = false;
        Log.d("aa", pageUrl);

        new SoAnyckTask(this, new OnBackLinstenr() {
            @Override
            public void onDataLoaded(J_HttpBaseData bean) {
            }

            @Override
            public void onListLoaded(List<Jc_HttpCData> beans) {
                refreshHandler.sendEmptyMessage(2);
                // A first page replaces the adapter's list; an empty first page leaves the old
                // items on screen and shows a snackbar instead of clearing them.
                if (page == 1) {
                    if (beans.size() != 0) {
                        adapter.setItems(beans);
                        pullRefreshView.setRefreshing(false);
                    } else {
                        Snackbar.make(pullRefreshView, R.string.reflash_work, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } else {
                    // Later pages are appended in place to the list the adapter already holds.
                    adapter.getItems().addAll(beans);
                }

                // Only pages with 10 or more entries are written to the cache as JSON under their
                // address; setupViews later reads back the page 1 entry.
                if (beans != null && beans.size() > 9) {
                    String result = JSON.toJSONString(beans);
                    FileCache.saveFile(HistoyTypeActivity.this, result, pageUrl);
                }

                adapter.notifyDataSetChanged();
                // Runs after every callback, so after a refresh loads page 1 the next scroll load
                // asks for page 2.
                pageIndex++;
                canLoadMore = true;
                pullRefreshView.onFinishLoading(true, false);
            }
        }).execute(pageUrl);

    }

    /**
     * 设置各个View
     */
    private void setupViews() {

        // The adapter is set before the cache read and the first loadPage, because both paths push
        // items into it.
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.review);
        pullRefreshView.setSwipeEnable(true);

        gridLayoutManager = new GridLayoutManager(this, 3);
        pullRefreshView.setLayoutManager(new GridLayoutManager(this, 3));
        // Loads the next page when a fling is settling and the last item is visible, e.g. first
        // visible 27 + 3 visible == 30 total.
        pullRefreshView.addOnScrollListener(new PullToRefreshRecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
            }

            @Override
            public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (this.scrollState == RecyclerView.SCROLL_STATE_SETTLING
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Skipped while a page is loading, since loadPage clears canLoadMore until its
                    // callback runs.
                    if (canLoadMore) {
                        loadPage(baseUrl, pageIndex);
                    }
                }
            }

        });

        pullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新：从第一页重新加载

                Log.i("aa", "================onRefresh=======");
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                pageIndex = 1;
                loadPage(baseUrl, pageIndex);
            }
        });
        adapter = new SoAdapter();
        adapter.setActivity(this);
        adapter.setItems(items);
        pullRefreshView.setAdapter(adapter);
        pullRefreshView.onFinishLoading(true, false);

        // Same key that loadPage writes for page 1 with the current prefix, so the last saved
        // first page shows before the network reply arrives.
        String url = baseUrl + 1 + ".html";
        if (FileCache.fileexist(this, url)) {
            items = JSON.parseArray(FileCache.readFile(this, url), Jc_HttpCData.class);
            adapter.setItems(items);
            refreshHandler.sendEmptyMessage(1);
        }
        // pageIndex is still 1 here, so this first load replaces the cached items when it
        // succeeds.
        loadPage(baseUrl, pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extra falls back to type 1.
        listType = getIntent().getIntExtra("intentkey_value", 1);

        setnotififull();

        ActionBar actionBar = getSupportActionBar();
        // 设置左上角图标为返回
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 左上角图标启用
        actionBar.setDisplayShowHomeEnabled(true);

        // Types 1 to 11 each map to their own title string; any other value keeps the default
        // title.
        switch (listType) {
            case 1:
                actionBar.setTitle(R.string.menu_str_1);
                break;
            case 2:
                actionBar.setTitle(R.string.menu_str_2);
                break;
            case 3:
                actionBar.setTitle(R.string.menu_str_3);
                break;
            case 4:
                actionBar.setTitle(R.string.menu_str_4);
                break;
            case 5:
                actionBar.setTitle(R.string.menu_str_5);
                break;
            case 6:
                actionBar.setTitle(R.string.menu_str_6);
                break;
            case 7:
                actionBar.setTitle(R.string.menu_str_7);
                break;
            case 8:
                actionBar.setTitle(R.string.menu_str_8);
                break;
            case 9:
                actionBar.setTitle(R.string.menu_str_9);
                break;
            case 10:
                actionBar.setTitle(R.string.menu_str_10);
                break;
            case 11:
                actionBar.setTitle(R.string.menu_str_11);
                break;
        }

        // Set before setupViews, so the cache lookup and the first load both use this type's
        // prefix.
        baseUrl = "http://www.quanshu.net/list/" + listType + "_";

        setContentView(R.layout.histoytype_ui);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.so_muen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听左上角的返回箭头

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
