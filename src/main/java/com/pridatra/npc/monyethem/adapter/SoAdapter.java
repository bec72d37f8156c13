/*
 * Lists Jc_HttpCData items as cards with a title and an image, and opens IntordactionActivity with
 * the tapped item. The constructor takes nothing, so setItems and setActivity must both be called
 * before the RecyclerView asks for rows. The count reads the list, and both inflation and image
 * loading use the activity. Each bind tags the root layout with its item, so the single click
 * listener can pass that item on under Constant.intentKey.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

public class SoAdapter extends RecyclerView.Adapter<SoAdapter.SoViewHolder> implements View.OnClickListener {
    private List<Jc_HttpCData> items;
    private Activity activity;
    public SoAdapter() {

    }
    public List<Jc_HttpCData> getItems() {
        return items;
    }
    @Override
    public SoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoViewHolder(LayoutInflater.from(activity).inflate(R.layout.so_item, parent, false));
    }
    @Override
    public void onBindViewHolder(SoViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).jtitle);
        // A FinalBitmap is obtained on every bind and loads jimageurl into the image view. Any
        // exception it throws is printed, and the row still shows its title and stays clickable.
        try{
            FinalBitmap fb = FinalBitmap.create(activity);
            fb.display(holder.imageView, items.get(position).jimageurl);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The item itself is the tag, which onClick reads back.
        holder.rootLayout.setTag(items.get(position));
        holder.rootLayout.setOnClickListener(this);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public void setActivity(Activity activity){
        this.activity=activity;
    }

    public void setItems(List<Jc_HttpCData> items) {
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the root layout (id r1) is given this listener, so the tag here is always a
            // Jc_HttpCData.
            case R.id.r1:
                Intent intent=new Intent();
                intent.putExtra(Constant.intentKey, (Jc_HttpCData)v.getTag());
                intent.setClass(activity, IntordactionActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    class SoViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView imageView;
        RelativeLayout rootLayout;
        CardView cardView;
        public SoViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView)itemView.findViewById(R.id.title);
            imageView=(ImageView)itemView.findViewById(R.id.imageView);
            rootLayout=(RelativeLayout)itemView.findViewById(R.id.r1);
            cardView=(CardView)itemView.findViewById(R.id.cardview);
        }

    }


}
