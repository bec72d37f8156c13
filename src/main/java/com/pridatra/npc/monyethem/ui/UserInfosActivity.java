/*
 * Lists the signed-in user's own videos in a three-column grid with pull-to-refresh and paged
 * loading. onCreate shows the nickname and avatar from preferences, sets up the grid and requests
 * page 0. loadVideos GETs one page by OpenId and page number; a success advances page, appends
 * items and notifies the adapter through the handler. Scrolling to the end calls onLoadMore, which
 * requests the next page only when the adapter allows more loading and already has items. A
 * refresh resets page, hasMore and the list before loading again.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoAdapter;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;

public class UserInfosActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private String openId;
    private SwipeRefreshLayout refreshLayout;
    private VideoAdapter videoAdapter;
    /**
     * Requests the next page only when the adapter's flag allows it and the list already holds
     * items, using the field page.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa", "onLoadMore===================");
            if (videoAdapter.isCanLoadMore()) {
                // An empty list means no page has arrived yet, so scrolling issues no request.
                if (videoAdapter.getmList().size() == 0) return;
                loadVideos(page);
            }
        }
    };
    /**
     * Next page to request; it advances only in the success callback and is reset to 0 by refresh.
     */
    private int page = 0;
    /**
     * Redraws the grid through the message queue; the message's what value is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            videoAdapter.notifyDataSetChanged();

            super.handleMessage(msg);
        }
    };
    /**
     * Set false when the server returns J_return false; only onRefresh sets it back.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_ui);

        openId = Sharedpreference.getinitstance(UserInfosActivity.this).getstring("OpenId");
        TextView title = (TextView) findViewById(R.id.iv_title);

        title.setText(R.string.u_pblish_);

        TextView textView = (TextView) findViewById(R.id.name);
        ImageView imageView = (ImageView) findViewById(R.id.image0);
        textView.setText(Sharedpreference.getinitstance(UserInfosActivity.this).getstring("nickname"));
        Glide
                .with(this)
                .load(Sharedpreference.getinitstance(UserInfosActivity.this).getstring("user_image"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView refreshList = (RecyclerView) findViewById(R.id.review);
        refreshList.setHasFixedSize(true);
        refreshList.addOnScrollListener(scrollListener);
        // Three columns with 2dp spacing converted to pixels.
        refreshList.setLayoutManager(new GridLayoutManager(this, 3));
        refreshList.addItemDecoration(
                new SpacesItemDecoration(
                        XUtil.dip2px(UserInfosActivity.this, 2),
                        XUtil.dip2px(UserInfosActivity.this, 2)
                )
        );


        videoAdapter = new VideoAdapter(this);
        // An empty list is set so that loadVideos can append into getmList().
        videoAdapter.setList(new ArrayList<>());
        refreshList.setAdapter(videoAdapter);
        loadVideos(page);

        // Two close handlers: back also releases the SoundControl instance, backview only
        // finishes.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The parameter shadows the field; the callback advances the field through
     * UserInfosActivity.this.page. Paging is disabled first so scroll events during the request
     * issue no second one, and stays disabled if hasMore is already false.
     */
    private void loadVideos(int page) {
        videoAdapter.setCanLoadMore(false);
        if (!hasMore)
            return;
        // Posted so the spinner is set through the layout's message queue.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        String url = "http://video.example/video_getselfvideo.php?openId=" + openId + "&page=" + page;
        Log.i("aa", "url==========" + url);
        HttpMannanger.httpGet(this, url, new HttpCallBack() {
            @Override
            public void onSuccess(Object msg) {
                // The page counter advances on every success callback, before the body is parsed.
                UserInfosActivity.this.page++;
                refreshLayout.setRefreshing(false);
                try {
                    JbaseBean bean = JSON.parseObject(msg.toString(), JbaseBean.class);
                    if (bean.J_return) {
                        videoAdapter.getmList().addAll(bean.J_data);
                        handler.sendEmptyMessage(1);
                    } else {
                        hasMore = false;
                    }
                    // Twenty is the full page size: 20 items re-enable paging, while 13 mark the
                    // last page and keep it disabled.
                    if (bean.J_data.size() < 20)
                        videoAdapter.setCanLoadMore(false);
                    else
                        videoAdapter.setCanLoadMore(true);

                } catch (Exception e) {
                    // On a parse error paging stays disabled from the start of loadVideos.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object msg) {
                ToastUtil.showToast(UserInfosActivity.this, msg.toString(), 2000);
                refreshLayout.setRefreshing(false);
                // After an error no further page loads until a refresh.
                videoAdapter.setCanLoadMore(false);
            }

            @Override
            public void onFailure(Object msg) {
                ToastUtil.showToast(UserInfosActivity.this, msg.toString(), 2000);
                refreshLayout.setRefreshing(false);
                videoAdapter.setCanLoadMore(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            SoundControl.getInstance(this).release();
            finish();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {


        return super.onContextItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onRefresh() {
        // The spinner is hidden here; loadVideos shows it again once the network check passes.
        refreshLayout.setRefreshing(false);
        if (!NetWorkUtil.getinitstance().isnetnow(UserInfosActivity.this)) {
            // When offline, the current list, page and hasMore are kept as they were.
            Snackbar.make(refreshLayout, R.string.un_net_err, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return;
        }
        // a refresh starts again from the first page
        page = 0;
        hasMore = true;
        // Clearing first stops page 0 from being appended after old items; hasMore is reset
        // because false would make loadVideos return at once.
        videoAdapter.getmList().clear();
        loadVideos(page);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen before the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
