/*
 * Shows ResBean images as cards in a RecyclerView built on BaseRclvAdapter, loading each bigimage
 * with Glide behind a loading placeholder. mList and mInflater come from the base class. One
 * listener, the adapter itself, serves every card. Each card carries its position as a tag. On a
 * click, onClick turns the whole list into Image objects and opens ScaleImageActivity at the
 * tapped index.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;

import java.util.ArrayList;

public class MogtouAdapter extends BaseRclvAdapter<ResBean> implements View.OnClickListener {

    Context context;
    public MogtouAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder itemholder = (ImageViewHolder)holder;
        ResBean bean = mList.get(position);
        // Any exception thrown while the Glide request is set up is caught and printed, so binding
        // still goes on to set the card's tag and listener.
        try {
            Glide.with(context)
                    .load(bean.bigimage)
                    .placeholder(R.mipmap.loading00)
                    .into(itemholder.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A single shared listener cannot tell cards apart on its own, so the bound position is
        // stored on the card and read back in onClick.
        itemholder.cardView.setTag(position);
        itemholder.cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cardview){
            // The tag is a boxed Integer, so position 3 is read as "3" and parsed back to 3.
            int from  = Integer.parseInt(v.getTag().toString());
            ArrayList<Image> imgList = new ArrayList<Image>();
            // The list is rebuilt in mList order, so "from" indexes the same item in the
            // viewer.
            for(ResBean bean:mList){
                Image image = new Image();
                image.path = bean.bigimage;
                imgList.add(image);
            }
            Intent intent = new Intent();
            // The full image list goes under "name" and the start index under "from", so the
            // viewer can page through every image, starting from the tapped one.
            intent.putExtra("name", imgList);
            intent.setClass(context, ScaleImageActivity.class);
            intent.putExtra("from",from);
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.img_item, parent,false);
        return new ImageViewHolder(view);
    }

    /**
     * Every content row uses view type 0, so all holders come from the same layout.
     */
    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cardView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageview);
            cardView = (CardView)itemView.findViewById(R.id.cardview);
        }
    }

}
