/*
 * Lists one user's uploaded videos in a two-column grid, with pull-to-refresh and scroll-driven
 * paging. onCreateView builds the views and adapter, and onActivityCreated reads the UserBean from
 * the arguments and requests page 0. Each request posts the shown user's openId, the viewer's
 * stored OpenId and the page number. A page of fewer than 20 items ends paging and adds a footer.
 * A refresh resets to page 0 and replaces the list, while scrolling to the bottom asks for the
 * next page and appends it. A viewer with no stored OpenId is sent to registration instead.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoOnlineAdapter;
import com.pridatra.npc.monyethem.bean.UrlBackArrayData;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.view.RecyclerFooterView;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserVideoFragment extends Fragment {

    View rootView;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Zero-based number of the page last requested; the scroll listener increments it and a
     * refresh resets it to 0.
     */
    public int page = 0;
    VideoOnlineAdapter adapter;
    private List<VideoBean> videos = new ArrayList<>();
    TextView emptyView;
    /**
     * Set from the arguments in onActivityCreated. loadVideos reads its openId, so no request may
     * be made before then.
     */
    UserBean user;

    /**
     * Paging comes from this scroll listener, not from the refresh layout's own load-more, which
     * initViews turns off. The adapter's load-more flag keeps it from asking past the last page.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                page++;
                loadVideos(page, true);
            }
        }
    };

    /**
     * 初始化view
     */
    private void initViews() {

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_content);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again at page 0 and turns paging back on, since the short-page
                // check may have turned it off.
                page = 0;
                adapter.setEnableLoadMore(true);
                loadVideos(page, false);
            }
        });

        // The adapter is created before the first request and is given the fragment's videos list.
        adapter = new VideoOnlineAdapter(videos, getActivity());
        adapter.setTimeVisible(true);
        // The grid has two columns. Both values given to SpacesItemDecoration are 2dp, converted
        // to pixels for the current screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2.0F),
                XUtil.dip2px(getActivity(), 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取视频数据
     *
     * @param index  请求下标
     * @param isMore 是否加载更多
     */
    private void loadVideos(int index, final boolean isMore) {
        if (!NetWorkUtil.getinitstance().mNetType(getActivity())) {
            // Each early return ends the refresh animation, because no callback will run to do it.
            refreshLayout.finishRefresh();
            return;
        }
        String uid = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(uid)) {
            //如果获取不到OpenId,代表没有注册
            Intent intent = new Intent();
            // The registration screen is opened and no request is sent. page keeps whatever value
            // it already had.
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            refreshLayout.finishRefresh();
            return;
        }
        ProgressBarUitl.getInstance().showDialog(getActivity(), "正在加载数据");
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", user.openId);
        params.put("uid", uid);
        params.put("page", index + "");
        finalHttp.post("http://app.media-service.example/video/getUserVideo.php?", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa", o + "============reback");
                UrlBackArrayData bean = JSON.parseObject(o.toString(), UrlBackArrayData.class);
                if (bean.J_return) {
                    //当请求的数据小于20时关闭底部加载提示
                    List<VideoBean> content = (List<VideoBean>) bean.J_data;
                    // 20 is treated as the full page size. For example, if page 0 returns 20
                    // items, paging stays on and scrolling down asks for page 1. If page 1 then
                    // returns 7, paging turns off and one RecyclerFooterView replaces any earlier
                    // footers.
                    if (content.size() < 20) {
                        adapter.setEnableLoadMore(false);
                        adapter.removeAllFooterView();
                        adapter.addFooterView(new RecyclerFooterView(recyclerView.getContext()));
                    } else {
                        adapter.setEnableLoadMore(true);
                    }
                    // Load-more appends to the current data. A refresh or the first load clears it
                    // first, so the grid holds only the new page.
                    if (isMore) {
                        adapter.getData().addAll(content);
                    } else {
                        adapter.getData().clear();
                        adapter.getData().addAll(content);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // When J_return is false the current items stay, but no further pages are
                    // requested until a refresh.
                    adapter.setEnableLoadMore(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshLayout.finishRefresh();
                // A failed request also stops paging until the next refresh; page keeps its
                // incremented value.
                adapter.setEnableLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    public static UserVideoFragment newInstance(UserBean user) {
        UserVideoFragment fragment = new UserVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constant.intentKey, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user must be read before loadVideos runs, because loadVideos uses it when building
        // the request parameters.
        user = (UserBean) getArguments().getSerializable(Constant.intentKey);
        loadVideos(page, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // reset runs inside try, so an exception there cannot skip super.onDestroy.
            adapter.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
