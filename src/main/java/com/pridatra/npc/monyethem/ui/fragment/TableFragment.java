/*
 * Shows a row of category tabs above a swipeable pager, with one page per category fetched from
 * the server. onCreateView inflates the layout and finds the tab and pager views, then
 * onActivityCreated starts loadTabTypes. Its success callback parses the reply into AnchorHomeBean
 * items and hands them to setupTabs, which builds the tabs and the pager adapter. Nothing is drawn
 * until that request succeeds; an empty or failed reply only shows a Snackbar.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.ViewPageFragmentSAdapter;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class TableFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPageFragmentSAdapter pagerAdapter;

    /**
     * 初始化控件
     */
    private void initViews() {
        // Both lookups read rootView, so initViews must run after the layout is inflated in
        // onCreateView.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.wiewpager_home);
    }

    /**
     * 创建TabLayout
     *
     * @param types 分类实体类
     */
    private void setupTabs(List<AnchorHomeBean> types) {
        // When the stored AddView_TAG flag is true, an extra category with only its typename set
        // is put first, shifting the server's categories one position right. The list passed in is
        // changed in place.
        if (Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")) {
            AnchorHomeBean bean = new AnchorHomeBean();
            bean.typename = "动态壁纸";
            types.add(0, bean);
        }
        // Tabs are added in list order, so tab i shows the typename of types.get(i).
        for (int i = 0; i < types.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(types.get(i).typename);
        }
        pagerAdapter = new ViewPageFragmentSAdapter(getActivity(), getChildFragmentManager(), types);
        // The offscreen limit equals the category count, so every page stays alive once created;
        // for example, 6 categories keep all 6 pages in memory, not only the neighbours of the
        // current one.
        viewPager.setOffscreenPageLimit(types.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The TabLayout is linked to the pager last, after the adapter is set, so that tab taps
        // and page swipes follow each other.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取Tab分类数据
     */
    private void loadTabTypes() {
        // With no network the method returns quietly: no dialog, no request and no tabs.
        if (!NetWorkUtil.getinitstance().mNetType(getActivity())) {
            return;
        }
        ProgressBarUitl.getInstance().showDialog(getActivity(), "正在加载数据");
        // The flag that adds the extra tab is also sent as the isdisplay query value, as the
        // literal text true or false produced by string concatenation.
        boolean flag = Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get("http://app.media-service.example/riddle_control/getType.php?isdisplay=" + flag, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    List<AnchorHomeBean> bean = JSON.parseArray(o, AnchorHomeBean.class);
                    // A null or empty list counts as a failure; only a non-empty list builds tabs.
                    if (bean != null && bean.size() != 0) {
                        setupTabs(bean);
                    } else {
                        Snackbar.make(viewPager, "加载数据失败", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the try block, so the progress dialog closes even when parsing
                // throws.
                ProgressBarUitl.getInstance().dismissDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ProgressBarUitl.getInstance().dismissDialog();
                // strMsg is the failure text passed in by the HTTP library's callback and is shown
                // unchanged.
                Snackbar.make(viewPager, strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    public static TableFragment newInstance() {
        TableFragment fragment = new TableFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so viewPager and tabLayout are already found by the time
        // the callbacks use them.
        loadTabTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.table_fragment, null);
        initViews();
        return rootView;
    }

}
