/*
 * Lists withdrawal records in a RecyclerView, showing the name, account name and formatted time of
 * each WithdrawBean. setActivity and setItems must be called before the list uses the adapter,
 * because creating rows inflates with the stored activity and counting reads the items list. A tap
 * on a row's root layout is passed unchanged to the listener set through setOnitmeClick, with the
 * row's WithdrawBean as the view's tag.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.WithdrawBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.ItemHolder> implements  View.OnClickListener{
    private List<WithdrawBean> items;
    private Activity activity;
    private View.OnClickListener itemClickListener;
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item= LayoutInflater.from(activity).inflate(R.layout.withdraw_item_ui,parent,false);
        return new ItemHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.nameView.setText(items.get(position).name);
        holder.aliView.setText(items.get(position).aliname);
        // _time holds seconds as a string; a null or non-numeric value makes Long.parseLong throw
        // during the bind.
        holder.timeView.setText(formatTime(Long.parseLong(items.get(position)._time)));
        // The tag holds the bean itself, so the outside listener reads v.getTag() to learn which
        // record was tapped.
        holder.itemLayout.setTag(items.get(position));
        holder.itemLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // items must be set first; a null list throws here.
        return items.size();
    }
    /** Formats a timestamp given in seconds. */
    private String formatTime(long _time){
        // Seconds times 1000 gives milliseconds, which SimpleDateFormat.format(Object) accepts as
        // a Long, formatted in the default time zone.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timestr=format.format(_time*1000);
        return timestr;
    }
    public void setActivity(Activity context){
        this.activity=context;
    }
    public void setItems(List<WithdrawBean> items) {
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.LinearLayout){
            // With no listener set, row taps do nothing.
            if(itemClickListener!=null){
                itemClickListener.onClick(v);
            }
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder{
         TextView timeView,nameView,aliView;
         LinearLayout itemLayout;
        public ItemHolder(View itemView) {
            super(itemView);
            timeView=itemView.findViewById(R.id.timeView);
            nameView=itemView.findViewById(R.id.nameView);
            aliView=itemView.findViewById(R.id.zfb);
            itemLayout=itemView.findViewById(R.id.LinearLayout);
        }
    }

    /**
     * The listener receives the tapped row's root LinearLayout, not the adapter position.
     */
    public void setOnitmeClick(View.OnClickListener listener){
        this.itemClickListener=listener;
    }
}
