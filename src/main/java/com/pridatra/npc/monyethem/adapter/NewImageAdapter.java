/*
 * Fills a grid with Image entries loaded by Glide. Each call to getView inflates a fresh
 * grid_view_item with a fresh CacheView. The adapter registers itself as both the click and the
 * context-menu listener of every image. A tap opens ScaleImageActivity with the whole data list.
 * The context menu only sets a header title, and the OnItemClickListener methods neither act nor
 * consume the event.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baseframe.adapter.for_recyclerview.support.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;

import java.util.ArrayList;

public class NewImageAdapter extends JAdapter implements View.OnClickListener,View.OnCreateContextMenuListener,OnItemClickListener {
    private CacheView cacheView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.grid_view_item, null);
        cacheView = new CacheView();
        cacheView.Image1 =(ImageView) layout.findViewById(R.id.imageview);
        layout.setTag(cacheView);
        Image image = (Image)data.get(position);
        if(!image.path.contains("https://")){
            image.path = ("https://"+image.path);
        }
        Glide.with(activity).load(image.path).into(cacheView.Image1);
        // The bean is stored on the image as its tag, while onClick sends the whole list and does
        // not read the tag.
        cacheView.Image1.setTag(image);
        cacheView.Image1.setOnClickListener(this);
        cacheView.Image1.setOnCreateContextMenuListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview:
                Intent intent = new Intent();
                // The cast needs data to be an ArrayList of Image. No "from" extra is added here,
                // so the viewer is not told which image was tapped.
                intent.putExtra("name", (ArrayList<Image>)data);
                intent.setClass(activity,ScaleImageActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle("操作");

    }

    @Override
    public void onItemClick(@NonNull ViewGroup adapter, @NonNull View v, Object item, int position) {

    }

    @Override
    public boolean onItemLongClick(@NonNull ViewGroup adapter, @NonNull View v, Object item, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
