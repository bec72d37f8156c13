/*
 * Lists either the users the current user follows or the current user's fans, chosen by an int
 * extra. Each page is posted with the stored OpenId and a page index. If no OpenId is stored, the
 * user is sent to RegActivity instead. The first page loads in onCreate, and pull-to-refresh
 * reloads from page 0 and replaces the list. Scrolling to the end loads the next page while the
 * adapter still allows it. A context-menu delete removes a follow on the server and then drops
 * that row from the adapter's list.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.UserFollowAdapter;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.UrlBaseBean;
import com.pridatra.npc.monyethem.bean.UserFollowBean;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class UserFollowActivity extends BaseSwipeBackActivity {

    /**
     * Read from the intent under Constant.intentKey with a default of 0; only followsType (0) is
     * tested, so any other value picks the fans title and endpoint.
     */
    int type;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private UserFollowAdapter adapter;
    RecyclerOnScrollListener scrollListener;
    private final int fansType=1;
    private final int followsType=0;
    List<UserFollowBean> items=new ArrayList<>();

    public UserFollowActivity() {
        // Built in the constructor, before adapter exists; onLoadMore only fires on scroll, which
        // happens after initViews has created the adapter.
        scrollListener=new RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if(adapter.isCanLoadMore()){
                    // The pre-increment updates the page field before the call, so the first
                    // load-more requests page 1 after the initial page 0.
                    loadPage(++page,true);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getIntent().getIntExtra(Constant.intentKey,0);
        StatusBarUtil.setStatusBarTintResource(this,true,R.color.white);
        setContentView(R.layout.activity_image_ui);

        if(type==followsType){
            TextView iv_title = (TextView) findViewById(R.id.iv_title);
            iv_title.setText("我的关注");
        }else{
            TextView iv_title = (TextView) findViewById(R.id.iv_title);
            iv_title.setText("我的粉丝");
        }
        initViews();
        // The initial load uses page 0 with loadMore false, so it replaces rather than appends.
        loadPage(page,false);
        initAdView();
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
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The current page index. Refresh resets it to 0 and load-more increments it; a failed load
     * does not roll it back.
     */
    int page=0;
    /**
     * The page parameter shadows the field, so the value used is the one the caller passed;
     * loadMore decides whether the reply is appended or replaces the list.
     */
    private void loadPage(final int page, final boolean loadMore) {
        if (!NetWorkUtil.getinitstance().mNetType(this)) {
            refreshLayout.finishRefresh();
            return;
        }
        String openId= Sharedpreference.getinitstance(this).getstring("OpenId");

        // Without a stored OpenId nothing is requested; the registration screen opens, and any
        // refresh spinner is stopped.
        if(TextUtils.isEmpty(openId)){
            Intent intent=new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);
            refreshLayout.finishRefresh();
            return;
        }

        ProgressBarUitl.getInstance().showDialog(this, "正在加载数据");
        Map<String,String> map=new HashMap<>();
        map.put("openId",openId);
        map.put("page",""+page);
        // The endpoint follows type: 0 asks for follows, anything else for fans. The page index
        // goes as a decimal string, e.g. "2".
        HttpMannanger.postForm(this,type==followsType?"http://api.imageapp.example/bizhuan_user/bizhuan_user_getfollows.php?":"http://api.imageapp.example/bizhuan_user/bizhuan_user_getfans.php?",map,new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa", o + "============reback");
                UrlBaseBean urlBackBaenbase = JSON.parseObject(o.toString(), UrlBaseBean.class);
                if (urlBackBaenbase.J_return) {
                    List<UserFollowBean> rs = JSON.parseArray(urlBackBaenbase.J_data, UserFollowBean.class);
                    if (loadMore) {
                        adapter.getmList().addAll(rs);
                    } else {
                        adapter.getmList().clear();
                        adapter.getmList().addAll(rs);
                    }
                    // Fewer than 20 rows marks the last page. For example, 20 rows keeps paging
                    // on, while 7 rows turns it off. A full last page leads to one more request
                    // that returns fewer rows and then ends paging.
                    if(rs.size()<20){
                        adapter.setLoadEnd(true);
                        adapter.setCanLoadMore(false);
                    }else
                        adapter.setCanLoadMore(true);
                    adapter.notifyDataSetChanged();

                } else {
                    // When the flag is false, J_data is read as a code/message object just for its
                    // message; a parse failure here is only logged, and paging stops either way.
                    try {
                        UrlBackCodeBean mUrlBackCodeBean = JSON.parseObject(urlBackBaenbase.J_data, UrlBackCodeBean.class);
                        Snackbar.make(recyclerView, mUrlBackCodeBean.msg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.setLoadEnd(true);
                    adapter.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(Object o) {
                // onError and onFailure do the same thing: stop the refresh, end paging, close the
                // dialog and show the callback's text.
                refreshLayout.finishRefresh();
                adapter.setLoadEnd(true);
                adapter.setCanLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onFailure(Object o) {
                refreshLayout.finishRefresh();
                adapter.setLoadEnd(true);
                adapter.setCanLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    private void initViews() {
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        adapter = new UserFollowAdapter(this);
        adapter.setType(type);
        adapter.setList(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration itemDecoration=new SpacesItemDecoration(XUtil.dip2px(this,2),XUtil.dip2px(this,2));

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the index and turns paging back on before reloading, because an
                // earlier short page or error will have turned it off.
                page=0;
                adapter.setCanLoadMore(true);
                loadPage(page,false);
            }
        });

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_delete){
            // Expects the clicked item's action view to carry the row's UserFollowBean as its tag.
            UserFollowBean followBean=(UserFollowBean) item.getActionView().getTag();
            cancelFollow(followBean);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Posts the current user's OpenId as f_Id and the target's openId as t_Id; only a reply with
     * J_return true and code 1 removes the row locally.
     */
    private void cancelFollow(final UserFollowBean followBean) {
        String openId= Sharedpreference.getinitstance(this).getstring("OpenId");

        if(TextUtils.isEmpty(openId)){
            Intent intent=new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);
            return;
        }

        // Stops the user from unfollowing themselves by comparing the target's openId with the
        // stored one.
        if(followBean.user.openId.equals(openId)){
            ToastUtil.showToast(this,"用户信息一致了",2000);
            return;
        }
        Map<String,String> params=new HashMap<>();

        params.put("f_Id",openId);
        params.put("t_Id",followBean.user.openId);

        HttpMannanger.postForm(this,"http://api.imageapp.example/bizhuan_user/bizhuan_user_deletefollow.php?",params, new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                // An empty reply body is treated as a failed unfollow, without any parsing.
                if(!TextUtils.isEmpty(o.toString())){
                    UrlBackDataBean mUrlBackDataBean= JSON.parseObject(o.toString(), UrlBackDataBean.class);
                    if(mUrlBackDataBean.J_return){
                        UrlBackCodeBean mUrlBackCodeBean=mUrlBackDataBean.J_data;
                        if(mUrlBackCodeBean.code==1){
                            // The row is removed from the adapter's list by object match, and then
                            // the whole list is redrawn.
                            adapter.getmList().remove(followBean);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(UserFollowActivity.this,"取消成功",2000);
                        }else{
                            ToastUtil.showToast(UserFollowActivity.this,mUrlBackCodeBean.msg,2000);
                        }
                    }else{
                        ToastUtil.showToast(UserFollowActivity.this,mUrlBackDataBean.J_data.msg,2000);
                    }
                }else{
                    ToastUtil.showToast(UserFollowActivity.this,"取消关注失败",2000);
                }
            }

            @Override
            public void onError(Object o) {
                ToastUtil.showToast(UserFollowActivity.this, o.toString(),2000);
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.showToast(UserFollowActivity.this, o.toString(),2000);
            }
        });
    }

    private void initAdView() {
    }
}
