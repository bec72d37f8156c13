/*
 * Fills a grid from JAdapter's data list, showing each DrawImageBean image loaded by FinalBitmap
 * from imagepath. Every cell is inflated afresh; convertView is not reused. Tapping an image
 * releases SoundControl and opens DrawTextImageHistoryActivity for a result with request code 1,
 * which arrives in the hosting activity's onActivityResult.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.DrawImageBean;
import com.pridatra.npc.monyethem.ui.DrawTextImageHistoryActivity;
import com.pridatra.npc.monyethem.util.SoundControl;

import net.tsz.afinal.FinalBitmap;

/**
 * 绘图
 */
public class DrawGridAdapter extends JAdapter implements View.OnClickListener {
	/**
	 * Overwritten on each getView call, so it only ever refers to the most recently built cell.
	 */
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.item_draw_ui, null);
		cacheView = new CacheView();
		cacheView.imageOne = (ImageView) convertView
				.findViewById(R.id.imageview);
		convertView.setTag(cacheView);
		DrawImageBean bean = (DrawImageBean) data.get(position);
		Log.i("aa",bean.imagepath+"==========");
		FinalBitmap.create(activity).display(cacheView.imageOne,bean.imagepath);
		// No tag is set on the image, so every cell opens the same screen regardless of position.
		cacheView.imageOne.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview:
			SoundControl.getInstance(activity).release();
			Intent intent=new Intent();
			intent.setClass(activity, DrawTextImageHistoryActivity.class);
			activity.startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
}
