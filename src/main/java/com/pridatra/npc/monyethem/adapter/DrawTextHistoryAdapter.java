/*
 * Lists drawing records as one row per FileBean: a date label and a nested grid whose
 * DrawimageHistoryAdapter shows that file's drawImageBeenlist. A new inner adapter is built on
 * every getView call, since rows are inflated afresh. The upper connector view is hidden on the
 * first row and the lower one on the last row.
 */
package com.pridatra.npc.monyethem.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.jyx.view.CustomGridView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.FileBean;

/**
 * 绘图记录
 */
public class DrawTextHistoryAdapter extends JAdapter implements
		View.OnClickListener {
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.item_data_ui, null);
		cacheView = new CacheView();
		cacheView.cusgridview1 = (CustomGridView) convertView
				.findViewById(R.id.gridview);
		cacheView.M_time1 = (TextView) convertView
				.findViewById(R.id.timeView);
		cacheView.viewUp=(View) convertView.findViewById(R.id.upview);
		cacheView.viewDown=(View) convertView.findViewById(R.id.downview);
		convertView.setTag(cacheView);
		FileBean bean = (FileBean) data.get(position);
		JAdapter adapter = new DrawimageHistoryAdapter();
		adapter.setactivity(activity);
		adapter.setdata(bean.drawImageBeenlist);
		cacheView.cusgridview1.setAdapter(adapter);
		// The raw file name is set first so it remains visible if the reformatting below fails.
		cacheView.M_time1.setText(bean.filename);
		if (!TextUtils.isEmpty(bean.filename)) {
			try {
				// file name is yyyyMMdd; show it as yyyy-MM-dd
				StringBuilder bit = new StringBuilder(bean.filename);
				// The second insert index counts the dash just added: "12345678" becomes
				// "1234-5678" and then "1234-56-78". A name shorter than 7 characters makes insert
				// throw, which is caught and leaves the raw name.
				bit.insert(4, "-");
				bit.insert(7, "-");
				String timeString = bit.toString();
				cacheView.M_time1.setText(timeString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With a single row both connectors are hidden; other rows need no reset because every row
		// is freshly inflated.
		if(position==0){
			cacheView.viewUp.setVisibility(View.GONE);
		}
		if(data.size()-1==position){
			cacheView.viewDown.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
