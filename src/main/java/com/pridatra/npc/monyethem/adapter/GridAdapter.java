/*
 * Shows FileBean images in a grid, loading each path with Glide and caching it on disk. Each image
 * carries its FileBean as tag and opens a context menu of share targets and delete on long press.
 * Every menu item gets the pressed image as its action view, so the handler for the chosen item
 * can reach the view and its FileBean tag.
 */
package com.pridatra.npc.monyethem.adapter;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.FileBean;

public class GridAdapter extends JAdapter implements View.OnClickListener,android.view.View.OnCreateContextMenuListener {
	private CacheView cacheView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.grid_view_item, null);
		cacheView = new CacheView();
		cacheView.Image1=(ImageView) convertView.findViewById(R.id.imageview);
		convertView.setTag(cacheView);
		FileBean bean=(FileBean) data.get(position);
		Glide.with(activity).load(bean.path).diskCacheStrategy(DiskCacheStrategy.ALL).into( cacheView.Image1);
		// The tag is what lets the menu handler find which file the pressed image belongs to.
		cacheView.Image1.setTag(bean);
		cacheView.Image1.setOnClickListener(this);
		cacheView.Image1.setOnCreateContextMenuListener(this);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// No ids are handled, so a plain click does nothing.
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		// These item ids are what the host's context-item handler must match on.
		menu.add(0, R.id.action_share_qq, 0, R.string.share_qqstr).setActionView(v);
		menu.add(0, R.id.action_share_qqzone, 0, R.string.share_zonestr).setActionView(v);
		menu.add(0, R.id.action_wechat, 0, R.string.share_weixinstr).setActionView(v);
		menu.add(0, R.id.action_wechatmoment, 0, R.string.share_weixinmoumentstr).setActionView(v);
		menu.add(0, R.id.action_delete, 0, R.string.delete_str).setActionView(v);
	}
}
