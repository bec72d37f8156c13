/*
 * Binds JCbean items to grid cells that hold only an image loaded from imagepath. The cell's
 * ImageView carries the bean as its tag and has the adapter as its click listener. onClick
 * therefore sends that bean's videopath to VideoViewActivity under the "name" extra.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.ui.VideoViewActivity;

/**
 * Grid of videos; a tap plays the video.
 */
public class VideoAdapter extends BaseRclvAdapter<JCbean> implements View.OnClickListener{

    Context context;

    public VideoAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.grid_view_item,parent,false);
        return new  VideoViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder viewHolder= (VideoViewHolder) holder;
        JCbean jCbean=mList.get(position);
        try {
            // DiskCacheStrategy.ALL keeps both the original image and the resized result on disk.
            // Any exception from the load is printed, and the cell stays clickable.
            Glide.with(context).load(jCbean.imagepath).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }

        viewHolder.imageView.setTag(jCbean);
        viewHolder.imageView.setOnClickListener(this);
    }

    @Override
    public int getContentItemType(int position) {
        // There is a single view type, so every content cell uses VideoViewHolder.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The image view is the only view given this listener, so the tag here is a JCbean.
            case R.id.imageview:
                JCbean jCbean= (JCbean) v.getTag();
                Intent intent=new Intent();
                intent.putExtra("name",jCbean.videopath);
                intent.setClass(context, VideoViewActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    class  VideoViewHolder extends  RecyclerView.ViewHolder{
        ImageView imageView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.imageview);
        }
    }
}
