/*
 * A horizontal bar of two views: a sound icon that takes whatever width remains and a single-line
 * text view showing the app name. Both are exposed through getters so callers can attach their own
 * click handling and change the icon.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;

/** The live wallpaper's overlay: a sound on/off icon and a button that opens the app. */
public class WallpaperSetView extends LinearLayout {
    private final ImageView soundView;
    private final TextView startAppView;

    public WallpaperSetView(Context context) {
        super(context);
        soundView = new ImageView(context);
        soundView.setImageResource(R.mipmap.ic_video_fill);
        // Zero width with weight 1 gives the icon all the width left after the text view takes
        // what it needs.
        addView(soundView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        startAppView = new TextView(context);
        startAppView.setText(R.string.app_name);
        startAppView.setSingleLine();
        startAppView.setTextColor(ContextCompat.getColor(context, R.color.white));
        startAppView.setGravity(Gravity.CENTER);
        addView(startAppView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the sound icon view, not the bar itself.
     */
    public ImageView getWallParperSetView() {
        return soundView;
    }

    public TextView getStartAppView() {
        return startAppView;
    }
}
