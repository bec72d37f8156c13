/*
 * Supplies a ViewPager with one page per entry in anchors, titled by that entry's titleName. Every
 * position, whatever its index, gets a new HotEmojeOneFragment.
 */
package com.pridatra.npc.monyethem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.ui.fragment.HotEmojeOneFragment;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must be assigned before the pager asks for a count or title, since the constructor leaves it
     * null.
     */
    public List<AnchorHomeBean> anchors;
    /**
     * Holds the fragment most recently created by getItem.
     */
    Fragment currentFragment;


    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets a new HotEmojeOneFragment.
        switch (position){
            case 0:
                currentFragment = new HotEmojeOneFragment();
                break;
            case 1:
            default:
                currentFragment = new HotEmojeOneFragment();
                break;

        }
        return currentFragment;
    }





    @Override
    public CharSequence getPageTitle(int position) {
        return anchors.get(position).titleName;
    }

    protected HomeViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }


}
