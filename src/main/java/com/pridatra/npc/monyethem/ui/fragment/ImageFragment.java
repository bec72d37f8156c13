/*
 * Shows a three-column grid of items of one type, requested page by page from a remote list
 * endpoint. The type comes from the AnchorHomeBean that newInstance stores in the arguments and
 * onActivityCreated reads back before loading page 0. BaseFragment binds the views and calls
 * setupViews, which builds the adapter over items and hooks up pull-to-refresh and scroll
 * load-more. loadData's success callback parses the JSON, decides whether more pages exist, and
 * either appends to or replaces items before refreshing the adapter.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.ImageTypeAdapter;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.bean.ImageTypeBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;


public class ImageFragment extends BaseFragment {
    AnchorHomeBean homeBean;
    ImageTypeAdapter adapter;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView_content)
    RecyclerView mRecyclerView;
    /**
     * Zero-based page of the last request; load-more increments it before asking, and refresh
     * resets it to 0.
     */
    private int page = 0;
    /**
     * The adapter is built over this list; a replacing load swaps it for the parsed list and
     * passes that list to setList.
     */
    private List<ImageTypeBean> items = new ArrayList<>();

    /**
     * Load-more is driven by this scroll listener, not by the refresh layout, whose own load-more
     * is turned off in setupViews.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {

            if (adapter.isLoadMoreEnable()) {
                // Example: after page 0, reaching the end asks for page 1, then page 2.
                page++;
                loadData(homeBean, page, true);
            }
        }
    };


    private void loadData(AnchorHomeBean bean, final int page, final boolean loadmore) {
        String url = "http://api.example/riddle_control/getTypelistinfo.php?type=" + bean.type + "&page=" + page;
        HttpMannanger.httpGet(getContext(), url, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {

                // The refresh header is stopped before parsing, so it ends even when the body
                // fails to parse.
                smartRefreshLayout.finishRefresh();

                try {
                    List<ImageTypeBean> mlist = JSON.parseArray(data.toString(), ImageTypeBean.class);
                    // A full page is 20 items: 20 keeps load-more on, while 12 marks this as the
                    // last page.
                    if (mlist != null && mlist.size() >= 20) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                    }
                    // When "AddView_TAG" is set, an ad placeholder goes in at index 3 of each
                    // page, or at its end when the page is shorter.
                    if(Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")) {
                        ImageTypeBean adtypeBena = new ImageTypeBean();
                        adtypeBena.isAdview = true;
                        mlist.add(Math.min(3, mlist.size()), adtypeBena);
                    }
                    // A load-more appends the page; a first load or a refresh drops the old items
                    // and takes the parsed list as the new items.
                    if (loadmore)
                        items.addAll(mlist);
                    else {
                        items.clear();
                        // When parsing gave null, items keeps the old list, now emptied.
                        items = mlist != null ? mlist : items;
                    }
                    adapter.setList(items);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(mRecyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();


                }

            }

            @Override
            public void onError(Object data) {
                smartRefreshLayout.finishRefresh();
                // The empty view is shown only when nothing has been loaded; items already loaded
                // stay on screen.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }


                Snackbar.make(mRecyclerView, data.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            // Same handling as onError: stop the header, set the empty view by whether items
            // exist, and show the message.
            @Override
            public void onFailure(Object data) {
                smartRefreshLayout.finishRefresh();
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                Snackbar.make(mRecyclerView, data.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


    }

    /**
     * Passes the bean as a Serializable under "value"; onActivityCreated reads it back by that
     * key.
     */
    public static ImageFragment newInstance(AnchorHomeBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("value", bean);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        BezierRadarHeader radarHeader = new BezierRadarHeader(getActivity());

        radarHeader.setEnableHorizontalDrag(true);
        smartRefreshLayout.setRefreshHeader(radarHeader);

        mRecyclerView.addOnScrollListener(scrollListener);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 0, re-enables load-more and replaces the list.
                page = 0;
                adapter.setEnableLoadMore(true);
                loadData(homeBean, page, false);//请求数据
            }

        });
        adapter = new ImageTypeAdapter(items, getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2), XUtil.dip2px(getActivity(), 2));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // homeBean must be set here before any load, since loadData reads its type and both
        // listeners pass it on.
        homeBean = (AnchorHomeBean) getArguments().getSerializable("value");
        loadData(homeBean, page, false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.image_fragment;
    }
}
