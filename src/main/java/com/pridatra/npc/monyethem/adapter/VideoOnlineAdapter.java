/*
 * Binds a mixed list of video entries and ad slots for a RecyclerView, and opens a player screen
 * when a video card is tapped. The item type of each VideoBean selects one of the two layouts
 * registered in the constructor. Type 0 fills the thumbnail, title, time and status views; type 1
 * builds a CustomAdview inside the ad container. The status, time visibility and optional host
 * fragment are set from outside and read on every bind and click, so rows that are already bound
 * keep their old look until they are bound again. A card tap passes the row position and a copy of
 * the whole data list to FillVideoPlayerActivity, with request code 1.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.FillVideoPlayerActivity;
import com.pridatra.npc.monyethem.util.CustomAdview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoOnlineAdapter extends BaseMultiItemQuickAdapter<VideoBean,BaseViewHolder> implements View.OnClickListener{
    Fragment fragment;
    private boolean timeVisible=false;
    Activity activity;
    /**
     * The code checks two values: 2 shows the item's errmsg and ignores card taps, 0 shows shView,
     * and any other value (1 by default) hides both.
     */
    private int status=1;//0待审核 1已通过 2已拒绝
    public VideoOnlineAdapter(List<VideoBean> data, Activity act) {
        super(data);
        // These type numbers must match the item type each VideoBean reports, since convert
        // switches on the same 0 and 1.
        addItemType(0,R.layout.video_item);
        addItemType(1,R.layout.video_item_adview);
        this.activity=act;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        // This is the item type (0 or 1), not a layout resource id; any other type binds nothing.
        int layoutResId=helper.getItemViewType()  ;
        switch (layoutResId) {
            case 0:
                ImageView imageView = helper.getView(R.id.imageview);
                TextView num=helper.getView(R.id.num);
                TextView desc=helper.getView(R.id.title);
                CardView cardView=helper.getView(R.id.cardview);
                TextView timeView=helper.getView(R.id.timeView);
                TextView errorView=helper.getView(R.id.errorView);
                TextView shView=helper.getView(R.id.shView);

                String imgUrl="http://rs1.media.example" + "/" + item.image;
                String url=imgUrl+"?imageView2/1/w/300/h/400";
                Glide.with(activity).load(url).into(imageView);
                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                num.setText(""+item.title);
                desc.setText(""+item.title);
                // The position stored here is read back in onClick and sent as the "from" index of
                // the player screen.
                cardView.setTag(helper.getAdapterPosition());
                cardView.setOnClickListener(this);
                // _time holds seconds as a string; Long.parseLong throws NumberFormatException
                // when it is null or not numeric, which stops the bind.
                timeView.setText(formatTime(Long.parseLong(item._time)));
                // Visibility is set in both branches because recycled rows may still carry the
                // state of an earlier item.
                if(timeVisible){
                    timeView.setVisibility(View.VISIBLE);
                }else {
                    timeView.setVisibility(View.GONE);
                }
                if(status==2){
                    errorView.setText(item.errmsg);
                    errorView.setVisibility(View.VISIBLE);
                }else {
                    errorView.setVisibility(View.GONE);
                }

                if(status==0){
                    shView.setVisibility(View.VISIBLE);
                }else {
                    shView.setVisibility(View.GONE);
                }
                break;
            case 1:
                LinearLayout ad_layout=helper.getView(R.id.adLayout);
                // A new CustomAdview is created each time an ad row is bound.
                CustomAdview adview=new CustomAdview();
                adview.showAd(ad_layout,activity,"YOUR_AD_PLACEMENT_ID");
                break;
        }

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTimeVisible(boolean timeVisible) {
        this.timeVisible = timeVisible;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void reset(){

    }

    /** Formats a timestamp given in seconds. */
    private String formatTime(long _time){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds times 1000 gives milliseconds, and SimpleDateFormat.format(Object) accepts the
        // resulting Long as a Number; the result uses the device's default time zone.
        String timestr=format.format(_time*1000);
        return timestr;
    }

    /**
     * Shallow copy: a new ArrayList holding the same VideoBean objects, so the intent gets an
     * ArrayList whatever List type getData returns.
     */
    private ArrayList<VideoBean> copyVideos(List<VideoBean> beans){
        ArrayList<VideoBean> copy=new ArrayList<>();
        for(VideoBean item:beans){
            copy.add(item);
        }
        return copy;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.cardview){
            // Taps on cards are ignored while status is 2.
            if(status==2){
                return;
            }
            int index=(int) v.getTag();
            Intent intent=new Intent();
            intent.putExtra("from",index);
            intent.putExtra("name",copyVideos(getData()));
            // mContext is the context the base adapter keeps for the list it is attached to.
            intent.setClass(mContext, FillVideoPlayerActivity.class);
            // Starting through the fragment sends the result to the fragment's onActivityResult;
            // without one it goes to the activity.
            if(fragment!=null){
                fragment.startActivityForResult(intent,1);
            }else {
                activity.startActivityForResult(intent,1);
            }

        }
    }
}
