/*
 * Lists stored ContentValues rows as a RecyclerView of titles with images, and turns a tap into an
 * Intent for one of two screens. Binding puts each row's ContentValues on its layout as a tag.
 * onClick reads that tag back to pick the target: ChapterActivity when "Name" is empty,
 * ContentActivity otherwise. Each row layout also offers a context menu with a delete item.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.ui.ChapterActivity;
import com.pridatra.npc.monyethem.ui.ContentActivity;
import com.pridatra.npc.monyethem.util.Constant;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HistoryAdpter extends RecyclerView.Adapter<HistoryAdpter.HistoryViewHolder> implements View.OnClickListener {

    private Activity activity;

    /**
     * Held by reference; getItemCount and binding read it directly, so changes appear once the
     * caller notifies the adapter.
     */
    private List<ContentValues>items;

    public HistoryAdpter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder viewHolder, int i) {

        ContentValues value=items.get(i);
        // The row title comes from the "image" column, and the picture from the "image_id" column.
        viewHolder.titleView.setText(value.getAsString("image"));
        try {
            // Loads "image_id" into the row's imageView. Load failures are only logged.
            FinalBitmap finalBitmap = FinalBitmap.create(activity);
            finalBitmap.display(viewHolder.imageView,value.getAsString("image_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }



        // onClick casts this tag back to ContentValues, so it must stay the row's values.
        viewHolder.itemLayout.setTag(items.get(i));
        viewHolder.itemLayout.setOnClickListener(this);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.chat_left_item_ui, viewGroup, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder  implements View.OnCreateContextMenuListener{


        TextView titleView;
        ImageView imageView;
        RelativeLayout itemLayout;
        public HistoryViewHolder(View itemView) {
            super(itemView);

            titleView= (TextView) itemView.findViewById(R.id.title);
            imageView= (ImageView) itemView.findViewById(R.id.imageView);
            itemLayout= (RelativeLayout) itemView.findViewById(R.id.r1);
            // The holder is the context-menu listener, so each row's layout builds its own menu.
            itemLayout.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            menu.setHeaderTitle("从最近阅读中");
            // The row view is attached as the item's action view so whoever handles the selection
            // can reach the pressed row.
            menu.add(Menu.NONE,R.id.action_delete,Menu.NONE,R.string.delete_str).setActionView(view);

        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the row layout (r1) act.
        if(view.getId()==R.id.r1){
            ContentValues mark= (ContentValues) view.getTag();
            Intent intent=new Intent();


            Jc_HttpCData cData=new Jc_HttpCData();
            J_HttpBaseData httpBaseData=new J_HttpBaseData();
            // The chapter screen's title and start page come from the "image" and "tags" columns.
            httpBaseData.jtitle=mark.getAsString("image");
            httpBaseData.jstarthtml=mark.getAsString("tags");


            // When XUtil.isEmpty reports "Name" empty, the chapter list opens. Otherwise the
            // content screen opens with "real_Answer" as its title and "Name" as its page, and the
            // row values go along under "intentkey_mark" in both cases.
            if (XUtil.isEmpty(mark.getAsString("Name"))){
                intent.putExtra("intentkey_mark",mark);
                intent.putExtra(Constant.intentKey,httpBaseData);
                intent.setClass(activity,ChapterActivity.class);
            }else {
                cData.jtitle=mark.getAsString("real_Answer");
                cData.jhtml=mark.getAsString("Name");
                intent.putExtra("intentkey_mark",mark);
                intent.putExtra("intentkey_value",cData);
                intent.setClass(activity,ContentActivity.class);
            }

            activity.startActivity(intent);

        }
    }
}
