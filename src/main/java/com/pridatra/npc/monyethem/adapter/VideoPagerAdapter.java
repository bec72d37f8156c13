/*
 * Supplies ViewPager pages built from a video list, with one fragment per VideoBean: an ad page
 * where isDisplayAdView is set, otherwise a player page for that item. setVideos must be called
 * before the pager asks for a count, because getCount reads the list it stores.
 */
package com.pridatra.npc.monyethem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.fragment.AdViewFragment;
import com.pridatra.npc.monyethem.ui.fragment.VideoFillFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<>();
    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    private List<VideoBean> videos;

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        // The page list is rebuilt from scratch on each call; passing null throws when the loop
        // starts.
        fragments.clear();
        for(VideoBean item: videos){
            if(item.isDisplayAdView){
                fragments.add(AdViewFragment.newInstance());
            }else {
                fragments.add(VideoFillFragment.newInstance(item));
            }
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The page index maps straight into the list built by setVideos, whose length equals
        // videos.size().
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
