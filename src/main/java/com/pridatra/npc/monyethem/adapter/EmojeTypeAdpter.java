/*
 * Shows emoji category names from JCbean entries, highlighting the row at selectedIndex. Unlike
 * the other JAdapter subclasses here, it reuses convertView and the CacheView stored in its tag.
 * setSelectedIndex only stores the index; the list redraws only when the caller notifies the
 * adapter.
 */
package com.pridatra.npc.monyethem.adapter;

import android.annotation.TargetApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;

public class EmojeTypeAdpter extends JAdapter
{
	private CacheView cacheView;
	/**
	 * Defaults to 0, so the first row is highlighted until another index is set.
	 */
	private int selectedIndex;
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * setBackground(Drawable) exists only from API 16, which this annotation declares.
	 */
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_emoje_type_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.title);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			convertView.setTag(cacheView);
		}
		else
		{
			cacheView = (CacheView) convertView.getTag();
		}
		// Both branches set the same colours; only the text background differs. It must be cleared
		// in the else branch because a recycled view may still carry the check image.
		if (selectedIndex == position) {
			cacheView.L1.setBackgroundColor(ContextCompat.getColor(activity,
					R.color.colorAccent));
			cacheView.textview1
					.setTextColor(ContextCompat.getColor(activity,
							R.color.woman_face_color));
			cacheView.textview1.setBackgroundResource(R.mipmap.icon_check_bg);
		} else {
			cacheView.L1.setBackgroundColor(ContextCompat.getColor(activity,
					R.color.colorAccent));
			cacheView.textview1
					.setTextColor(ContextCompat.getColor(activity,
							R.color.woman_face_color));
			cacheView.textview1.setBackground(null);
		}
		JCbean bean = (JCbean) data.get(position);
		cacheView.textview1.setText(bean.name);
		return convertView;
	}
}
