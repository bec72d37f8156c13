/*
 * Pages through one fragment per AnchorHomeBean in a ViewPager, titling each page with that bean's
 * typename. The constructor builds all the fragments up front, and getItem returns those same
 * instances. getCount follows anchorHomes.size(), so that list must keep the size it had at
 * construction. If it grew, getItem would index past the end of the fragment list.
 */
package com.pridatra.npc.monyethem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.ui.fragment.LoacalImageFragment;
import com.pridatra.npc.monyethem.ui.fragment.LoacalVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    public List<AnchorHomeBean> anchorHomes;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public MoreViewPageFragmentAdapter(
            FragmentManager fm, List<AnchorHomeBean> anchorHomes) {
        super(fm);
        this.anchorHomes = anchorHomes;
        fragments.clear();
        // Page 0 gets a LoacalVideoFragment and every later page a LoacalImageFragment, so three
        // beans give video, image, image.
        for(int i=0;i<anchorHomes.size();i++){
            if(i==0){
                Fragment fragment = LoacalVideoFragment.newInstance();
                this.fragments.add(fragment);
            }else {
                Fragment fragment = LoacalImageFragment.newInstance();
                this.fragments.add(fragment);
            }
        }

    }

    @Override
    public int getCount() {
        return anchorHomes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Logs each position the pager asks for. FragmentStatePagerAdapter can ask for the same
        // position again after it has dropped that page's state.
        Log.i("aa","====getItem===="+position);
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AnchorHomeBean bean = anchorHomes.get(position);
        return bean.typename;
    }
}
