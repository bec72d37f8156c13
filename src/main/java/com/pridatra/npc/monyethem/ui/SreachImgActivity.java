/*
 * Runs a keyword image search and shows the results in a three-column grid. The search can start
 * from the keyboard's send/done/Enter action, the search menu item, or pull-to-refresh. Each of
 * these goes through startSearch, which checks the term's length before calling requestSearch.
 * requestSearch sends a GET request with the URL-encoded term and parses a JSON wrapper whose
 * payload is a second JSON array. The shared results list is cleared and refilled on every
 * successful reply, and the adapter shows that same list.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BZimageAdapter;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.RecyclerFooterView;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SreachImgActivity extends BaseLayout {
    private BZimageAdapter adapter;
    /**
     * Passed by reference to the adapter in initViews and again through setList, so clearing or
     * filling it here changes what the grid shows.
     */
    List<ResBean> results =new ArrayList<>();

    RecyclerView recyclerView;

    EditText  termView;
    SmartRefreshLayout refreshLayout;

    @Override
    public void initView() {

        StatusBarUtil.setStatusBarTintResource(this,true,R.color.white);

        TextView iv_title = (TextView) findViewById(R.id.iv_title);
        iv_title.setText("搜索");
        // initViews assigns termView, refreshLayout, recyclerView and adapter, which every search
        // path and network callback uses, so it has to run before any search can start.
        initViews();
        initAdView();
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sreach_img;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_so, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Both handled items still fall through to super, so the value returned is whatever the
        // superclass gives.
        switch (id){
            case R.id.app_bar_search:
                startSearch();
                break;
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Every exit path (offline, success, failure) calls finishRefresh, so a pull-to-refresh
     * spinner never stays open; the progress dialog is only shown once the network check has
     * passed.
     */
    private void requestSearch(String search) {
        // When offline, the method returns before the progress dialog is shown, so there is
        // nothing to dismiss.
        if (!NetWorkUtil.getinitstance().mNetType(this)) {
            Snackbar.make(recyclerView, R.string.un_net_err, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            refreshLayout.finishRefresh();
            return;
        }
        ProgressBarUitl.getInstance().showDialog(this, "正在全力搜索数据");
        FinalHttp finalHttp = new FinalHttp();
        String term;
        // Encodes the term for the query string, e.g. "cat dog" becomes "cat+dog"; if the charset
        // is rejected, the raw term is sent instead.
        try {
            term = URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            term = search;
        }
        String weatherUrl = "http://api.imageapp.example/riddle_control/search.php?term="+term;

        finalHttp.get(weatherUrl, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                results.clear();
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa",result+"============reback");
                try{
                    NpcReStrBaen reStrBaen= JSON.parseObject(result,NpcReStrBaen.class);
                    // Two-stage parse: J_return says whether the server found anything, and J_data
                    // is itself a JSON string that is parsed again as an array of ResBean.
                    if(reStrBaen.J_return){
                        List<ResBean> rs= JSON.parseArray(reStrBaen.J_data,ResBean.class);
                        if(rs.size()!=0){
                            results.addAll(rs);
                            // Footers are cleared before one is added, so repeated searches do not
                            // stack footers under the grid.
                            adapter.removeAllFooterView();
                            adapter.addFooterView(new RecyclerFooterView(SreachImgActivity.this));
                            adapter.setList(results);
                        }else{
                            Snackbar.make(recyclerView, "未搜索到相关数据", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    }else{
                        Snackbar.make(recyclerView, "未搜索到相关数据", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                // Runs on every success path, including the empty ones, so the grid always
                // reflects the just-cleared or refilled list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initViews() {
        termView=(EditText) findViewById(R.id.termView);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        adapter = new BZimageAdapter(results,this);
        // The span count of 3 gives three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // 2dp spacing on both axes, converted to pixels for the current screen density.
        SpacesItemDecoration itemDecoration=new SpacesItemDecoration(XUtil.dip2px(this,2),XUtil.dip2px(this,2));

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        termView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Search on the keyboard's send/done action or on Enter key down
                if (i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_DONE
                        || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        // Only pull-down is active; a pull reruns the search with whatever text is currently in
        // termView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startSearch();
            }
        });
    }

    private void initAdView() {
    }
    /**
     * Accepts only terms of 2 to 7 chars, counted in UTF-16 units: "a" fails with too few,
     * "abcdefgh" (8) fails with too many, "ab" passes. Each rejection also stops a running refresh
     * spinner.
     */
    private void startSearch() {
        String s = termView.getText().toString();
        if(TextUtils.isEmpty(s)){
            Snackbar.make(recyclerView, "搜索关键字不能为空", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            refreshLayout.finishRefresh();
        }else{
            if(s.length()<2){
                Snackbar.make(recyclerView, "最少2个字符", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                refreshLayout.finishRefresh();
            }else if(s.length()>7){
                Snackbar.make(recyclerView, "最多7个字符", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                refreshLayout.finishRefresh();
            }else{
                requestSearch(s);
            }
        }
    }
}
