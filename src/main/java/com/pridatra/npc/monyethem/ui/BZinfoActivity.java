/*
 * Lists the images of one category in a three-column grid. onCreate reads an ImageTypeBean from
 * the intent and sets the title from it. initRecycler puts the cover image in as the first item
 * and attaches the adapter. loadImages then fetches the category's image list by listId with one
 * GET. It appends the list, sometimes with an ad placeholder, behind the cover and re-adds the
 * footer. Pull-to-refresh and load-more are both turned off, so this single fetch is the only load
 * of data.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BZimageAdapter;
import com.pridatra.npc.monyethem.bean.ImageTypeBean;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.RecyclerFooterView;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class BZinfoActivity extends BaseSwipeBackActivity {

    private BZimageAdapter adapter;
    ImageTypeBean imageType;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<ResBean> resList = new ArrayList<>();

    private void loadImages(ImageTypeBean mImageType) {
        // Without a network the method returns silently, and the grid shows only the cover item.
        boolean isNetAval = NetWorkUtil.getinitstance().mNetType(this);
        if (!isNetAval) {
            return;
        }
        ProgressBarUitl.getInstance().showDialog(this, "正在加载数据");
        final String httpUrl = "http://app.example/riddle_control/getInfos.php?pid=" + mImageType.listId;
        FinalHttp mFinalHttp = new FinalHttp();
        mFinalHttp.get(httpUrl, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa", reback + "============reback");
                try {
                    // Any parse or list error goes to the catch, which shows a failure Snackbar.
                    // The footer reset below runs in both cases, because it sits outside the try.
                    List<ResBean> tempList = JSON.parseArray(reback, ResBean.class);
                    // The ad placeholder is inserted only when the AddView_TAG preference is true.
                    // Because resList already holds the cover at index 0, a list of 10 results
                    // puts the ad at index 5 of the whole list. A list of 2 results puts it at
                    // index 3, the last slot.
                    if (Sharedpreference.getinitstance(BZinfoActivity.this).getBooleanf("AddView_TAG")) {
                        ResBean addViewBean = new ResBean();
                        addViewBean.isAdview = true;
                        // the ad goes at position 4, or at the end of shorter lists
                        tempList.add(Math.min(4, tempList.size()), addViewBean);
                    }

                    // resList is the same list the adapter was built with, so results are appended
                    // after the cover rather than replacing it.
                    resList.addAll(tempList);
                    adapter.setEnableLoadMore(false);
                    adapter.setList(resList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
                // The footer is removed before one is added, so a second successful load cannot
                // stack two footers.
                adapter.removeAllFooterView();
                adapter.addFooterView(new RecyclerFooterView(BZinfoActivity.this));
                adapter.notifyDataSetChanged();

            }

            // On failure no footer is added and the progress dialog is closed.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshLayout.finishRefresh();
                adapter.setEnableLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
    }

    private void initRecycler() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);

        // The cover item sets only imgpath; isAdview keeps its default.
        ResBean firstData = new ResBean();
        firstData.imgpath = imageType.coverImg;
        resList.add(firstData);

        adapter = new BZimageAdapter(resList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int position = 2;//指定间隔值
        // The spacing of 2 dp is converted to pixels and passed for both arguments.
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this, position), XUtil.dip2px(this, position));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    private void initAd() {
        final AdViewUtil adViewUtil = new AdViewUtil();
        adViewUtil.loadInterstitialAds(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageType must not be null: the title, initRecycler and loadImages all read it.
        imageType = (ImageTypeBean) getIntent().getSerializableExtra("intentkey_value");
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        setContentView(R.layout.activity_image_ui);
        ((TextView) findViewById(R.id.iv_title)).setText(imageType.typeInfo);

        // initRecycler must run before loadImages, because the load callbacks use adapter and
        // refreshLayout.
        initRecycler();
        loadImages(imageType);
        initAd();
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
