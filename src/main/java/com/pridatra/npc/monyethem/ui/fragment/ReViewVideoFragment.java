/*
 * Lists videos awaiting review in a two-column grid and lets the user approve or reject them.
 * loadVideos posts a page number and the stored OpenId with a device-info header, then appends to
 * or replaces the fragment's videoList, which it passes to the adapter. Scrolling to the end loads
 * the next page while the adapter allows it, and a pull refresh reloads page 0. A context-menu
 * choice sends a review status through setReviewStatus: approval directly, rejection after a
 * dialog collects a reason. A server result code of 1 removes the item from the list. A result for
 * request code 1 from a started activity replaces the whole list.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.ReViewVideoAdapter;
import com.pridatra.npc.monyethem.bean.UrlBackArrayData;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.EditErrmsgDialog;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.UrlHead;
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

public class ReViewVideoFragment extends Fragment {
    /** The last page loaded. A refresh resets it to 0. */
    public int pageIndex = 0;
    View rootView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    ReViewVideoAdapter adapter;
    /**
     * The list shown by the adapter. It is reassigned in several places, and each reassignment is
     * followed by adapter.setList so the adapter sees the new object.
     */
    private List<VideoBean> videoList = new ArrayList<>();

    public ReViewVideoFragment() {
    }

    /**
     * Called from onCreateView right after inflation. The refresh layout's own load-more is turned
     * off; paging comes only from the RecyclerView scroll listener.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        recyclerView = rootView.findViewById(R.id.recyclerView_content);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh re-enables load-more and replaces the list with page 0.
                pageIndex = 0;
                adapter.setCanLoadMore(true);
                loadVideos(pageIndex, false);
            }
        });
        adapter = new ReViewVideoAdapter(getActivity());
        adapter.setShowTime(true);
        adapter.setFragment(this);
        adapter.setList(videoList);
        // Two columns per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        int mleft = 2;
        int mtopItem = 2;
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), mleft), XUtil.dip2px(getActivity(), mtopItem));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public static ReViewVideoFragment newInstance() {
        Bundle args = new Bundle();
        ReViewVideoFragment fragment = new ReViewVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isCanLoadMore()) {
                // The field is incremented before the call. For example, after page 0 the first
                // end-of-scroll loads page 1.
                loadVideos(++pageIndex, true);
            }
        }
    };

    /**
     * Posts the page and the user id with a device-info header. With append, items are added;
     * otherwise they replace the list.
     */
    private void loadVideos(final int pageIndex, final boolean append) {
        FinalHttp finalHttp = new FinalHttp();
        UrlHead urlHead = UrlHead.getInstance();
        String head = urlHead.buildDeviceInfoJson(getActivity());
        finalHttp.addHeader("head", head);
        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        AjaxParams params = new AjaxParams();
        String page = "" + pageIndex;
        params.put("page", page);
        params.put("userid", "" + openId);
        String url = "http://video-api.example/video/getReviewVideo.php";
        finalHttp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The refresh spinner is finished on every success, before parsing.
                refreshLayout.finishRefresh();
                Log.i("aa", t + "============reback");
                try {

                    UrlBackArrayData video = JSON.parseObject(t.toString(), UrlBackArrayData.class);
                    final List<VideoBean> mBeans = video.J_data;
                    // On append, a null list makes addAll throw, and the catch shows the failure
                    // Snackbar. On replace, the old list is emptied and the returned one is
                    // adopted; if that is null, the emptied list stays.
                    if (append) {
                        videoList.addAll(mBeans);

                    } else {
                        videoList.clear();
                        videoList = mBeans != null ? mBeans : videoList;
                    }
                    // Fewer than 20 items, or none, marks the end of paging. For example, 12 items
                    // stop load-more, while 20 keep it on.
                    if (mBeans == null || mBeans.size() < 20) {
                        adapter.setLoadEnd(true);
                        adapter.setCanLoadMore(false);
                    } else {
                        adapter.setCanLoadMore(true);
                    }
                    adapter.setList(videoList);
                    adapter.notifyDataSetChanged();
                } catch (Exception ev) {
                    ev.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return;
                }

            }

            @Override
            public void onFailure(Throwable t, int strMsg, String mgs) {
                refreshLayout.finishRefresh();
                // The empty view, carrying the failure message, appears only when nothing is
                // listed yet.
                if (videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(mgs);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, mgs, Snackbar.LENGTH_LONG)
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
        // Resets the page index and loads the first page in replace mode.
        pageIndex = 0;
        loadVideos(pageIndex, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        View view = item.getActionView();
        // The position comes from the tag on the menu item's action view, so that view must carry
        // an Integer tag.
        int position = (int) view.getTag();
        VideoBean info = adapter.getmList().get(position);
        int id = item.getItemId();
        // Delete opens the rejection dialog. Ok approves at once, with display 1 and an empty
        // reason.
        if (id == R.id.action_delete) {

            showErrorDialog(getActivity(), info);
        } else if (id == R.id.ok) {
            setReviewStatus(info.videoid, 1, "", info);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Posts the user, the video, display (1 approve, 2 reject) and the reason. The progress dialog
     * opened here is closed in both callbacks.
     */
    private void setReviewStatus(final String videoId, int display, String errmsg, final VideoBean videoInfo) {
        FinalHttp finalHttp = new FinalHttp();
        UrlHead urlHead = UrlHead.getInstance();
        String head = urlHead.buildDeviceInfoJson(getActivity());
        finalHttp.addHeader("head", head);
        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        AjaxParams params = new AjaxParams();
        params.put("openId", "" + openId);
        params.put("videoId", "" + videoId);
        String dis = "" + display;
        params.put("display", dis);
        params.put("errmsg", "" + errmsg);
        String url = "http://video-api.example/video/setReviewVideo.php";
        ProgressBarUitl.getInstance().showDialog(getActivity(), "请稍候...");
        finalHttp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa", t + "============reback");
                try {
                    UrlBackDataBean bean = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    // Success needs both J_return true and code 1; in every other case J_data's
                    // msg is shown.
                    if (bean.J_return) {
                        UrlBackCodeBean backCodeBean = bean.J_data;
                        if (backCodeBean.code == 1) {
                            // Removes by List.remove(Object), which matches the item with equals.
                            adapter.getmList().remove(videoInfo);
                            adapter.notifyDataSetChanged();
                        } else {
                            Snackbar.make(recyclerView, backCodeBean.msg, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    } else {
                        UrlBackCodeBean backCodeBean = bean.J_data;
                        Snackbar.make(recyclerView, backCodeBean.msg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                } catch (Exception ev) {
                    ev.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return;
                }

            }

            @Override
            public void onFailure(Throwable t, int strMsg, String mgs) {
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, mgs, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }

    /**
     * Holds at most one rejection dialog; a new one dismisses the previous one.
     */
    private EditErrmsgDialog errorDialog;

    private void showErrorDialog(final Activity act, final VideoBean bean) {
        // Nothing is shown if the activity is gone or finishing.
        if (act != null && !act.isFinishing()) {
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            errorDialog = new EditErrmsgDialog(act, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errText = errorDialog.errorText.getText().toString();
                    // An empty reason leaves the dialog open and only shows a Snackbar.
                    if (TextUtils.isEmpty(errText)) {
                        Snackbar.make(recyclerView, "必选数据拒绝理由", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    }
                    // Closes the dialog before sending the rejection with display 2 and the typed
                    // reason.
                    dismiss();
                        setReviewStatus(bean.videoid, 2, errText, bean);
                }
            });
            errorDialog.show();
        }
    }

    public void dismiss() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }
}
