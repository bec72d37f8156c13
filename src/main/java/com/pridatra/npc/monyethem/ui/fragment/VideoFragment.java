/*
 * Shows the main video feed in a two-column grid, with pull-to-refresh and scroll-driven paging;
 * each page is requested by number together with the stored OpenId. Results replace the list on a
 * refresh and are appended on load-more. When the AddView_TAG flag is set, a placeholder VideoBean
 * marked for an ad view is put at position 4 of each page that has at least four items. A failed
 * load-more steps the page number back, so the same page is tried again. A screen started with
 * request code 1 can send back a whole replacement list and a position to scroll to.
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
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.UrlHead;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class VideoFragment extends Fragment {

    View rootView;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Static, so every instance shares one page counter; onActivityCreated resets it to 0 before
     * the first load.
     */
    public static int page = 0;
    VideoOnlineAdapter adapter;
    /**
     * The list shown by the adapter. A refresh or onActivityResult may swap in a different list
     * object, so adapter.setList is called after each change.
     */
    private List<VideoBean> videos = new ArrayList<>();
    TextView emptyView;

    /**
     * Asks for the next page only while the adapter's load-more flag is on; the flag goes off when
     * a page brings fewer than 20 items.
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
        // The refresh layout's own load-more is off; paging comes from the scroll listener
        // instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                adapter.setEnableLoadMore(true);
                loadVideos(page, false);
            }
        });

        adapter = new VideoOnlineAdapter(videos, getActivity());
        adapter.setFragment(this);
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
        new FinalHttp().addHeader("head", UrlHead.getInstance().buildDeviceInfoJson(getActivity()));
        // The OpenId is sent as the userid query value along with the page number.
        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        HttpMannanger.httpGet(getContext(), "http://app.media-service.example/video/getVideoDataV3.php?page=" + index + "&userid=" + openId, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                refreshLayout.finishRefresh();
                Log.i("aa", o + "============reback");
                try {
                    UrlBackArrayData data = JSON.parseObject(o.toString(), UrlBackArrayData.class);
                    List<VideoBean> content = (List<VideoBean>) data.J_data;
                    // A placeholder marked with isDisplayAdView is added at index 4, so it shows
                    // as the fifth cell. The size check keeps add(4) in range: a page of 3 items
                    // gets no placeholder, and a page of exactly 4 gets it as the last cell.
                    if (Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")
                            && content != null && content.size() >= 4) {
                        VideoBean bean = new VideoBean();
                        bean.isDisplayAdView = true;
                        content.add(4, bean);
                    }
                    // Load-more appends the new page to the existing list.
                    if (isMore) {
                        videos.addAll(content);
                    } else {
                        videos.clear();
                        // On a refresh the parsed list itself becomes the backing list. When
                        // content is null, the old list stays, now empty.
                        videos = content != null ? content : videos;
                    }
                    // The count includes the inserted placeholder: with the flag on, a page of 19
                    // server items becomes 20 and paging stays on.
                    if (content == null || content.size() < 20) {
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.setEnableLoadMore(true);
                    }
                    adapter.setList(videos);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }
            }

            @Override
            public void onError(Object e) {
                refreshLayout.finishRefresh();
                // Stepping back undoes the increment made by the scroll listener, so the next
                // scroll asks for the same page again.
                if (isMore) {
                    page--;
                }
                // The empty view shows only when nothing has been loaded, and stays hidden while
                // earlier items are on screen.
                if (videos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, e.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onFailure(Object e) {
                // Handled the same way as onError: stop the animation, roll back the page on
                // load-more, update the empty view and show the message.
                refreshLayout.finishRefresh();
                if (isMore) {
                    page--;
                }
                if (videos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, e.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting the shared static counter here makes each new instance start from page 0.
        page = 0;
        loadVideos(page, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1 that came back with RESULT_OK are applied.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int playIndex = 0;
            // from defaults to 0, so a result without it scrolls back to the top.
            if (data.hasExtra("from")) {
                playIndex = data.getIntExtra("from", 0);
            }
            LogUtil.log("jzj", playIndex + "=======onActivityResult");
            // The list returned under name replaces the current list outright and is handed to the
            // adapter before scrolling to playIndex.
            videos = (ArrayList<VideoBean>) data.getSerializableExtra("name");
            adapter.setList(videos);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(playIndex);
        }
        super.onActivityResult(requestCode, resultCode, data);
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
