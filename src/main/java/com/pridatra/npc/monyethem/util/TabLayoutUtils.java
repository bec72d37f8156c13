/*
 * Links a TabLayout to a ViewPager and gives each tab a custom view, inflated from item_tab_home,
 * whose tab_name text shows the typename of the matching AnchorHomeBean. Tab titles are recolored
 * as tabs are selected and unselected, and picking a tab moves the pager. setTabs first creates
 * the tabs and then fills them, so no custom view exists until it has run.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;

import java.util.List;

public class TabLayoutUtils {
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<AnchorHomeBean> tabs;
    private int selectedColor, unselectedColor;

    public TabLayoutUtils(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        //选中与未选中的颜色
        selectedColor = ContextCompat.getColor(context, R.color.color_blue);
        unselectedColor = ContextCompat.getColor(context, R.color.banner_text_color);
    }

    /**
     * 设置tab状态选中颜色
     */
    private void updateTabColor(TabLayout.Tab tab, boolean selected) {
        // Tabs without a custom view, such as before setupTabViews has run, are skipped.
        if (tab != null && tab.getCustomView() != null) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
            textView.setTextColor(selected ? selectedColor : unselectedColor);
        }
    }

    /**
     * 自定义TabLayout
     */
    private void setupTabViews() {
        int size = tabs.size();
        // Tabs are matched to beans by index; a bean with no tab at that index is skipped by the
        // null check below, and an exception for one tab does not stop the rest.
        for (int i = 0; i < size; i++) {
            try {
                //inflate tab view
                View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_home, null);
                TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_name);
                tabTitle.setText(tabs.get(i).typename);// 设置tab标题
                //更新tab的选中状态
                if (i == viewPager.getCurrentItem()) {
                    tabTitle.setTextColor(selectedColor);
                }
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置动态tab标题
     */
    public void setTabs(List<AnchorHomeBean> tabs) {
        if (tabs == null) return;
        this.tabs = tabs;
        // More than 5 tabs scroll: 6 tabs use MODE_SCROLLABLE while 5 use MODE_FIXED.
        tabLayout.setTabMode(tabs.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // This builds the tabs from the pager's adapter, so they exist before setupTabViews
        // attaches views to them.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                updateTabColor(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabColor(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setupTabViews();
    }
}
