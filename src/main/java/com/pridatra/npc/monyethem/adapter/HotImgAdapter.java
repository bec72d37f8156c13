/*
 * Shows ResBean items as a grid of cover thumbnails and opens SreachImgForIdActivity for the
 * tapped one. The bound item travels from convert to onClick as the row layout's tag, then into
 * the Intent under "intentkey_value".
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baseframe.adapter.for_recyclerview.support.OnItemClickListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.SreachImgForIdActivity;

import java.util.List;

public class HotImgAdapter extends BaseMultiItemQuickAdapter<ResBean,BaseViewHolder>
        implements View.OnClickListener,View.OnCreateContextMenuListener,OnItemClickListener {


    Activity activity;

    public HotImgAdapter(List<ResBean> data,Activity activity) {
        super(data);
        this.activity=activity;
        // Registers the hot_img layout for item type 0, the only type set up here.
        addItemType(0,R.layout.hot_img);
    }



    @Override
    protected void convert(BaseViewHolder helper, ResBean item) {
        SimpleDraweeView userIcon = helper.getView(R.id.user_icon);
        RelativeLayout itemLayout = helper.getView(R.id.r1);


        // Joins the cover key to the image host with a query asking for a 200 by 200 thumbnail.
        String url="http://img.cdn.example/" + item.coverImg+"?imageView2/1/w/200/h/200";
        userIcon.setImageURI(Uri.parse(url));

        // onClick casts this tag back to ResBean.
        itemLayout.setTag(item);
        itemLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.r1){
            Intent intent=new Intent();
            intent.putExtra("intentkey_value", (ResBean) view.getTag());
            intent.setClass(activity, SreachImgForIdActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Sets only a title; no menu items are added.
        menu.setHeaderTitle("操作");
    }


    @Override
    public boolean onItemLongClick(@NonNull ViewGroup adapter, @NonNull View view, Object o, int position) {
        return false;
    }

    @Override
    public void onItemClick(@NonNull ViewGroup adapter, @NonNull View view, Object o, int position) {

    }
}
