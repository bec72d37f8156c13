/*
 * Pages guide screens in a ViewPager from a list of ready-made views. instantiateItem adds the
 * view at a position and returns that same view as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity. setPages swaps the list without notifying the pager.
 */
package com.pridatra.npc.monyethem.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jyx.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

/**
 * 引导页面的适配器
 */
public class GuidePageAdapter extends BasePagerAdapter {
	private ArrayList<View> pages;

	public GuidePageAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	public void setPages(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// addView throws if the view already has a parent; the error is caught so the page is
		// still returned.
		try {
			((ViewPager) container).addView(pages.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
