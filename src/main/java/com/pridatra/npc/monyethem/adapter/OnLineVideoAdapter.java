/*
 * Shows online videos from JCbean entries, each row holding a cover image, a round logo, a title,
 * a nickname and content text. Both images load with Glide and show load_start_img when loading
 * fails or the source is null. The adapter is the click listener for each row's onclickview, whose
 * tag carries the bound bean. A click opens VideoViewActivity with that bean's videopath under
 * "name".
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jyx.view.CircularImageView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.ui.VideoViewActivity;

public class OnLineVideoAdapter extends BaseRclvAdapter<JCbean> implements View.OnClickListener {
    Context context;
    public OnLineVideoAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        OnLineVideoViewHolder itemholder = (OnLineVideoViewHolder)holder;
        JCbean jCbean = mList.get(position);
        // imagepath fills the large cover and image fills the round logo. With fallback, a null
        // source shows load_start_img without any request being made, and error covers a load that
        // fails.
        Glide.with(context).load(jCbean.imagepath)
                .error(R.mipmap.load_start_img)
                .fallback(R.mipmap.load_start_img).into(itemholder.imageView);
        Glide.with(context).load(jCbean.image)
                .error(R.mipmap.load_start_img)
                .fallback(R.mipmap.load_start_img).into(itemholder.logoView);
        // The tag is set again on every bind, so a recycled row's tap opens the video of the bean
        // now shown, not the earlier one.
        itemholder.clickView.setTag(jCbean);
        itemholder.clickView.setOnClickListener(this);
        // The three texts are set on every bind, so a recycled row's old text is always replaced,
        // even by null.
        itemholder.contentView.setText(jCbean.content);
        itemholder.nicknameView.setText(jCbean.nickname);
        itemholder.titleView.setText(jCbean.name);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.onclickview){
            // The tag is the same JCbean set during binding, so its videopath belongs to the
            // tapped row.
            JCbean jCbean = (JCbean)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("name", jCbean.videopath);
            intent.setClass(context,VideoViewActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates online_video_item without attaching it, because the RecyclerView attaches the
        // row itself.
        View view  = mInflater.inflate(R.layout.online_video_item, parent, false);
        return new OnLineVideoViewHolder(view);
    }

    @Override
    public int getContentItemType(int position) {
        // Every content row shares view type 0 and the same layout.
        return 0;
    }

    /**
     * Holds the row's views, found once by id so that binding can reuse them.
     */
    class OnLineVideoViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView imageView;
        TextView nicknameView;
        CircularImageView logoView;
        TextView contentView;
        LinearLayout adViewLayout;
        View clickView;

        public OnLineVideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            imageView = (ImageView)itemView.findViewById(R.id.imageview);
            nicknameView = (TextView)itemView.findViewById(R.id.nickname);
            logoView = (CircularImageView)itemView.findViewById(R.id.logo);
            contentView = (TextView)itemView.findViewById(R.id.content);
            adViewLayout = (LinearLayout)itemView.findViewById(R.id.adviewlyout);
            clickView = (View)itemView.findViewById(R.id.onclickview);
        }
    }
}
