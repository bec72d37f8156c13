/*
 * Supplies banner pages for a RecyclerView from a list of NatigationpageBean items, inflating
 * navigation_item for each page. Binding loads the item's img into the page image unless its
 * navtype is AD_Type. It also tags the page's ad layout with its item and registers the adapter as
 * that layout's click listener.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jyx.bean.NatigationpageBean;
import com.pridatra.npc.monyethem.R;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> implements View.OnClickListener {
    Activity activity;
    private List<NatigationpageBean> items;

    public BannerAdapter(Activity activity, List<NatigationpageBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // AD_Type items skip the image load, so the image view keeps whatever it held when
        // inflated or last bound.
        switch (items.get(position).navtype) {
            case AD_Type:
                break;
            default:
                Glide.with(activity).load(items.get(position).img).into(holder.imageView);
                break;
        }
        // The tag and the click listener are set for every item type, including AD_Type.
        holder.adLayout.setTag(items.get(position));
        holder.adLayout.setOnClickListener(this);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.navigation_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so items the caller adds to it are counted
        // here.
        return items.size();
    }

    @Override
    public void onClick(View v) {
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout adLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            // Both views are looked up once per holder and reused across binds.
            adLayout = (LinearLayout) itemView.findViewById(R.id.adviewlyout);
        }
    }
}
