/*
 * Wraps ad SDK calls for banner, interstitial and rewarded video ads behind a lazily created
 * shared instance. Banners and interstitials are requested only while the boolean preference
 * "AddView_TAG" is true; otherwise the call returns without creating anything. An interstitial
 * placement is chosen by asking AdViewControl whether a click was recorded for it, and the
 * interstitial listener records clicks, so each click changes the next choice. The rewarded video
 * ad and its loaded flag are kept in fields so that the load callback can show the ad at once. Two
 * static helpers pull pieces out of slash-separated paths.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alvazo.npclib.www.util.AdViewControl;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class AdViewUtil {
    /**
     * Set by getInstance on first use and returned on every later call.
     */
    public static AdViewUtil instance;
    /**
     * Placement id that addBannerView passes to every banner it creates.
     */
    public static String bannerPosId="YOUR_BANNER_POS_ID";

    /**
     * Replaced by each loadRewardVideo call; showRewardVideoIfReady reads it together with
     * rewardVideoLoaded.
     */
    RewardVideoAD rewardVideoAD;
    boolean rewardVideoLoaded = false;
    /**
     * Holds the latest interstitial so that its listener can call show once the ad is received;
     * each createInterstitialAD call overwrites it.
     */
    UnifiedInterstitialAD interstitialAD;

    /**
     * Returns the text after the last slash, so "a/b/c.png" gives "c.png", and null or empty input
     * gives "". String.split drops trailing empty parts, so "a/b/" gives "b".
     */
    public static String getLastSegment(String path){
        if (TextUtils.isEmpty(path)){
            return "";
        }
        String[] pathSegs = path.split("/");
        String last = pathSegs[pathSegs.length-1];
        Log.i("aa",last);
        return last;
    }
    /**
     * The split argument is a regex meaning a slash followed by any one character, and the part
     * before the first match is returned. For example, "abc/def" gives "abc", and input with no
     * slash comes back whole. Null or empty input returns the current time in milliseconds as a
     * string.
     */
    public static String parseAdId(String path){
        Log.i("aa",String.valueOf(path));
        if (TextUtils.isEmpty(path)){
            return ""+System.currentTimeMillis();
        }
        String[] pathSegs = path.split("/.");
        String lastSeg = pathSegs[0];
        return lastSeg;
    }
    public static AdViewUtil getInstance(){
        if (instance==null){
            instance = new AdViewUtil();
        }
        return instance;
    }

    /**
     * Only starts loading; the ad is shown later by onADReceive in the listener that
     * createInterstitialAD attaches.
     */
    private void loadInterstitial(Activity activity,String APPID,String posId){
        Log.i("aa","=====");
        createInterstitialAD(activity, APPID, posId).loadAD();
    }

    /**
     * Each refusal case only logs. The expiry check keeps a 1000 ms margin: with an expiry
     * timestamp of 50000, showAD runs only while elapsedRealtime is below 49000.
     */
    private void showRewardVideoIfReady() {
        if (rewardVideoLoaded && rewardVideoAD != null) {
            if (rewardVideoAD.hasShown()) {
                LogUtil.log("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
                return;
            }
            long delta = 1000;
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
                rewardVideoAD.showAD();
            } else {
                LogUtil.log("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
        } else {
            LogUtil.log("jzj", "成功加载广告后再进行广告展示！");
        }
    }
    /**
     * Placement 1 is tried first, then placement 2, depending on whether AdViewControl reports a
     * recorded click for each. If both report a click, the chain ends in the final else and loads
     * placement 2.
     */
    public void loadInterstitialAds(Activity activity){
        if (!Sharedpreference.getinitstance(activity).getBooleanf("AddView_TAG")){
            return;
        }
        if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_1")){
            loadInterstitial(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_1");
        } else if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_2")){
            loadInterstitial(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_2");
        } else if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_1")){
            loadInterstitial(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_1");

        }else {
            loadInterstitial(activity, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID_2");
        }

    }
    /**
     * Creates a new ad object on every call, replacing the previous one. onADLoad sets the loaded
     * flag and then calls showRewardVideoIfReady, so a successful load is followed by an immediate
     * show attempt.
     */
    public void loadRewardVideo(final Activity activity,String gdId){
        rewardVideoAD = new RewardVideoAD(activity, gdId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardVideoLoaded = true;
                showRewardVideoIfReady();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // The reward amount shown in the toast is a fixed 200.
                String rewardNum="200";
                ToastUtil.showToast(activity,"展示完该视频，你将获得"+rewardNum+"金币",200);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Sharedpreference.getinitstance(activity).getstring("OpenId");
            }

            @Override
            public void onADClick() {
                /*广告被点击时*/
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError error) {
            }
        }, true);
        rewardVideoAD.loadAD();
    }
    /**
     * Each call adds a new banner view to the group, so repeated calls add more than one banner.
     */
    public void addBannerView(Activity activity, ViewGroup viewGroup){
        if (!Sharedpreference.getinitstance(activity).getBooleanf("AddView_TAG")){
            return;
        }
        UnifiedBannerView bv = new UnifiedBannerView(activity, bannerPosId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {

            }

            @Override
            public void onADReceive() {

            }

            /**
             * 广告展现时调用
             */
            @Override
            public void onADExposure() {

            }

            /**
             * 广告被点击时调用
             */
            @Override
            public void onADClicked() {

            }

            /**
             * 广告被关闭时调用
             */
            @Override
            public void onADClosed() {

            }

            @Override
            public void onADLeftApplication() {

            }

        });
        viewGroup.addView(bv);
    }
    /**
     * appId is used only for click bookkeeping through AdViewControl, which is what
     * loadInterstitialAds reads to choose a placement; the SDK constructor receives only posId.
     */
    private UnifiedInterstitialAD createInterstitialAD(Activity activity, String appId, String posId) {
        interstitialAD = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad as soon as it arrives, so calling loadAD is enough to get it on
                // screen.
                interstitialAD.show();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("aa",adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                // Marks this appId/posId pair as clicked, which makes loadInterstitialAds prefer
                // the other placement next time.
                AdViewControl.setAdviewOnclick(activity,appId,posId);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        return interstitialAD;
    }
}
