/*
 * Lists emoji templates from JCbean entries with name, type, a GIF marker and a Glide-loaded
 * preview. Tapping a row or its down view checks the network and, when connected, opens
 * MadeEmojeActivity for a result with the bean under "intentkey_value". A Handler reacts to three
 * message codes: 1 relabels a TextView and sets downloaded, 2 dismisses the loading dialog and
 * opens MadeEmojeActivity the same way, and 3 dismisses it and shows a failure toast.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.ui.MadeEmojeActivity;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.SoundControl;

public class EmojeAdapter extends JAdapter implements View.OnClickListener
{
	private CacheView cacheView;
	/**
	 * Becomes true only when the handler processes message 1.
	 */
	public boolean downloaded=false;
	/**
	 * The no-argument Handler binds to the creating thread's looper, so the adapter must be
	 * created on the main thread for these view and activity calls. msg.obj must be a TextView for
	 * code 1 and a JCbean for code 2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TextView textView=(TextView) msg.obj;
				textView.setText(R.string.menu_down);
				downloaded=true;
				break;
			case 2:
				JCbean bean=(JCbean) msg.obj;
				DialogUtil.dismissLoading();
				Intent intent=new Intent();
				intent.setClass(activity, MadeEmojeActivity.class);
				intent.putExtra("intentkey_value", bean);
				activity.startActivityForResult(intent, 1);
				break;
			case 3:
				DialogUtil.dismissLoading();
				ToastUtil.showToast(activity,"下载模板失败",2000);
				break;

			default:
				break;
			}
		}
	};


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.emoje_item_ui, null);
		cacheView = new CacheView();
		cacheView.TOne = (TextView) convertView.findViewById(R.id.text1);
		cacheView.TThree = (TextView) convertView.findViewById(R.id.text3);
		cacheView.T1 = (TextView) convertView.findViewById(R.id.text2);
		cacheView.linear1 = (LinearLayout) convertView.findViewById(R.id.l1);
		cacheView.Image1 = (ImageView) convertView.findViewById(R.id.image0);
		cacheView.Image2 = (ImageView) convertView.findViewById(R.id.gifflag);
		cacheView.TTwo = (TextView) convertView.findViewById(R.id.down);
		cacheView.L2 = (LinearLayout) convertView.findViewById(R.id.adviewlyout);
		convertView.setTag(cacheView);
		JCbean bean = (JCbean) data.get(position);
		cacheView.linear1.setOnClickListener(this);
		cacheView.TOne.setText(bean.name);
		cacheView.linear1.setTag(bean);
		cacheView.T1.setVisibility(View.GONE);
		cacheView.TTwo.setOnClickListener(this);
		cacheView.TTwo.setTag(bean);
		cacheView.TThree.setText(bean.type);
		// Only a lowercase ".gif" suffix shows the marker; gifpath must not be null.
		if (bean.gifpath.endsWith(".gif")) {
			cacheView.Image2.setVisibility(View.VISIBLE);
		}else {
			cacheView.Image2.setVisibility(View.GONE);
		}
		// end_id is parsed as an int and appended to master_path_tag to form the preview URL, so
		// leading zeros drop out: an end_id of "07" gives the tag followed by "7".
		int id=Integer.parseInt(bean.end_id);
		Glide
		.with(activity)
		.load(bean.master_path_tag+id)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(cacheView.Image1);
		// The ad layout is hidden on every row.
		cacheView.L2.setVisibility(View.GONE);
		return convertView;
	}


	@Override
	public void onClick(final View v)
	{
		SoundControl.getInstance(activity).release();
		switch (v.getId())
		{
		case R.id.down:
		case R.id.l1:
			SoundControl.getInstance(activity).release();
		    boolean prosat=NetWorkUtil.getinitstance().isnetnow(activity);
		    // Without a network the method returns after the toast and nothing is opened.
		    if(!prosat){ToastUtil.showToast(activity, R.string.net_nowork_open_net, 2000);return;}//没有网络
					JCbean jcbean=(JCbean) v.getTag();
					Intent intent=new Intent();
					intent.setClass(activity, MadeEmojeActivity.class);
					intent.putExtra("intentkey_value", jcbean);
					activity.startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
}
