/*
 * Fills the nested image grid of one drawing record: each cell is a freshly inflated
 * grid_image_item whose ImageView gets the DrawImageBean's imagepath through FinalBitmap. getView
 * attaches no click listener to the cells.
 */
package com.pridatra.npc.monyethem.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.DrawImageBean;

import net.tsz.afinal.FinalBitmap;

public class DrawimageHistoryAdapter extends JAdapter implements
		View.OnClickListener {
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.grid_image_item, null);
		cacheView = new CacheView();
		cacheView.imageOne = (ImageView) convertView
				.findViewById(R.id.imageview);
		convertView.setTag(cacheView);
		// Items come from the list passed to setdata, such as a FileBean's drawImageBeenlist, and
		// must be DrawImageBean for this cast.
		DrawImageBean bean = (DrawImageBean) data.get(position);
		Log.i("aa",bean.imagepath+"==========");
		FinalBitmap.create(activity).display(cacheView.imageOne,bean.imagepath);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
