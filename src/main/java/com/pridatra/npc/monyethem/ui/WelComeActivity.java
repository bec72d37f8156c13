/*
 * Splash screen shown at launch. It requests permission, creates an image cache directory and
 * shows the version name. It then either shows a splash ad at once or asks a remote endpoint
 * whether ads are allowed, and stores the answer under AddView_TAG for the next launch.
 * Separately, a one-second Timer counts countdown down from 6 and, when it reaches 0, posts to
 * jumpHandler, which opens HomeActivity and finishes. The ad listener callbacks are empty, so the
 * ad never changes that timing, and the back key is swallowed so the user cannot leave early.
 */
package com.pridatra.npc.monyethem.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class WelComeActivity extends AppCompatActivity implements EasyPermission.PermissionCallback, SplashADListener {

    /**
     * The timer starts with no delay, so countdown goes 6 to 5 at 0 s and reaches 0 on the sixth
     * tick, at about 5 s.
     */
    int countdown = 6;

    //倒数任务
    private TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so the jump is handed to jumpHandler to start
            // the activity on the main thread.
            countdown--;
            // The equality test fires only once; later ticks take countdown below zero without
            // posting again, until onDestroy cancels the task.
            if (countdown == 0) {
                jumpHandler.sendEmptyMessage(1);
            }
        }

    };

    private Handler jumpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Starts HomeActivity and finishes the splash, so back from home does not return here.
            if (msg.what == 1) {
                Intent intent = new Intent();
                intent.setClass(WelComeActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    // ==============================================广告
    private RelativeLayout adContainer;
    private ImageView logoView;

    private void showSplashAd(final Activity context, ViewGroup container, View skipContainer, final String posID,
                              final SplashADListener listener, final int fetchDelay) {
        // Builds a SplashAD that waits up to fetchDelay milliseconds (5000 at both call sites) for
        // an ad and shows it in the container, with this activity as listener.
        new SplashAD(context, posID, listener, fetchDelay).fetchAndShowIn(container);
    }

    private void checkAdDisplay(String name) {
        // The query sends the package name and the store channel name read from the manifest
        // meta-data.
        String url = "http://app.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?app_pagename=" + getPackageName() + "&app_stroe=" + name;
        FinalHttp httpU = new FinalHttp();
        httpU.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.i("aa", t + "============reback");
                try {
                    JbaseBean jbaseBean = JSON.parseObject(t, JbaseBean.class);
                    // J_return true turns ads off by storing false. False stores true and shows
                    // the ad now. A parse error is caught and printed, and the stored flag is left
                    // as it was.
                    if (jbaseBean.J_return) {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("AddView_TAG", false);
                    } else {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("AddView_TAG", true);
                        showSplashAd(WelComeActivity.this, adContainer, logoView, "YOUR_SPLASH_POS_ID", WelComeActivity.this, 5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                // On a network failure the stored flag is unchanged and no ad is shown for this
                // launch.
                Log.i("aa", strMsg + "============reback");
            }
        });
    }

    @Override
    public void onADDismissed() {

    }

    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long l) {
    }

    private void requestPermission() {
        // Runtime permission requests exist only from Android M; on older versions, permissions
        // are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).addRequestCode(11).permissions(Manifest.permission.INTERNET).request();
        }
    }

    public File createCacheDir() {
        String dirPath = this.getExternalCacheDir() + "/img_cache";
        File dir = new File(dirPath);

        // Creates img_cache and then img_cache/cache; mkdirs returning false when the directory
        // already exists is ignored.
        dir.mkdirs();
        dir = new File(this.getExternalCacheDir() + "/img_cache/cache");
        dir.mkdirs();
        return dir;
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature inside setnotififull must run before setContentView.
        setnotififull();
        requestPermission();
        createCacheDir();
        setContentView(R.layout.activity_wel_come);

        adContainer = (RelativeLayout) findViewById(R.id.pview);

        TextView view = (TextView) findViewById(R.id.version);
        try {
            view.setText(getVersionName() + " for android");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        logoView = (ImageView) findViewById(R.id.imagelogo);
        // When a previous launch stored true, the ad is shown at once without asking the server
        // again.
        if (Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG")) {
            showSplashAd(this, adContainer, logoView, "YOUR_SPLASH_POS_ID", this, 5000);
        } else {
            try {
                ActivityInfo activityInfo = getPackageManager()
                        .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                // The store channel name comes from the activity's manifest meta-data under
                // data_chinal.
                String msg = activityInfo.metaData.getString("data_chinal");
                checkAdDisplay(msg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        Timer timer = new Timer();
        // Delay 0 and period 1000 ms: one tick per second, starting immediately.
        timer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (countdownTask != null) {
                // Cancelling stops further ticks once the activity is destroyed.
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on the splash until the countdown moves on.
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // A denial requests the permission again at once, so the prompt repeats for as long as it
        // is refused.
        requestPermission();
    }

    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop, content is drawn behind a transparent status bar; older versions only set
        // translucent navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);// 设置状态栏颜色
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
