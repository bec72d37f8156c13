/*
 * Builds one page fragment per AnchorHomeBean up front and serves them to a ViewPager, with each
 * page titled by the bean's typename. A stored boolean preference, read once in the constructor,
 * decides the first page: when it is set, page 0 is a VideoFragment and the rest are
 * ImageFragments; otherwise every page is an ImageFragment.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.ui.fragment.ImageFragment;
import com.pridatra.npc.monyethem.ui.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentSAdapter extends FragmentStatePagerAdapter {
    public List<AnchorHomeBean> beans;
    private List<Fragment> fragments=new ArrayList<>();
    public ViewPageFragmentSAdapter(Context context, FragmentManager fm, List<AnchorHomeBean> beans) {
        super(fm);
        this.beans = beans;
       fragments.clear();
        // The flag is read only here, so changing the preference later does not change this
        // adapter's pages.
        boolean addViewTag = Sharedpreference.getinitstance(context).getBooleanf("AddView_TAG");
        if(addViewTag){
            for (int i=0;i<beans.size();i++){
                // The bean at index 0 is still counted and gives a page title, but it is not
                // passed to the video fragment.
                if(i==0){
                    fragments.add(VideoFragment.newInstance());
                }else {
                    fragments.add(ImageFragment.newInstance(beans.get(i)));
                }
            }
        }else {
            for (int i=0;i<beans.size();i++){
                fragments.add(ImageFragment.newInstance(beans.get(i)));
            }
        }

    }

    @Override
    public int getCount() {
        // The count comes from beans, which the constructor matched one to one with the fragments
        // list.
        return beans.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("aa","====getItem===="+position);

        return fragments.get(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beans.get(position).typename;
    }


}
