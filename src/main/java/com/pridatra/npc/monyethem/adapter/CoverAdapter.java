/*
 * Shows a list of Jc_HttpCData cover entries, each with a title and an image that FinalBitmap
 * loads from jimageurl. The no-argument constructor leaves both fields null, so setActivity and
 * setItems must be called before the RecyclerView asks for counts or holders: getItemCount reads
 * items and onCreateViewHolder inflates from activity. Tapping a row's container passes its entry
 * to IntordactionActivity.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.ui.IntordactionActivity;
import com.pridatra.npc.monyethem.util.Constant;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverHolder> implements
		View.OnClickListener {
	private List<Jc_HttpCData> items;
	private Activity activity;

	class CoverHolder extends RecyclerView.ViewHolder {
		TextView title;
		ImageView image;
		RelativeLayout container;

		public CoverHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			image = (ImageView) itemView.findViewById(R.id.imageView);
			container = (RelativeLayout) itemView.findViewById(R.id.r1);
		}
	}

	@Override
	public void onBindViewHolder(CoverHolder holder,
			int position) {
		holder.title.setText(items.get(position).jtitle);
		// Image loading errors are caught and printed so the row still binds with its title set.
		try {
			Log.i("aa", items.get(position).jimageurl + "===============image");
			FinalBitmap.create(activity).display(holder.image,
					items.get(position).jimageurl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The entry is tagged on the container so onClick can send it without knowing the
		// position.
		holder.container.setTag(items.get(position));
		holder.container.setOnClickListener(this);
	}

	public CoverAdapter() {

	}

	@Override
	public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CoverHolder(LayoutInflater.from(activity).inflate(
				R.layout.chat_left_item_ui, parent, false));
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setItems(List<Jc_HttpCData> list) {
		this.items = list;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the r1 container is registered, so this is the one case reached from binding.
		case R.id.r1:
			Intent intent=new Intent();
			intent.putExtra(Constant.intentKey, (Jc_HttpCData)view.getTag());
			intent.setClass(activity, IntordactionActivity.class);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
