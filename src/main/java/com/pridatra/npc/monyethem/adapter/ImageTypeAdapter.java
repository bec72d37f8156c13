/*
 * Binds ImageTypeBean items into two row kinds. Type 0 rows are cards showing a cover, an image
 * count and the type text. Type 1 rows host an ad. A card tap reads the bean back from the card's
 * tag and passes it under "intentkey_value" to BZinfoActivity.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.ImageTypeBean;
import com.pridatra.npc.monyethem.ui.BZinfoActivity;
import com.pridatra.npc.monyethem.util.CustomAdview;

import java.util.List;

public class ImageTypeAdapter extends BaseMultiItemQuickAdapter<ImageTypeBean, BaseViewHolder> implements View.OnClickListener {

	Activity activity;
	/**
	 * These fields are reassigned on every type-0 bind, so they refer to the last card bound.
	 */
	public ImageView imageView;
	public TextView numView, titleView;
	CardView cardView;



	public ImageTypeAdapter(List<ImageTypeBean> s, Activity activity) {
		super(s);
		this.activity = activity;
		addItemType(0, R.layout.item_them);
		addItemType(1,R.layout.item_them_adview);

	}

	@Override
	protected void convert(BaseViewHolder helper, final ImageTypeBean item) {

		switch (helper.getItemViewType()) {
			case 0:
				imageView = helper.getView(R.id.imageview);
				numView = helper.getView(R.id.num);
				titleView = helper.getView(R.id.title);
				cardView= helper.getView(R.id.cardview);
				// Requests a cover 200 wide by 380 high.
				String imageurl = "http://img.cdn.example/" + item.coverImg+"?imageView2/1/w/200/h/380";

				Glide.with(mContext).load(imageurl).into(imageView);

				// Concatenating with "" hands setText a String; an int argument would be read as a
				// string resource id.
				numView.setText("" + item.imgNum);
				titleView.setText("" + item.typeInfo);
				cardView.setTag(item);
				cardView.setOnClickListener(this);


				break;
			case 1://广告

				LinearLayout linearLayout=(LinearLayout)helper.getView(R.id.adLayout);
				// A new CustomAdview fills the row's ad layout on each bind.
				CustomAdview adview=new CustomAdview();
				adview.showAd(linearLayout,activity,"YOUR_AD_PLACEMENT_ID");

				break;



		}

	}


	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.cardview){
			ImageTypeBean bean=(ImageTypeBean)view.getTag();
			Intent intent=new Intent();
			intent.putExtra("intentkey_value",bean);
			// Starts the screen from mContext, the base class's context, rather than the activity
			// field.
			intent.setClass(mContext, BZinfoActivity.class);
			mContext.startActivity(intent);

		}

	}
}
