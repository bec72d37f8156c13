/*
 * Shows the images that belong to one item passed in the intent. onCreate reads a ResBean under
 * the key "intentkey_value" and titles the screen with its typeInfo. initViews then seeds the grid
 * with that item's cover image as the first entry, and loadInfos fetches the item's images by
 * listId and appends them after the cover. Pull-to-refresh and load-more are both turned off, so
 * the fetch runs once per screen.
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
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BZimageAdapter;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.RecyclerFooterView;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SreachImgForIdActivity extends BaseSwipeBackActivity {
    private BZimageAdapter adapter;
    List<ResBean> results =new ArrayList<>();
    /**
     * Set from the intent in onCreate; both initViews and loadInfos read its fields, so the caller
     * has to supply it under that key.
     */
    ResBean resBean;
    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    /**
     * When offline, it returns without any message, and the grid shows only the seeded cover
     * image.
     */
    private void loadInfos(ResBean numPid) {
        if (!NetWorkUtil.getinitstance().mNetType(this)) {
            return;
        }

        ProgressBarUitl.getInstance().showDialog(this, "正在加载数据");
        FinalHttp finalHttp = new FinalHttp();
        // The item's listId is the pid query value.
        String weatherUrl = "http://api.imageapp.example/riddle_control/getInfos.php?pid="+numPid.listId;

        finalHttp.get(weatherUrl, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa",result+"============reback");
                try{
                    // This reply is a bare JSON array, unlike the search reply, which wraps its
                    // array in a flagged object.
                    List<ResBean> rs= JSON.parseArray(result,ResBean.class);
                    // Appended, not replaced, so the cover seeded in initViews stays the first
                    // cell.
                    results.addAll(rs);
                    adapter.addFooterView(new RecyclerFooterView(SreachImgForIdActivity.this));
                    adapter.setList(results);
                    adapter.notifyDataSetChanged();
                }catch(Exception e){
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshLayout.finishRefresh();
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    private void initViews() {
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        // A ResBean with only imgpath set, built so the cover appears in the grid before the
        // network reply arrives.
        ResBean rs =new ResBean();
        rs.imgpath=resBean.coverImg;
        results.add(rs);
        adapter = new BZimageAdapter(results,this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration itemDecoration=new SpacesItemDecoration(XUtil.dip2px(this,2),XUtil.dip2px(this,2));

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdView() {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTintResource(this,true,R.color.white);
        super.onCreate(savedInstanceState);
        resBean=(ResBean)getIntent().getSerializableExtra("intentkey_value");
        setContentView(R.layout.activity_image_ui);
        TextView iv_title = (TextView) findViewById(R.id.iv_title);
        iv_title.setText(resBean.typeInfo);
        // initViews has to come before loadInfos, because the load callbacks use adapter,
        // refreshLayout and recyclerView.
        initViews();
        loadInfos(resBean);
        initAdView();
    }
}
