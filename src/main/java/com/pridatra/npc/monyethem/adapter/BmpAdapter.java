/*
 * Displays saved image files, FileBean items from JAdapter's data, as a grid of thumbnails loaded
 * from their paths. Tapping a thumbnail reads the bean stored as the image view's tag and opens
 * WapperBmpActivity with that path under "intentkey_value". A context-menu builder with share and
 * delete entries is also provided.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.ui.WapperBmpActivity;

public class BmpAdapter extends JAdapter implements View.OnClickListener, View.OnCreateContextMenuListener {
    private CacheView cacheView;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates grid_view_item anew and casts its root to LinearLayout, so the
        // layout's root must be one.
        ViewGroup layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.grid_view_item, null);
        cacheView = new CacheView();
        cacheView.Image1 = (ImageView) layout.findViewById(R.id.imageview);
        layout.setTag(cacheView);
        final FileBean item = (FileBean) data.get(position);

        // The path string is handed to Glide as it is, rather than as a Uri built from a File.
        Glide.with(activity).load(item.path).into(cacheView.Image1);
        cacheView.Image1.setTag(item);
        cacheView.Image1.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.imageview) {
            FileBean item = (FileBean) v.getTag();
            Intent intent = new Intent();
            // Only the path string travels to the next screen, not the bean.
            intent.putExtra("intentkey_value", item.path);
            intent.setClass(activity, WapperBmpActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Builds five entries in group 0 with order 0, four share targets and one delete, labelled
        // from string resources, and each entry carries the long-pressed view as its action view.
        contextMenu.setHeaderTitle("操作");
        MenuItem share = contextMenu.add(0, R.id.action_share_qq, 0, R.string.share_qqstr);
        share.setActionView(view);
        MenuItem mi = contextMenu.add(0, R.id.action_share_qqzone, 0, R.string.share_zonestr);
        mi.setActionView(view);
        mi = contextMenu.add(0, R.id.action_wechat, 0, R.string.share_weixinstr);
        mi.setActionView(view);
        mi = contextMenu.add(0, R.id.action_wechatmoment, 0, R.string.share_weixinmoumentstr);
        mi.setActionView(view);
        mi = contextMenu.add(0, R.id.action_delete, 0, R.string.delete_str);
        mi.setActionView(view);
    }
}
