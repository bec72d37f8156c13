/*
 * Shows wallpaper entries in a RecyclerView using the chat_left_item_ui layout, loading each
 * entry's bigimage and hiding the title. The container layout r1 is tagged with its ResBean during
 * binding. onClick reads that tag and opens BIzhiInfoActivity with the bean under
 * "intentkey_value".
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

import com.bumptech.glide.Glide;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.BIzhiInfoActivity;

import java.util.List;

public class BizhiAdapter extends RecyclerView.Adapter<BizhiAdapter.BizhiViewHolder> implements View.OnClickListener {
    private Activity activity;
    private List<ResBean> items;

    public BizhiAdapter(Activity activity, List<ResBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BizhiViewHolder holder, int position) {
        // The title is hidden on every bind, so recycled holders never show one.
        holder.titleView.setVisibility(View.GONE);
        // Any exception raised while logging or starting the image load is caught and printed, so
        // binding still goes on to set the tag and the listener.
        try {
            Log.i("aa", items.get(position).bigimage+"===============image");
            Glide.with(activity).load(items.get(position).bigimage).into(holder.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The tag is the bean itself rather than a position, so the click does not depend on the
        // holder's current position.
        holder.container.setTag(items.get(position));
        holder.container.setOnClickListener(this);
    }

    @Override
    public BizhiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     return  new BizhiViewHolder(LayoutInflater.from(activity).inflate(R.layout.chat_left_item_ui, parent, false));
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onClick(final View v) {
        // Only the r1 container registers this listener, so the id check passes for every click
        // that arrives here.
        if (v.getId() == R.id.r1) {
            Intent intent = new Intent();
            intent.putExtra("intentkey_value", (ResBean) v.getTag());
            intent.setClass(activity, BIzhiInfoActivity.class);
            activity.startActivity(intent);
        }
    }

    class BizhiViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        RelativeLayout container;

        public BizhiViewHolder(View itemView) {
            super(itemView);
            this.titleView=(TextView)itemView.findViewById(R.id.title);
            this.imageView=(ImageView)itemView.findViewById(R.id.imageView);
            // The three lookups run once per holder; if an id is absent from chat_left_item_ui,
            // its field stays null.
            this.container=(RelativeLayout)itemView.findViewById(R.id.r1);

        }
    }
}
