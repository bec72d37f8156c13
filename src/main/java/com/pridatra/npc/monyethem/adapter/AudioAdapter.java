/*
 * Shows local video files as thumbnail tiles and, on a tap, either sets the tapped video as live
 * wallpaper or sends the user to sharing or registration. getView binds each FileBean to a tile
 * whose image view carries the bean as its tag, and onClick reads that tag back to choose the
 * route. The route depends on two stored preferences, the "AddView_TAG" flag and the "OpenId"
 * string. toggleWallpaper reads and flips a third preference, the wallpaper key in Constant, on
 * every call.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.Service.VideoWallpaper2Service;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.ShareVideoActivity;
import com.pridatra.npc.monyethem.util.Constant;

import java.io.File;

public class AudioAdapter extends JAdapter implements View.OnClickListener, View.OnCreateContextMenuListener {
    /**
     * Holds only the holder built by the most recent getView call; it is replaced on each call,
     * and each tile keeps its own holder as its tag.
     */
    private CacheView cacheView;


    // Alternates between the two wallpaper services so the system picks up the new video
    public void toggleWallpaper(String path) {
        // The path is written before the intent is built, so it is stored whether or not the
        // wallpaper picker is completed.
        Sharedpreference.getinitstance(activity).setstring("wallpaper_url", path);
        // Worked case: a stored key of 0 writes 1 and requests VideoWallpaperService, while any
        // other stored value writes 0 and requests VideoWallpaper2Service, so repeated calls
        // alternate between the two components.
        boolean isUse2 = Sharedpreference.getinitstance(activity).getint(Constant.wallpaperKey) == 0;
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        if (isUse2) {
            Sharedpreference.getinitstance(activity).setint(Constant.wallpaperKey, 1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity.getPackageName(), VideoWallpaperService.class
                            .getCanonicalName()));
        } else {
            Sharedpreference.getinitstance(activity).setint(Constant.wallpaperKey, 0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity.getPackageName(), VideoWallpaper2Service.class
                            .getCanonicalName()));
        }
        // The outcome returns to the hosting activity's onActivityResult with request code 8008.
        activity.startActivityForResult(intent, 8008);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh layout is inflated on every call and the recycled view argument is ignored, so
        // no tile shares another's image view.
        ViewGroup layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.grid_view_item, null);
        cacheView = new CacheView();
        cacheView.Image1 = (ImageView) layout.findViewById(R.id.imageview);
        layout.setTag(cacheView);
        final FileBean item = (FileBean) data.get(position);

        Glide.with(activity).load(Uri.fromFile(new File(item.path))).into(cacheView.Image1);
        // The bean is stored on the image view itself, because that is the view onClick receives.
        cacheView.Image1.setTag(item);
        cacheView.Image1.setOnClickListener(this);
        cacheView.Image1.setOnCreateContextMenuListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        final FileBean item = (FileBean) v.getTag();
        final Intent intent = new Intent();
        if (v.getId() == R.id.imageview) {
            // With the flag set, an empty or missing OpenId leads to RegActivity, and a present
            // one leads to ShareVideoActivity with the bean under "name"; with the flag unset, the
            // tap goes straight to toggleWallpaper.
            if (Sharedpreference.getinitstance(activity).getBooleanf("AddView_TAG")) {
                String openId = Sharedpreference.getinitstance(activity).getstring("OpenId");
                if (TextUtils.isEmpty(openId)) {
                    intent.setClass(activity, RegActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent.putExtra("name", item);
                    intent.setClass(activity, ShareVideoActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                toggleWallpaper(item.path);
            }
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle("操作");
        MenuItem share = contextMenu.add(0, R.id.action_share_qq, 0, "设置为壁纸");
        // The long-pressed tile is attached to each item as its action view, so the selected
        // MenuItem carries the tile it came from.
        share.setActionView(view);
        MenuItem mi = contextMenu.add(0, R.id.action_copy, 0, "取消");
        mi.setActionView(view);
    }
}
