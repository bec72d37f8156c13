/*
 * Full-screen pager over a serialized list of Image entries. Each page is a fresh ImageView that
 * Glide fills, and destroyItem removes it when the pager drops it. The "from" extra chooses the
 * first page shown.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Image;

import java.util.ArrayList;

/**
 * Shows the pictures of "name" (ArrayList of Image) full size, one a page, from the one at "from".
 * A path without a host is a wallpaper picture on the image server; an ad entry shows an empty page.
 */
public class ScaleImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);
        @SuppressWarnings("unchecked")
        final ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra("name");
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ScaleImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Image image = images.get(position);
                // Ad entries get no image but still take a page, so page positions match list
                // indices.
                if (!image.isAdview) {
                    String path = image.path;
                    Glide.with(ScaleImageActivity.this)
                            .load(path.contains("://") || path.startsWith("/") ? path : "http://img.wallpapers.example/" + path)
                            .into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter. ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("from", 0));
    }
}
