/*
 * Shows ContentValues messages in a RecyclerView built on BaseRclvAdapter, which provides mList
 * and mInflater and calls the content hooks here. Rows whose "type" is "text" show a title,
 * message and time and offer a context menu. Rows of any other type hide their layout. Every row
 * uses content type 0 and the msg_item layout.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;

public class MessageAdapter extends BaseRclvAdapter<ContentValues> implements View.OnClickListener,View.OnCreateContextMenuListener {


    Context context;

    public MessageAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder update = (MessageViewHolder) holder;
        ContentValues value=mList.get(position);
        // type.equals requires every row to carry a "type" value; a missing one throws here.
        String type=value.getAsString("type");

        if (type.equals("text")){
            update.titleView.setText(value.getAsString("title"));
            update.messageView.setText(value.getAsString("message"));
            update.timeView.setText(value.getAsString("time"));
            update.timeView.setVisibility(View.VISIBLE);
            // The row's ContentValues is kept as the layout's tag.
            update.itemLayout.setTag(value);
            update.itemLayout.setOnClickListener(this);
            // Holders are recycled, so a row hidden by a non-text message must be made visible
            // again here.
            update.itemLayout.setVisibility(View.VISIBLE);
            update.itemLayout.setOnCreateContextMenuListener(this);
        }else {
            // A non-text row keeps its holder, but its layout is set GONE.
            update.itemLayout.setVisibility(View.GONE);
        }







    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public int getContentItemType(int position) {
        // With one content type, every row is created by onCreateContentItemViewHolder with the
        // same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.msg_item, parent, false);
        return new MessageViewHolder(view);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder  {

        TextView messageView,titleView,timeView;
        RelativeLayout itemLayout;
        public MessageViewHolder(View itemView) {
            super(itemView);
            // The view ids map as they stand: sexView shows the message, user_name the title.
            messageView= (TextView) itemView.findViewById(R.id.sexView);
            titleView= (TextView) itemView.findViewById(R.id.user_name);
            timeView= (TextView) itemView.findViewById(R.id.timeView);
            itemLayout= (RelativeLayout) itemView.findViewById(R.id.rLayout);




        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // 长按菜单显示回调
        menu.setHeaderTitle("操作");
        // Each item carries the pressed row view as its action view, so the selection handler can
        // find the row.
        menu.add(Menu.NONE,R.id.action_delete,Menu.NONE,"删除").setActionView(view);
        menu.add(Menu.NONE,R.id.action_share,Menu.NONE,"退出").setActionView(view);
    }
}
