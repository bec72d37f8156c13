/*
 * Builds a recommendation screen from two independent requests: a hot list shown as titled
 * horizontal image rows, and a rank list shown as a paging banner. onCreateView inflates the
 * layout and finds the refresh layout and banner. onActivityCreated then fires both requests,
 * registers this fragment as the pull-to-refresh listener and starts interstitial ad loading. A
 * pull to refresh repeats the same two requests, and each response rebuilds its own section from
 * scratch. Tapping a banner page opens the image viewer for that entry, and tapping the search
 * view opens the search screen.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.bean.NatigationpageBean;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.view.ConvenientBanner;
import com.jyx.view.impl.OnItemClickListener;
import com.jyx.view.util.CBViewHolderCreator;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.HotImgAdapter;
import com.pridatra.npc.monyethem.adapter.NavigationViewNPC;
import com.pridatra.npc.monyethem.bean.HotImgBean;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.ui.SreachImgActivity;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class TuijianFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    ConvenientBanner banner;
    int bannerIndex = 0;
    private SwipeRefreshLayout refreshLayout;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each HotImgBean becomes one inflated item_hot block, holding its title and a horizontal
     * RecyclerView over item.data. The blocks are appended to the hotview container in list order.
     */
    private void showHotList(List<HotImgBean> bean) {
        LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.hotview);
        // Clearing first means a refresh replaces the previous sections instead of stacking a
        // second copy below them.
        linear.removeAllViews();
        for (HotImgBean item : bean) {
            View root = getActivity().getLayoutInflater().inflate(R.layout.item_hot, null);
            TextView title = (TextView) root.findViewById(R.id.title);
            RecyclerView gridVievw = (RecyclerView) root.findViewById(R.id.gridview);
            // Each row gets its own layout manager, because a RecyclerView layout manager can be
            // attached to only one RecyclerView at a time.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gridVievw.setLayoutManager(mLayoutManager);
            title.setText(item.title);
            HotImgAdapter adapter = new HotImgAdapter(item.data, getActivity());
            gridVievw.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            linear.addView(root);
        }
        // On the success path, this is where the pull-to-refresh spinner is stopped, once every
        // row has been built.
        refreshLayout.setRefreshing(false);
    }

    private void loadHotData() {
        // Without network the spinner is stopped here, because no callback will run to stop it.
        if (!NetWorkUtil.getinitstance().mNetType(getActivity())) {
            refreshLayout.setRefreshing(false);
            return;
        }

        ProgressBarUitl.getInstance().showDialog(getActivity(), "正在加载数据");
        // The stored AddView_TAG flag goes to the server as the isdisplay query value, as the
        // literal text true or false.
        boolean flag = Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get("http://app.media-service.example/riddle_control/gethotdata.php?isdisplay=" + flag, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    // The reply is parsed in two steps. First the outer object is read, then its
                    // J_data field, which is itself JSON text, is parsed into the list of hot
                    // sections.
                    NpcReStrBaen bean = JSON.parseObject(o.toString(), NpcReStrBaen.class);
                    List<HotImgBean> data = JSON.parseArray(bean.J_data, HotImgBean.class);
                    showHotList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is outside the try block, so the dialog closes even when parsing fails.
                ProgressBarUitl.getInstance().dismissDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Fetches the banner entries. Unlike loadHotData it shows no progress dialog and does nothing
     * on failure, which leaves any earlier banner as it was.
     */
    private void loadRankData() {
        if (!NetWorkUtil.getinitstance().mNetType(getActivity())) {
            return;
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get("http://app.media-service.example/riddle_control/getRankdata.php", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    List<ResBean> bean = JSON.parseArray(o.toString(), ResBean.class);
                    showBanner(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    public static TuijianFragment newInstance() {
        TuijianFragment fragment = new TuijianFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns each ResBean into a banner page: img gets the display URL built from imgpath, and text
     * keeps the raw imgpath for the click handler.
     */
    private void showBanner(List<ResBean> data) {
        List<NatigationpageBean> pageBeans = new ArrayList<>();
        for (ResBean item : data) {
            NatigationpageBean bean = new NatigationpageBean();
            // The resource host is put before imgpath and a fixed query suffix after it, so only
            // the image at this address is shown in the banner.
            bean.img = "http://res.media-service.example/" + item.imgpath + "?imageView2/1/w/480/h/240";
            Log.i("aa", bean.img);
            bean.text = item.imgpath;
            // Every page built here is Text_Type, the one type the click handler acts on, so each
            // page opens the image viewer.
            bean.navtype = NatigationpageBean.NavType.Text_Type;
            pageBeans.add(bean);
        }
        banner.setActivity(getActivity());
        // setPages takes a holder factory, so the banner can create a new NavigationViewNPC for
        // each page it shows.
        banner.setPages(new CBViewHolderCreator<NavigationViewNPC>() {
            @Override
            public NavigationViewNPC createHolder() {
                return new NavigationViewNPC();
            }
        }, pageBeans)
                .setPageIndicator(new int[]{R.mipmap.icon_page_uncheack, R.mipmap.icon_page_cheack})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        banner.notifyDataSetChanged();
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The page is read back from the banner's own data by position, so it matches what
                // was last passed to setPages.
                NatigationpageBean bean = (NatigationpageBean) banner.getdata().get(pos);
                switch (bean.navtype) {
                    case Text_Type:
                        // The viewer receives a one-element list under the key name. Its path is
                        // the raw imgpath, not the resized banner URL.
                        Image image = new Image();
                        image.path = bean.text;
                        ArrayList<Image> imgs = new ArrayList<>();
                        imgs.add(image);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ScaleImageActivity.class);
                        intent.putExtra("name", imgs);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so refreshLayout and banner exist before the requests and
        // their callbacks use them.
        loadHotData();
        loadRankData();
        // The listener is registered after the first loads start; onRefresh sends the same pair of
        // requests again.
        refreshLayout.setOnRefreshListener(this);
        AdViewUtil adViewUtil = new AdViewUtil();
        adViewUtil.loadInterstitialAds(getActivity());
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Only the search view is given this listener, in onCreateView, so any other id falls
            // through and does nothing.
            case R.id.soview:
                intent.setClass(getActivity(), SreachImgActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tuijian, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        banner = (ConvenientBanner) rootView.findViewById(R.id.convenbanner);


        //打开搜索
        rootView.findViewById(R.id.soview).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Both requests are sent again. The spinner is stopped by the hot list path, not by the
        // banner request.
        loadHotData();
        loadRankData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
