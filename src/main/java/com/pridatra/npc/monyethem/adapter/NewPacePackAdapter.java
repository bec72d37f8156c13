/*
 * Lists PacePackBean entries, each row showing a title above an NpcGridView of that pack's images.
 * Every bind builds a new NewImageAdapter for the row's imageList and sets it on the grid, so taps
 * on single images are handled by that nested adapter. The row's ad layout is hidden on every
 * bind. The context passed in must be an Activity, because it is cast to one for the nested
 * adapter.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.PacePackBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.view.NpcGridView;

public class NewPacePackAdapter extends BaseRclvAdapter<PacePackBean> implements View.OnClickListener {
    Context context;
    public NewPacePackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        PacePackViewHolder itemholder = (PacePackViewHolder)holder;
        PacePackBean pacePackBean = mList.get(position);
        // A new grid adapter per bind means a recycled row shows the images of its current bean
        // rather than those of an earlier one.
        NewImageAdapter imageAdapter = new NewImageAdapter();
        imageAdapter.setactivity((Activity) context);
        imageAdapter.setdata(pacePackBean.imageList);
        itemholder.gridView.setAdapter(imageAdapter);
        itemholder.titleView.setText(pacePackBean.title);
        itemholder.adViewLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Reads the grid's tag as a PacePackBean and opens ScaleImageActivity with that pack's
        // images under "name".
        if(v.getId() == R.id.gridview){
            PacePackBean pacePackBean = (PacePackBean)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("name", pacePackBean.imageList);
            intent.setClass(context,ScaleImageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Every content row inflates facepack_item, which holds the title, the ad layout, the
        // click area and the grid.
        View view  = mInflater.inflate(R.layout.facepack_item, parent, false);
        return new PacePackViewHolder(view);
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }
    /**
     * Caches the row's views by id, so each bind can reach them without another lookup.
     */
    class PacePackViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout adViewLayout;
        View clickView;
        NpcGridView gridView;

        public PacePackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            adViewLayout = (LinearLayout)itemView.findViewById(R.id.adviewlyout);
            clickView = (View)itemView.findViewById(R.id.onclickview);
            gridView = (NpcGridView)itemView.findViewById(R.id.gridview);
        }
    }
}
