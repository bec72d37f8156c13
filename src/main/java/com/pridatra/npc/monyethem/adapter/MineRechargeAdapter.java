/*
 * Turns a list of CommentBean entries into RecyclerView rows for a recharge picker, each showing
 * an amount, an optional bonus and whether it is selected. The adapter holds the caller's list by
 * reference. setComments only swaps that reference and does not notify the RecyclerView, so the
 * caller must call a notify method afterwards. getItemCount reads the list directly, so it must be
 * non-null before the RecyclerView first asks for a count. onCreateViewHolder inflates
 * item_mine_recharge, and onBindViewHolder fills a ChildViewHolder from the entry at the bound
 * position.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;

import java.util.List;

public class MineRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommentBean> comments = null;
    private Activity activity;
    public MineRechargeAdapter(Activity context, List<CommentBean> comments){
        this.activity = context;
        this.comments = comments;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        CommentBean commentBean = comments.get(position);
        if(!TextUtils.isEmpty(commentBean.tablename)){
            // tablename is parsed as a float and rounded to the nearest whole number, so "29.6" is
            // shown as "30元". A string that is not a number throws NumberFormatException during
            // binding.
            childViewHolder.rechargeMoneyView.setText(Math.round(Float.parseFloat(commentBean.tablename))+"元");
            childViewHolder.kingView.setText(commentBean.monye+"");
        }
        if(!TextUtils.isEmpty(commentBean.content)){
            // The bonus is rounded the same way, so "12.4" shows as "送12". When content is empty
            // the view is set to GONE rather than left alone, so a recycled row does not keep a
            // previous row's bonus.
            childViewHolder.giveMoneyView.setText("送"+Math.round(Float.parseFloat(commentBean.content)));
            childViewHolder.giveMoneyView.setVisibility(View.VISIBLE);
        }else {
            childViewHolder.giveMoneyView.setVisibility(View.GONE);
        }
        // The selected flag is written in both branches, so a recycled row also clears a selection
        // it had for an earlier entry.
        if(commentBean.isSelected) {
            childViewHolder.itemView.setSelected(true);
        }else {
            childViewHolder.itemView.setSelected(false);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_mine_recharge, parent, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * Looks up the row's child views by id once, so later binds do not search the view tree again.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView giveMoneyView;
        public TextView rechargeMoneyView;
        public TextView flagView;
        public ImageView selectedIconView;
        public TextView kingView;
        public ChildViewHolder(View itemView) {
            super(itemView);
            giveMoneyView = (TextView) itemView.findViewById(R.id.tv_give_money);
            rechargeMoneyView = (TextView) itemView.findViewById(R.id.tv_recharge_money);
            flagView = (TextView) itemView.findViewById(R.id.flagview);
            selectedIconView = (ImageView) itemView.findViewById(R.id.img_icon_selected);
            kingView = (TextView) itemView.findViewById(R.id.king);
        }
    }
}
