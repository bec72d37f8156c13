/*
 * Lists chapter entries (Jc_HttpCData) in a RecyclerView and opens ContentActivity for the tapped
 * one. It takes no constructor arguments, so setActivity and setItems must be called before the
 * RecyclerView asks for counts or views. setExtras supplies the ContentValues forwarded with each
 * click. Binding puts each item on its card as a tag, and onClick sends that item plus the extras,
 * then finishes the current activity.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.ui.ContentActivity;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> implements View.OnClickListener {
    private Activity activity;
    private List<Jc_HttpCData> items;
    /**
     * Forwarded unchanged under "intentkey_mark"; it stays null if setExtras is never called, and
     * the extra is then put as null.
     */
    private ContentValues extras;

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        // Only the title and the card are bound; the subtitle, fab and index views are looked up
        // but left as inflated.
        holder.titleView.setText(items.get(position).jtitle);
        // 将数据保存在cardView的Tag中，以便点击时进行获取
        holder.cardView.setTag(items.get(position));
        holder.cardView.setOnClickListener(this);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the stored activity, so setActivity must come before the first layout
        // pass.
        return new ChapterViewHolder(LayoutInflater.from(activity).inflate(R.layout.joke_item, parent, false));
    }

    public void setExtras(ContentValues cv) {
        this.extras = cv;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<Jc_HttpCData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reads items directly, so setItems must be given a non-null list before the adapter is
        // attached.
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardview) {
            Intent intent = new Intent();
            intent.putExtra("intentkey_value", (Jc_HttpCData) v.getTag());
            intent.putExtra("intentkey_mark", extras);
            intent.setClass(activity, ContentActivity.class);
            activity.startActivity(intent);
            // Finishing right after the launch removes the chapter list from the back stack, so
            // pressing back in ContentActivity does not return here.
            activity.finish();
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView titleView;
        TextView subTitleView;
        FloatingActionButton fab;
        TextView indexView;
        CardView cardView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.textView1);
            this.subTitleView = (TextView) itemView.findViewById(R.id.f_);
            this.fab = (FloatingActionButton) itemView.findViewById(R.id.fab);
            this.indexView = (TextView) itemView.findViewById(R.id.index);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Adds copy and share entries, each carrying the pressed view as its action view; the
            // holder must be registered on a view for this to run.
            contextMenu.setHeaderTitle("操作");
            MenuItem mi = contextMenu.add(0, R.id.action_copy, 0, R.string.copy_str);
            mi.setActionView(view);
            MenuItem share = contextMenu.add(0, R.id.action_share, 0, R.string.share_str);
            share.setActionView(view);

        }
    }
}
