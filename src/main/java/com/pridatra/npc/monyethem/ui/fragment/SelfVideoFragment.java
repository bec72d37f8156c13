/*
 * Lists the user's own videos in a two-column grid, filtered by a status that is passed in through
 * the fragment arguments. loadVideos posts the page, the status and the stored OpenId as a form,
 * then appends to or replaces videoList and hands it to the adapter. Pages of 20 or more items
 * keep load-more on. Smaller results turn it off and leave a single footer view at the end. The
 * error and failure callbacks behave alike: they finish the refresh and show the message, in the
 * empty view as well when nothing is listed. A pull refresh reloads page 0, and a result for
 * request code 1 from a started activity replaces the list.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoOnlineAdapter;
import com.pridatra.npc.monyethem.bean.UrlBackArrayData;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.UrlHead;
import com.pridatra.npc.monyethem.view.RecyclerFooterView;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

public class SelfVideoFragment extends Fragment {
    /** The last page loaded. A refresh resets it to 0. */
    public int pageIndex = 0;
    View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    VideoOnlineAdapter adapter;
    /**
     * Status filter read from the "value" argument; it is sent as the "status" form field and
     * given to the adapter.
     */
    int status;
    private List<VideoBean> videoList = new ArrayList<>();

    public SelfVideoFragment() {
    }

    private void initView() {
        // Requires the arguments bundle set by newInstance. The value is stored there as a
        // serialized Integer, which getInt reads back, with a default of 0.
        status = getArguments().getInt("value", 0);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = rootView.findViewById(R.id.recyclerView_content);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 0;
                adapter.setEnableLoadMore(true);
                loadVideos(pageIndex, false);
            }
        });
        // The adapter gets the list at construction; later replacements reach it through setList.
        adapter = new VideoOnlineAdapter(videoList, getActivity());
        adapter.setTimeVisible(true);
        adapter.setStatus(status);
        adapter.setFragment(this);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);

        int mleft = 2;
        int mtopItem = 2;

        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), mleft), XUtil.dip2px(getActivity(), mtopItem));

        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the status under "value", which initView and onActivityCreated read back.
     */
    public static SelfVideoFragment newInstance(int vlue) {
        SelfVideoFragment fragment = new SelfVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", vlue);
        fragment.setArguments(bundle);
        return fragment;
    }

    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                // The field is incremented before the call, so after page 0 the next end-of-scroll
                // loads page 1.
                loadVideos(++pageIndex, true);
            }
        }
    };

    private void loadVideos(final int pageIndex, final boolean append) {
        FinalHttp finalHttp = new FinalHttp();
        UrlHead urlHead = UrlHead.getInstance();
        String head = urlHead.buildDeviceInfoJson(getActivity());
        finalHttp.addHeader("head", head);
        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");

        // All form values are sent as strings.
        Map map = new HashMap<>();
        String page = "" + pageIndex;

        map.put("page", page);
        map.put("status", "" + status);
        map.put("uid", "" + openId);

        String url = "http://video-api.example/video/getSelfVideoStates.php";
        // onError and onFailure handle errors identically.
        HttpMannanger.postForm(getContext(), url, map, new HttpCallBack() {
            @Override
            public void onError(Object model) {
                refreshLayout.finishRefresh();
                if (videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(model.toString());
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, model.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onSuccess(Object model) {
                refreshLayout.finishRefresh();
                Log.i("aa", model.toString() + "============reback");
                try {

                    UrlBackArrayData video = JSON.parseObject(model.toString(), UrlBackArrayData.class);
                    final List<VideoBean> mBeans = video.J_data;

                    // 20 or more items keep load-more on. Anything less, including null, turns it
                    // off and adds a footer.
                    if (mBeans != null && mBeans.size() >= 20) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                        adapter.addFooterView(new RecyclerFooterView(getActivity()));
                    }
                    // Append adds to the current list. Replace empties the old list and adopts the
                    // returned one directly.
                    if (append) {
                        videoList.addAll(mBeans);

                    } else {
                        videoList.clear();
                        videoList = mBeans;
                    }
                    adapter.setList(videoList);
                    // With fewer than 20 items in the adapter, all footers are removed and one is
                    // added back, so only one remains. For example, a first page of 7 items gets a
                    // footer at the step above, and this step removes it and adds one again.
                    if (adapter.getData().size() < 20) {
                        adapter.removeAllFooterView();
                        adapter.addFooterView(new RecyclerFooterView(getActivity()));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ev) {
                    ev.printStackTrace();
                    // After a parse or list error, the same single-footer step is applied.
                    if (adapter.getData().size() < 20) {
                        adapter.removeAllFooterView();
                        adapter.addFooterView(new RecyclerFooterView(getActivity()));
                    }
                }

            }

            @Override
            public void onFailure(Object model) {
                refreshLayout.finishRefresh();
                if (videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(model.toString());
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, model.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK applies. The list is replaced by the "name" extra and
        // scrolled to "from", which defaults to position 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int position = 0;
            if (data.hasExtra("from")) {
                position = data.getIntExtra("from", 0);
            }
            videoList = (ArrayList) data.getSerializableExtra("name");
            adapter.setList(videoList);
            recyclerView.scrollToPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, null);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // pageIndex is not reset here. On first creation it is 0, so page 0 loads in replace mode.
        status = getArguments().getInt("value", 0);
        loadVideos(pageIndex, false);
    }
}
