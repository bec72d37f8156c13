/*
 * Binds a grid of Image items, loading each path with Glide, and opens ScaleImageActivity with the
 * whole list when any image is tapped. The activity and data fields come from JAdapter. Each row
 * keeps a CacheView as its tag and its Image on the ImageView's tag.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baseframe.adapter.for_recyclerview.support.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;

import java.util.ArrayList;

public class ImageAdapter extends JAdapter implements View.OnClickListener,View.OnCreateContextMenuListener,OnItemClickListener {

	private CacheView cacheView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call; convertView is never reused.
		LinearLayout item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.grid_view_item, null);

		// The cacheView field is overwritten on every call, so it describes the last row built.
		cacheView=new CacheView();
		cacheView.Image1= (ImageView) item.findViewById(R.id.imageview);
		item.setTag(cacheView);
		Image img= (Image) data.get(position);
		// A path without the site host gets it prefixed. The result is written back into the Image
		// in data, so later binds and the full-screen view see the full URL and it is never
		// prefixed twice.
		if (!img.path.contains("https://www.jiuwa.net")) {
			img.path = "https://www.jiuwa.net"+img.path;

		}
		Glide.with(activity).load(img.path)
			.into(cacheView.Image1);

		cacheView.Image1.setTag(img);

		cacheView.Image1.setOnClickListener(this);

		cacheView.Image1.setOnCreateContextMenuListener(this);

		return item;
	}


	@Override
	public void onClick(View view) {
		int id=view.getId();
		if (id==R.id.imageview){
			Intent intent = new Intent();
			// Passes the whole list, not the tapped image; the cast requires data to be an
			// ArrayList.
			intent.putExtra("name", (ArrayList) data);
			intent.setClass(activity, ScaleImageActivity.class);
			activity.startActivity(intent);

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
	}


	@Override
	public boolean onItemLongClick(@NonNull ViewGroup adapter, @NonNull View view, Object o, int position) {
		return false;
	}

	@Override
	public void onItemClick(@NonNull ViewGroup adapter, @NonNull View view, Object o, int position) {

	}
}
