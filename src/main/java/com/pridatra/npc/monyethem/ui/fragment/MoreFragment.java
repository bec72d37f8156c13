/*
 * Hosts a two-tab pager whose pages come from MoreViewPageFragmentAdapter, built from a list of
 * AnchorHomeBean entries named "MP4" and "图片". onCreateView inflates the layout and finds the tab
 * bar and pager, then onActivityCreated fills the list and calls setupTabs, which needs those
 * views.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MoreViewPageFragmentAdapter;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    MoreViewPageFragmentAdapter pagerAdapter;
    /**
     * Reused across view recreation and cleared before refilling, so tabs are not added twice.
     */
    List<AnchorHomeBean> anchorList=new ArrayList<>();
    private void initViews(){
        tabLayout=(TabLayout)rootView.findViewById(R.id.tablayout);
        viewPager=(ViewPager)rootView.findViewById(R.id.wiewpager_home);
    }

    /**
     * The offscreen limit equals the tab count, keeping every page alive while switching. Fixed
     * mode spreads the tabs evenly across the bar.
     */
    private void setupTabs(List<AnchorHomeBean> tabTitles){
        pagerAdapter=new MoreViewPageFragmentAdapter(getChildFragmentManager(),tabTitles);
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i).typename),i);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        anchorList.clear();
        AnchorHomeBean all=new AnchorHomeBean();
        all.typename="MP4";
        anchorList.add(all);
        AnchorHomeBean gz=new AnchorHomeBean();
        gz.typename="图片";
        anchorList.add(gz);
        setupTabs(anchorList);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.table_fragment, null);
        initViews();
        return rootView;
    }

}
