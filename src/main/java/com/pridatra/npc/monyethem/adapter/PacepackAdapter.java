/*
 * Lists PacePackBean entries as rows with a title and an NpcGridView of the pack's images. Each
 * bind creates an ImageAdapter for that row's imageList, gives it the context cast to an Activity,
 * and sets it on the grid. The context must therefore be an Activity, or the cast throws
 * ClassCastException. The row's ad layout is set to GONE every time.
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

public class PacepackAdapter extends BaseRclvAdapter<PacePackBean> implements View.OnClickListener {
    Context context;
    public PacepackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        PacepackViewHolder itemholder = (PacepackViewHolder)holder;
        PacePackBean pacePackBean = mList.get(position);
        // A new grid adapter is built per bind, so a recycled row drops the previous bean's images
        // and shows its own.
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.setactivity((Activity)context);
        imageAdapter.setdata(pacePackBean.imageList);
        itemholder.gridView.setAdapter(imageAdapter);
        itemholder.titleView.setText(pacePackBean.title);
        // The ad layout is hidden on every bind, so no row shows it.
        itemholder.adViewLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only a view with the gridview id acts here. Its tag must be a PacePackBean, whose
        // imageList is sent to ScaleImageActivity under "name".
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
        // Rows use facepack_item, inflated without attaching, since the RecyclerView attaches
        // them.
        View view  = mInflater.inflate(R.layout.facepack_item, parent, false);
        return new PacepackViewHolder(view);
    }

    @Override
    public int getContentItemType(int position) {
        // A single view type 0 covers every content row.
        return 0;
    }

    /**
     * Finds the title, ad layout, click area and grid once per created row.
     */
    class PacepackViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout adViewLayout;
        View clickView;
        NpcGridView gridView;

        public PacepackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            adViewLayout = (LinearLayout)itemView.findViewById(R.id.adviewlyout);
            clickView = (View)itemView.findViewById(R.id.onclickview);
            gridView = (NpcGridView)itemView.findViewById(R.id.gridview);
        }
    }
}
