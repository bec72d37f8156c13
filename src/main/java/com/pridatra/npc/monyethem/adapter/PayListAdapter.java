/*
 * Shows a list of withdrawal records, one CommentBean per row: the amount, an optional review
 * message, a status label and a timestamp. The base adapter supplies the inflater and the mList
 * data. This class inflates pay_item, caches its four text views in PayViewHolder and fills them
 * on each bind. The status label depends on reviewStatus first, and on paystatus only once review
 * has passed.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;

import java.text.SimpleDateFormat;

public class PayListAdapter extends BaseRclvAdapter<CommentBean> implements View.OnClickListener{

    Context context;

    public PayListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.pay_item,parent,false);
        return new  PayViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        PayViewHolder viewHolder= (PayViewHolder) holder;
        CommentBean commentBean=mList.get(position);
        // Appending "" turns the value into a String, so setText never treats a number as a string
        // resource id.
        viewHolder.monyeView.setText(commentBean.monye+"");
        // A null or empty message hides the message view, so rows without a review note take no
        // space.
        if(TextUtils.isEmpty(commentBean.reviewMsg)){
            viewHolder.msgView.setVisibility(View.GONE);
            viewHolder.msgView.setText(commentBean.reviewMsg+"");
        }else{
            viewHolder.msgView.setVisibility(View.VISIBLE);
            viewHolder.msgView.setText(commentBean.reviewMsg+"");
        }
        // reviewStatus 0 shows "under review" and 2 shows "review rejected". 1 defers to
        // paystatus, where 0 reads "withdrawing" and 1 reads "withdrawn". Any other value in
        // either switch leaves the label's previous text.
        switch (commentBean.reviewStatus){
            case 0:
                viewHolder.statusView.setText("审核中");
                break;
            case 1:
                switch (commentBean.paystatus){
                    case  0:
                        viewHolder.statusView.setText("提现中");
                        break;
                    case 1:
                        viewHolder.statusView.setText("已提现");
                        break;
                }
                break;
            case 2:
                viewHolder.statusView.setText("审核不通过");
                break;
        }
        // _time holds epoch seconds as a decimal string. A null or non-numeric value makes
        // Long.parseLong throw out of the bind.
        viewHolder.timeView.setText(formatTime(Long.parseLong(commentBean._time)) );
    }

    @Override
    public int getContentItemType(int position) {
        // There is a single view type, so every content row uses PayViewHolder.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    // time is in seconds
    private String formatTime(long time){
        // Seconds are scaled to milliseconds and formatted in the device's default zone. For
        // example, 90 becomes 90000 ms, which is 1970-01-01 00:01 in UTC.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(time*1000);
    }
    class  PayViewHolder extends  RecyclerView.ViewHolder{
        public TextView monyeView,statusView;
        TextView msgView,timeView;
        public  PayViewHolder(View itemView) {
            super(itemView);
            monyeView=(TextView)itemView.findViewById(R.id.monyeView);
            statusView=(TextView)itemView.findViewById(R.id.statusView);
            msgView=(TextView)itemView.findViewById(R.id.msgView);
            timeView=(TextView)itemView.findViewById(R.id.timeView);
        }
    }
}
