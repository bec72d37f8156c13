/*
 * Backs a settings and about screen that sends each tapped row to a web page, the feedback screen,
 * the app store listing or a reward video ad, and shows the installed version name. Every row
 * shares one click handler, which picks its action by view id. The ad row is only laid out when a
 * stored preference flag is true. Tapping it starts an asynchronous load. The listener's load
 * callback marks the ad loaded and hands off to a show method, which checks that the ad is loaded,
 * unshown and not about to expire.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private boolean adFlag = false;

    /**
     * Must run after setContentView in onCreate, otherwise every findViewById here returns null.
     */
    private void initViews() {
        findViewById(R.id.iv_layout_btm).setOnClickListener(this);
        findViewById(R.id.iv_layout_fb).setOnClickListener(this);
        findViewById(R.id.iv_layout_hp).setOnClickListener(this);
        findViewById(R.id.iv_layout_about).setOnClickListener(this);
        TextView iv_vserion = findViewById(R.id.iv_vserion);
        findViewById(R.id.iv_dev).setOnClickListener(this);
        findViewById(R.id.iv_private_policy).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // If the package lookup fails, the version label keeps whatever text the layout gave it.
        try {
            iv_vserion.setText("v " + getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // GONE rather than INVISIBLE, so a hidden ad row also takes no space in the layout.
        if (Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG")) {
            findViewById(R.id.iv_dev).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_dev).setVisibility(View.GONE);
        }
        initExtras();
    }

    private void initExtras() {

    }

    public static void openMarket(Context context, String pkg, String name) {
        try {
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(name)) {
                mIntent.setPackage(name);
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads this app's own PackageInfo with no extra flags. A null versionName would be shown as
     * "v null" by the caller's string concatenation.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
        String versionName = info.versionName;

        return versionName;
    }

    @Override
    public void onClick(View view) {
        // One shared intent serves the feedback, policy and rule cases. The policy and rule pages
        // pass only a URL extra, with no title extra.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.iv_layout_btm:
                // A separate intent is used here so that this page also gets a title extra.
                Intent intent1 = new Intent();
                intent1.setClass(this, WebViewActivity.class);
                intent1.putExtra("intenttitlekey", "关于我们");
                intent1.putExtra("intenturlkey", "http://app.example/web/about_us.html");

                startActivity(intent1);
                break;
            case R.id.iv_layout_hp:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_private_policy:
                intent.putExtra("intenturlkey", "http://app.example/web/privacy_policy.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_layout_fb:
                intent.putExtra("intenturlkey", "http://app.example/web/user_rule.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_layout_about:
                // An empty name means setPackage is skipped, so any app that handles market URIs
                // may open the listing.
                openMarket(this, getPackageName(), "");
                break;

            case R.id.iv_dev:
                // Each tap creates and loads a new ad object, replacing the previous one.
                loadRewardVideoAd();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tints the status bar white before the content view is inflated.
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        setContentView(R.layout.activity_setting_layout);
        TextView iv_title = findViewById(R.id.iv_title);
        iv_title.setText("关于我们");

        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button closes the screen, and the superclass result is still returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hold the latest ad object and whether a load has succeeded. Both are set by the load flow
     * and read by showRewardVideoAd.
     */
    RewardVideoAD rewardVideoAd;
    boolean adLoaded = false;

    private void loadRewardVideoAd() {
        rewardVideoAd = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID",
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        // The flag is set before the show call because showRewardVideoAd refuses
                        // to show while it is false.
                        adLoaded = true;
                        showRewardVideoAd();
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADShow() {
                        // Shown once the video actually appears on screen, telling the user that
                        // watching it supports the developer.
                        ToastUtil.showToast(SettingActivity.this, "展示完该视频，开发者将获得你的鼓励", 2000);
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onReward(Map<String, Object> map) {

                    }

                    @Override
                    public void onADClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClose() {

                    }

                    @Override
                    public void onError(AdError adError) {
                        // Every load or playback error is reported to the user as a cancelled show
                        // of support.
                        ToastUtil.showToast(SettingActivity.this, "取消了支持", 2000);
                    }
                }, true);
        // Returns immediately. The outcome arrives through the listener callbacks above.
        rewardVideoAd.loadAD();
    }

    private void showRewardVideoAd() {
        // Guards against showing before any load has succeeded or before an ad object exists.
        if (!adLoaded || rewardVideoAd == null) {
            LogUtil.log("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        // A loaded ad can be shown only once. Showing it again needs a new load.
        if (rewardVideoAd.hasShown()) {
            LogUtil.log("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        // The expiry timestamp is compared against elapsedRealtime, so both are on the
        // boot-relative clock. For example, with expiry 50000 and now 49500, 49500 < 49000 is
        // false and the ad is skipped.
        long delta = 1000;
        // Only show the ad if it does not expire within the next second
        if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
            rewardVideoAd.showAD();
        } else {
            LogUtil.log("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        }
    }

}
