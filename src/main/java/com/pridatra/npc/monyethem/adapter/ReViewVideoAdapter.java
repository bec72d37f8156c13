/*
 * Shows videos awaiting review as cards with a cover image, a title, an optional time and,
 * depending on mode, an error message or a marker view. Each bind stores the row position as the
 * card's tag and makes the adapter both the card's click listener and its context-menu builder. A
 * click sends a copy of the whole list plus the tapped position to FillVideoPlayerActivity with
 * request code 1. It starts from the fragment when one was set, so the result returns there. A
 * long press offers approve and reject items that carry the pressed card.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.FillVideoPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReViewVideoAdapter extends BaseRclvAdapter<VideoBean> implements View.OnClickListener,View.OnCreateContextMenuListener {
    Context context;
    /**
     * This switch applies to the whole adapter and is read on every bind. Rows already on screen
     * keep their old time visibility until they are bound again after setShowTime.
     */
    private boolean showTime=false;
    Fragment fragment;
    /**
     * Display mode, read on every bind and click: 2 shows errmsg and disables the click, 0 shows
     * shView, and any other value hides both.
     */
    private int mode=1;

    public ReViewVideoAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.review_video_item,parent,false);
        return new  ReViewVideoViewHolder(view);
    }

    /**
     * When set, the player's result is delivered to this fragment's onActivityResult instead of
     * the host activity's.
     */
    public void setFragment(Fragment f){
        this.fragment=f;
    }
    public void setShowTime(boolean show){
        this.showTime=show;
    }
    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        ReViewVideoViewHolder viewHolder= (ReViewVideoViewHolder) holder;

        VideoBean videoBean=mList.get(position);
        // The cover URL is the image name placed between a fixed host prefix and a fixed query
        // suffix. The same placeholder drawable shows while loading and on error.
        String path = "http://rs1.appserver.example/" + videoBean.image+ "?imageView2/1/w/300/h/400";
        Glide.with(context).load(path).placeholder(R.mipmap.load_start_img).error(R.mipmap.load_start_img).into(viewHolder.imageView);
        viewHolder.numView.setText(videoBean.title+"");
        viewHolder.titleView.setText(videoBean.title+"");
        // The tag lets onClick recover the row position without a lookup. It holds the position as
        // of this bind.
        viewHolder.cardView.setTag(position);
        viewHolder.cardView.setOnClickListener(this);
        viewHolder.cardView.setOnCreateContextMenuListener(this);
        viewHolder.timeView.setText(formatTime(Long.parseLong(videoBean._time)) );
        if(showTime){
            viewHolder.timeView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.timeView.setVisibility(View.GONE);
        }
        // Both mode checks set visibility in both branches, so a recycled card never keeps another
        // mode's views.
        if (mode==2){
            viewHolder.errorView.setText(videoBean.errmsg);
            viewHolder.errorView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.errorView.setVisibility(View.GONE);
        }
        if(mode==0){
            viewHolder.shView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.shView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.cardview:
               // In mode 2, cards show an error and are not playable from here.
               if(mode==2){
                   return;
               }
               // The tag is the Integer set in bind; unboxed, it becomes the start index passed to
               // the player.
               int pos= (int) v.getTag();
               Intent intent=new Intent();
               intent.putExtra("from",pos);
               // copyList yields an ArrayList, which putExtra accepts as Serializable whatever
               // List type backs mList. The beans inside are the same objects and must themselves
               // be serializable for the intent to be sent.
               intent.putExtra("name",copyList(mList));
               intent.setClass(context, FillVideoPlayerActivity.class);
               // Without a fragment, the context must be an Activity, or the cast below throws
               // ClassCastException.
               if(fragment!=null){
                   fragment.startActivityForResult(intent,1);
               }else {
                   ((Activity)context).startActivityForResult(intent,1);
               }

               break;
       }
    }
    // time is in seconds
    private String formatTime(long time){
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(time*1000);
    }
    class  ReViewVideoViewHolder extends  RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView numView,titleView,timeView,errorView,shView;
        CardView cardView;
        public ReViewVideoViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.imageview);
            numView=(TextView)itemView.findViewById(R.id.num);
            titleView=(TextView)itemView.findViewById(R.id.title);
            cardView=(CardView)itemView.findViewById(R.id.cardview);
            timeView=(TextView)itemView.findViewById(R.id.timeView);
            errorView=(TextView)itemView.findViewById(R.id.errorView);
            shView=(TextView)itemView.findViewById(R.id.shView);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both items get the pressed card as their action view, so the selection handler can read
        // the card and its position tag back from the MenuItem.
        menu.setHeaderTitle("审核操作");
        MenuItem itemok = menu.add(Menu.NONE, R.id.ok, 0, "审核通过");
        itemok.setActionView(v);
        MenuItem item = menu.add(Menu.NONE, R.id.action_delete, 0, "审核不通过");
        item.setActionView(v);
    }
    private ArrayList<VideoBean> copyList(List<VideoBean> list){
        // Shallow copy: a new list holding the same VideoBean references in the same order.
        ArrayList<VideoBean> videoBeens=new ArrayList<>();
        for(VideoBean videoBean:list){
            videoBeens.add(videoBean);
        }
        return videoBeens;
    }
}
