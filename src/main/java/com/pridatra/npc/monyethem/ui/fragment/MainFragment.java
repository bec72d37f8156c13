/*
 * Builds a three-tab emoji home screen: a horizontal tab strip above a ViewPager whose pages are
 * child fragments. Views are looked up in onCreateView and wired in onActivityCreated, so
 * initPages relies on initViews having run first. Tab taps and page swipes both write the position
 * into the tab adapter's selected index and move the other control, keeping strip and pager in
 * step. The pager adapter serves pages from a list shared with this fragment.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeTypeAdpter;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements
        View.OnClickListener {
    private View rootView;
    private HorizontalListView tabListView;
    EmojeTypeAdpter tabAdapter;
    private SectionsPagerAdapter pagerAdapter;
    ViewPager pager;
    private List<Fragment> fragmentList = new ArrayList<>();
    Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout root's layout_* attributes are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        initViews();

        return rootView;
    }

    private void initViews() {
        tabListView = (HorizontalListView) rootView.findViewById(R.id.horizon_listview);
        pager = (ViewPager) rootView.findViewById(R.id.viewpager_home);
    }

    /**
     * The tab list length decides the page count: each of the three entries gets one page in the
     * loop below, in the same order as the labels.
     */
    private void initPages() {
        tabAdapter = new EmojeTypeAdpter();
        tabAdapter.setactivity(getActivity());
        List list = new ArrayList<>();
        JCbean cbean = new JCbean();
        cbean.name = "推荐表情";
        list.add(cbean);

        cbean = new JCbean();
        cbean.name = "热门表情";
        list.add(cbean);
        cbean = new JCbean();
        cbean.name = "微信斗图";
        list.add(cbean);

        tabAdapter.setdata(list);
        tabListView.setAdapter(tabAdapter);
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Moves the pager to match; if the position changes, the pager fires
                // onPageSelected, which sets the same index again, and setSelection there does not
                // fire item clicks, so the listeners do not loop.
                tabAdapter.setSelectedIndex(position);
                tabAdapter.notifyDataSetChanged();
                pager.setCurrentItem(position);
            }
        });
        // Uses the child fragment manager so the pages belong to this fragment rather than the
        // host activity.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabAdapter.setSelectedIndex(position);
                tabAdapter.notifyDataSetChanged();
                // Scrolls the strip so the tab for a swiped-to page is visible.
                tabListView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Cleared so a repeated call rebuilds the list instead of appending another set of pages.
        fragmentList.clear();
        for (int i = 0; i < tabAdapter.getdata().size(); i++) {
            // Only indices 0 to 2 have a case; with a longer tab list, an unmatched index would
            // add currentFragment again, the instance from the previous pass.
            switch (i) {
                case 0:
                    currentFragment = HotEmojeOneFragment.newInstance();

                    break;
                case 1:
                    currentFragment = NewEmojeFragment.newInstance();

                    break;
                case 2:
                    currentFragment = WchatFaceFragment.newInstance();

                    break;

            }

            fragmentList.add(currentFragment);
        }

        // setdata stores this list by reference and must precede setAdapter, which calls getCount
        // on it.
        pagerAdapter.setdata(fragmentList);
        // The limit equals the page count (3), so every page stays alive once created and is not
        // rebuilt when swiped away.
        pager.setOffscreenPageLimit(fragmentList.size());
        pager.setAdapter(pagerAdapter);
        tabAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPages();
    }

    /**
     * Serves pages straight from the list given to setdata; getCount and getItem throw until
     * setdata is called. When a page is re-requested, getItem returns the same instance from the
     * list.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {


            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Returns null for every page; tab labels come from the tab adapter's entries.
            return null;
        }

        public void setdata(List<Fragment> list) {
            fragments = list;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
