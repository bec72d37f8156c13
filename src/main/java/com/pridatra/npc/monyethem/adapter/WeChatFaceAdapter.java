/*
 * Shows ResBean images in a RecyclerView with one item layout, in one of two modes chosen by
 * setMode. Mode 0 shows each item's type and number text, and a tap opens a detail screen for that
 * item. Mode 1 hides those labels, and a tap opens an image viewer over all items, starting at the
 * one tapped. Binding and clicks both index into mList, the list held by BaseRclvAdapter, using
 * the position stored in the root layout's tag.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;
import com.pridatra.npc.monyethem.ui.WeChatFaceInfoactivity;

import java.util.ArrayList;

public class WeChatFaceAdapter extends BaseRclvAdapter<ResBean> implements View.OnClickListener{
    Context context;
    /**
     * As an int field, mode starts at 0.
     */
    int mode;//0 type 1 image
    public WeChatFaceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getContentItemType(int position) {
        // Every content row uses the same view type, so one holder class serves all rows.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        View layout = mInflater.inflate(R.layout.wechat_type_item, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(layout);
        return holder;
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        ResBean resBean = mList.get(position);
        // The tag carries the row position to onClick, which uses it to index mList.
        item.rootLayout.setTag(position);
        item.rootLayout.setOnClickListener(this);
        Glide.with(context).load(resBean.bigimage).into(item.imageView);
        if(mode==0){
            // Any exception thrown while setting these labels is printed, and the row still shows
            // its image.
            try {
                item.typeView.setText(resBean.imgType);
                item.numberView.setText(resBean.imgNumber);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
           // Any mode other than 0 hides both labels.
           item.numberView.setVisibility(View.GONE);
           item.typeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.r1){
            // The tag was stored as an Integer, so it goes through toString before parsing.
            int index=Integer.parseInt(v.getTag().toString());
            Intent intent=new Intent();
            // Mode values other than 0 and 1 build the intent but start nothing.
            if(mode==0){
                intent.putExtra("intentkey_value",mList.get(index));
                intent.setClass(context, WeChatFaceInfoactivity.class);
                context.startActivity(intent);
            }else if(mode==1){
                // Only the bigimage path of each item is carried over, so the viewer can page
                // through every image, with "from" as the start index.
                ArrayList<Image> imageArrayList=new ArrayList<>();
                for(ResBean resBean:mList){
                    Image image=new Image();
                    image.path=resBean.bigimage;
                    imageArrayList.add(image);
                }
                intent.putExtra("from",index);
                intent.putExtra("name",imageArrayList);
                intent.setClass(context, ScaleImageActivity.class);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Child views are looked up once here, when the row is created, and reused on every bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        LinearLayout adLayout;
        TextView numberView,typeView;
        public ItemHolder(View itemView) {
            super(itemView);
            typeView=itemView.findViewById(R.id.title);
            rootLayout=itemView.findViewById(R.id.r1);
            numberView=itemView.findViewById(R.id.num);
            imageView = itemView.findViewById(R.id.imageview);
            adLayout=itemView.findViewById(R.id.adviewlyout);

        }
    }
}
