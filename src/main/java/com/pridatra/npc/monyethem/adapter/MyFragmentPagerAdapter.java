/*
 * Gives a ViewPager a fixed list of fragments in list order, both counting and fetching pages
 * straight from the caller's list. The constructor is protected, so only subclasses or classes in
 * this package can create one.
 */
package com.pridatra.npc.monyethem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Delegates to FragmentPagerAdapter, which reports POSITION_UNCHANGED, so the pager keeps its
	 * existing pages even after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	protected MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

}
