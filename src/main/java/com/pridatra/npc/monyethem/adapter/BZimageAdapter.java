/*
 * Binds wallpaper entries in a multi-type recycler grid, where view type 0 is a thumbnail card and
 * view type 1 hosts an ad layout. The constructor registers one layout per type, and convert fills
 * a row according to its type. A tap on a card in onClick rebuilds the whole data list as Image
 * objects and opens ScaleImageActivity at the tapped position. The card's tag carries that
 * position from convert to onClick.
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
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.util.CustomAdview;

import java.util.ArrayList;
import java.util.List;

public class BZimageAdapter extends BaseMultiItemQuickAdapter<ResBean, BaseViewHolder> implements View.OnClickListener {
    /**
     * These four fields point at the views of whichever row was bound last; convert overwrites
     * them on every type-0 bind.
     */
    ImageView imageView;
    TextView numView;
    TextView titleView;
    CardView cardView;
    Activity activity;

    public BZimageAdapter(List<ResBean> datas, Activity activity) {
        super(datas);
        this.activity = activity;
        // 绑定布局
        addItemType(0, R.layout.item_them);
        addItemType(1, R.layout.item_them_adview);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBean bean) {

        // 根据返回的int 类型 设置不同的布局
        switch (helper.getItemViewType()) {
            case 0:
                this.imageView = (ImageView) helper.getView(R.id.imageview);
                this.numView = (TextView) helper.getView(R.id.num);
                this.titleView = (TextView) helper.getView(R.id.title);
                this.cardView = (CardView) helper.getView(R.id.cardview);
                // The thumbnail URL is built from the entry's imgpath between a fixed host prefix
                // and a fixed resizing query.
                String image = "http://img.wallpapers.example/" + bean.imgpath + "?imageView2/1/w/200/h/380";
                Glide.with(mContext).load(image).into(this.imageView);
                this.numView.setVisibility(View.GONE);
                this.titleView.setVisibility(View.GONE);
                // The position is stored as an Integer tag and parsed back from its string form in
                // onClick.
                this.cardView.setTag(helper.getAdapterPosition());
                this.cardView.setOnClickListener(this);
                break;
            case 1:
                LinearLayout layout = (LinearLayout) helper.getView(R.id.adLayout);
                // Each bind of an ad row creates a new CustomAdview and asks it to fill adLayout.
                new CustomAdview().showAd(layout, activity, "YOUR_AD_PLACEMENT_ID");
                break;
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cardview) {
            int index = Integer.parseInt(v.getTag().toString());
            ArrayList<Image> dataBc = new ArrayList<Image>();
            ArrayList<ResBean> data = (ArrayList) getData();
            Image image = null;
            ResBean resBean = null;
            // Every entry is copied, ad rows included with their isAdview flag, so each Image's
            // list index matches its adapter position; a tap at position 3 opens the viewer with
            // "from" 3 on that same item.
            for (int i = 0; i < data.size(); i++) {
                resBean = data.get(i);
                image = new Image();
                image.path = resBean.imgpath;
                image.isAdview = resBean.isAdview;
                dataBc.add(image);
            }

            Intent intent = new Intent();
            intent.putExtra("name", dataBc);
            intent.setClass(mContext, ScaleImageActivity.class);
            intent.putExtra("from", index);
            mContext.startActivity(intent);


        }

    }


}
