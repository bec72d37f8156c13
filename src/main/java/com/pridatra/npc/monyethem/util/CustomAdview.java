/*
 * Loads one native express ad into a LinearLayout and, when no ad arrives or rendering fails,
 * falls back to a banner from AdViewUtil in the same container. showAd is the entry point: it
 * stores the activity used by the fallback, checks the "AddView_TAG" preference, and only then
 * calls loadAd. A newly loaded view replaces the previous one, which is destroyed first, and
 * closing the ad clears and hides the container.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jyx.uitl.Sharedpreference;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class CustomAdview implements NativeExpressAD.NativeExpressADListener {
    LinearLayout container;
    Activity activity;
    /**
     * Requests exactly one ad. The NumberFormatException catch shows a toast asking for valid
     * width and height values.
     */
    private void loadAd(LinearLayout container, Activity activity,String postId) {
        this.container=container;
        int width = -1;
        int height = -2;
        try {
            ADSize canvasSize = new ADSize(width, height);
            nativeExpressAD = new NativeExpressAD(activity, canvasSize, postId, this);
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("aa", "ad size invalid.");
            Toast.makeText(activity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
         // The fallback uses a fresh AdViewUtil rather than the shared instance, and addBannerView
         // still checks the preference before adding anything.
         new AdViewUtil().addBannerView(activity,container);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("aa", "onADLoaded: " + list.size());
        if (adView != null) {
            adView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        adView = list.get(0);
        container.addView(adView);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onRenderFail");
        new AdViewUtil().addBannerView(activity,container);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADClosed");
        // The check stops the container from being hidden when it holds nothing to remove.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("aa", "onADLeftApplication");
    }
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView adView;
    /**
     * The activity is stored before the preference check, so the banner fallbacks in onNoAD and
     * onRenderFail have it available.
     */
    public void showAd(LinearLayout linearLayout, Activity activity, String postId){
        this.activity=activity;
        if (!Sharedpreference.getinitstance(activity).getBooleanf("AddView_TAG")){
            return;
        }
        if (linearLayout != null) {
            loadAd(linearLayout, activity,postId);
        }
    }
}
