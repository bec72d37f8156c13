/*
 * Shows a custom native ad and a banner, and counts per day how many times this screen loaded ads.
 * BaseLayout's onCreate inflates getLayoutId and then calls initView. initView reads today's count
 * from shared preferences and then calls loadAds, which shows both ads and stores the count plus
 * one.
 */
package com.pridatra.npc.monyethem.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.CustomAdview;
import com.pridatra.npc.monyethem.util.DateUtil;
import com.pridatra.npc.monyethem.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

public class AdviewSplashActivity extends BaseLayout {
    LinearLayout bannerLayout;
    LinearLayout adLayout;

    int nativeShowCount;

    String todayDate;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        // Today's date forms the counter key "yyyy-MM-dd_native", so each calendar day starts its
        // own count.
        todayDate = DateUtil.formatTimestamp(System.currentTimeMillis() + "", "yyyy-MM-dd");

        nativeShowCount = SharedpreferenceUtils.getInstance(AdviewSplashActivity.this).getInt(todayDate + "_native");

        loadAds();

    }


    void loadAds() {
        CustomAdview customAdview = new CustomAdview();
        customAdview.showAd(adLayout, AdviewSplashActivity.this, "YOUR_AD_PLACEMENT_ID");
        AdViewUtil.getInstance().addBannerView(this, bannerLayout);
        // The stored value is the count read in initView plus one; for example, a stored 2 becomes
        // 3 after this visit.
        SharedpreferenceUtils.getInstance(this).putInt(todayDate + "_native", nativeShowCount + 1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_adviewsplash_layout;
    }
}
