/*
 * Binds emoji images into an adapter view in one of two modes. With mode 1 each row loads the data
 * entry at its position. In any other mode it loads item.master_path_tag followed by the 1-based
 * row number. Rows are reused through a CacheView stored on the convert view's tag.
 */
package com.pridatra.npc.monyethem.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;

public class MadeEmojeadpter extends JAdapter {

	private CacheView cacheView;
	private int position;
	JCbean item;

	int mode;

	public void setItem(JCbean item) {
		this.item = item;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.made_emoje_item_ui, null);
			cacheView = new CacheView();
			cacheView.imageOne = (ImageView) convertView.findViewById(R.id.imageView1);

			cacheView.L1=(LinearLayout) convertView.findViewById(R.id.l1);

			convertView.setTag(cacheView);

		} else {
			cacheView = (CacheView) convertView.getTag();
		}

		// Mode 1 hands the data entry itself to Glide, so each entry must be a model Glide can
		// load.
		if (mode==1) {
			// DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
			Glide
				.with(activity)
				.load(data.get(position))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(cacheView.imageOne);
		}else

		try {


			// Row 0 loads the tag followed by "1". If setItem was never called, the null item
			// throws inside this try and the error is only printed.
			String url=item.master_path_tag+(position+1);

			Glide
				.with(activity)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(cacheView.imageOne);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


}
