/*
 * Lists wallpaper entries held in JAdapter's data as ResBean items and opens a full-screen image
 * viewer on tap. getView shows each entry's bigimage with the size token swapped and tags the
 * image view with its position. onClick rebuilds the full list as Image objects and starts
 * ScaleImageActivity at that position.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.ui.ScaleImageActivity;

import java.util.ArrayList;

public class BizhiInfoAdapter extends JAdapter implements View.OnClickListener {
    private CacheView cacheView;


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new layout and holder are inflated for every call; the passed-in view is never reused.
        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.chat_left_item_ui, null);
        cacheView = new CacheView();
        cacheView.Image1 = (ImageView) layout.findViewById(R.id.imageView);
        cacheView.textview1 = (TextView) layout.findViewById(R.id.title);
        cacheView.R1 = (RelativeLayout) layout.findViewById(R.id.r1);
        layout.setTag(cacheView);
        cacheView.textview1.setVisibility(View.GONE);

        final ResBean item = (ResBean) data.get(position);

        Log.i("aax", item.bigimage+"===img");
        // Load the larger thumbnail variant instead of the small one
        String url = item.bigimage.replace("120x90", "240x320");
        Glide.with(activity).load(url).into(cacheView.Image1);
        // The position, not the bean, is the tag, because onClick needs an index into the rebuilt
        // list.
        cacheView.Image1.setTag(position);
        cacheView.Image1.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView) {
            int index = Integer.parseInt(v.getTag().toString());
            ArrayList<Image> dataBc = new ArrayList<Image>();

            ArrayList<ResBean> data = (ArrayList) this.data;
            Image image = null;
            ResBean resBean = null;
            for (int i = 0; i < data.size(); i++) {
                resBean = data.get(i);
                image = new Image();
                // The viewer receives each original bigimage, not the swapped URL shown in the
                // list.
                image.path = resBean.bigimage;
                dataBc.add(image);
            }

            Intent intent = new Intent();
            intent.putExtra("name", dataBc);
            intent.setClass(activity, ScaleImageActivity.class);
            // With five entries and a tap on the third, the viewer receives all five paths and
            // "from" 2.
            intent.putExtra("from", index);
            activity.startActivity(intent);
        }
    }
}
