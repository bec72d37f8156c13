/*
 * Acts as a banner page holder. createView inflates navigation_item and keeps that view, and
 * UpdateUI later finds the image and ad views inside it and loads the bean's img with Glide.
 * createView must run before UpdateUI on the same holder, because UpdateUI searches the stored
 * view.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jyx.bean.NatigationpageBean;
import com.jyx.view.header.Holder;
import com.pridatra.npc.monyethem.R;

public class NavigationViewNPC implements Holder<NatigationpageBean> {
    private View view;
    private ImageView imageView;
    private Activity activity;
    private ViewGroup adViewLayout;

    @Override
    public void UpdateUI(Activity context, int position, NatigationpageBean data) {
        imageView = (ImageView) view.findViewById(R.id.imageview);
        adViewLayout = (LinearLayout) view.findViewById(R.id.adviewlyout);
        // Entries whose navtype is AD_Type are left as they are, and every other type gets its img
        // loaded into the image view.
        switch (data.navtype){
            case AD_Type:
                break;
            default:
                Glide.with(context)
                        .load(data.img)
                        .into(imageView);
                break;
        }

    }

    @Override
    public View createView(final Activity context) {
        activity = context;
        view=context.getLayoutInflater().inflate(R.layout.navigation_item, null);
        return view;
    }



}
