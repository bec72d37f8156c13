/*
 * Screen for earning coins. On start it shows a banner ad, fetches the user's coin balance from
 * the server and shows today's watched-video and native-ad counts read from preferences. Tapping
 * the video entry creates and loads a reward video ad; once it loads, showRewardVideo plays it if
 * it is still fresh, and onReward posts a reward request and bumps the stored daily video count.
 * The other entries open the sign-in data, rules, splash ad and payment screens. currentDate is
 * set in initView and must exist before onReward builds its preference key, and rewardVideoAD and
 * adLoaded are shared between the load callback and showRewardVideo.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.dialog.OpenWindowDialog;
import com.pridatra.npc.monyethem.util.CustomAdview;
import com.pridatra.npc.monyethem.util.DateUtil;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.util.TextViewStringUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class MakeMonyeActivity extends BaseLayout {


  @BindView(R.id.iv_nativeAdmsg)
  TextView iv_nativeAdmsg;
  @BindView(R.id.iv_videoAdmsg)
  TextView iv_videoAdmsg;
  @BindView(R.id.iv_showVa)
  View iv_showVa;
  @BindView(R.id.v_adviewlayout) LinearLayout mAdLayout;
  /**
   * Bound to the view with id tx_balance and filled with the user's king value; the field
   * tx_balance below is bound to id tx_rice and shows monye.
   */
  @BindView(R.id.tx_balance)
  TextView tx_riceView;
  @BindView(R.id.tx_rice)
  TextView tx_balance;

  /**
   * A new instance is created on every video tap; showRewardVideo reads it after the load callback
   * fires.
   */
  RewardVideoAD rewardVideoAD;
  /**
   * Set true by onADLoad; showRewardVideo refuses to play until it is true.
   */
  boolean adLoaded = false;

  @Override
  public int getLayoutId() {
    return R.layout.activity_makemoney_layout;
  }

  @Override
  public void initView() {
    StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
    findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    loadBannerAd();
      loadUserInfo();
      // Day string used as a key prefix, so each calendar day reads and writes its own
      // "<day>_video" and "<day>_native" count keys.
      currentDate = DateUtil.formatTimestamp(""+System.currentTimeMillis(),"yyyy-MM-dd");
      videoCount = SharedpreferenceUtils.getInstance(this).getInt(currentDate+"_video");
      nativeCount = SharedpreferenceUtils.getInstance(this).getInt(currentDate+"_native");
      iv_videoAdmsg.setText("每次10金币，美次60金币0/6");
      // The prefix is 13 characters long, so index 13 is where the count starts. For example,
      // videoCount 2 gives "…2/6", and positions 13 up to v_msg.length() (the "2") are colored red
      // while "/6" keeps the default color.
      String v_str = "每次10金币，美次60金币";
      String v_msg = v_str + videoCount;
      String v_msg2 = v_msg+"/6";
      iv_videoAdmsg.setText(TextViewStringUtils.colorIndexes(v_msg2, Color.parseColor("#dd191d"),
          TextViewStringUtils.createIndexList(13,v_msg.length())));
      String n_str = "每次10金币，美次60金币";
      String n_msg = n_str + nativeCount;
      // Same layout for native ads, shown against a daily limit of 4.
      String n_msg2 = n_msg+"/4";
      iv_nativeAdmsg.setText(TextViewStringUtils.colorIndexes(n_msg2, Color.parseColor("#dd191d"),
          TextViewStringUtils.createIndexList(13,n_msg.length())));
  }
    /**
     * Set in initView and reused by onReward to build the key under which the video count is
     * stored.
     */
    String currentDate;
    /**
     * Today's rewarded-video count; pre-incremented before being saved in onReward.
     */
    int videoCount;
    int nativeCount;


    /**
     * Fetches the balance for the stored OpenId. With no OpenId it returns before showing the
     * spinner, so nothing is left to dismiss.
     */
    private void loadUserInfo() {
        String str = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ProgressBarUitl.getInstance().showDialog(MakeMonyeActivity.this, "请稍候...");
        Map<String, String> map = new HashMap<>();
        map.put("openId", str);
        HttpMannanger.postForm(this, "http://app.rewardapp.example/bizhuan_user/bizhuan_getUserInfo.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object reback) {
              // The spinner is dismissed first so it closes even if parsing throws below.
              ProgressBarUitl.getInstance().dismissDialog();
                UrlBackDataBean bean = null;
                Log.i("aa",reback+"============reback");
                try {
                    bean = JSON.parseObject(reback.toString(), UrlBackDataBean.class);
                    // Values are stored and shown only when J_return is true and code is 1; any
                    // other reply leaves the balance and preferences unchanged.
                    if(bean.J_return){
                        if(bean.J_data.code ==1){
                            Sharedpreference.getinitstance(MakeMonyeActivity.this).setstring("User_King",bean.J_data.user.king);
                            // A monye that is not a whole number throws NumberFormatException
                            // here, which is caught below. By then User_King is already saved, and
                            // neither text view has been updated.
                            Sharedpreference.getinitstance(MakeMonyeActivity.this).setint("User_Monye",Integer.parseInt(bean.J_data.user.monye));
                            tx_balance.setText(bean.J_data.user.monye);
                            tx_riceView.setText(bean.J_data.user.king+"");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Object reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(MakeMonyeActivity.this, reback.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(Object reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(MakeMonyeActivity.this, reback.toString(), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * One handler serves five views; each case opens a screen except iv_showVa, which starts
     * loading a reward video.
     */
    @OnClick({ R.id.add_ok, R.id.iv_showVa,R.id.tv_rules,R.id.iv_showadview,R.id.iv_singeData})
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.iv_singeData:
          intent = new Intent();
          intent.setClass(this, SingDataActivity.class);
          startActivity(intent);
          break;
      case R.id.tv_rules:
        intent = new Intent();
        intent.putExtra("intenttitlekey", "活动规则");
        // WebViewActivity receives the page title and URL through these two extras.
        intent.putExtra("intenturlkey","http://app.rewardapp.example/web/reward_rule.html");
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
        break;
        case R.id.iv_showVa:
            loadRewardVideo();
            break;
        case R.id.iv_showadview:
            intent = new Intent();
            intent.setClass(this, AdviewSplashActivity.class);
            startActivity(intent);
            break;
      case R.id.add_ok:
        intent = new Intent();
        intent.setClass(this, PayChooseActivity.class);
        startActivity(intent);
        break;

    }
  }

  /**
   * Fills mAdLayout with a banner, so the layout must already be bound, as it is when initView
   * runs.
   */
  void loadBannerAd() {
        new CustomAdview().showAd(mAdLayout,this,"YOUR_BANNER_AD_ID");
  }





    /**
     * Each call builds a fresh ad object and starts loading it. Playback is deferred to onADLoad,
     * so a tap only shows a video after the load succeeds.
     */
    private void loadRewardVideo() {
     rewardVideoAD = new RewardVideoAD(MakeMonyeActivity.this,"YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

          @Override
          public void onADLoad() {
              adLoaded = true;
              showRewardVideo();
          }

          @Override
          public void onVideoCached() {
          }

          @Override
          public void onADShow() {
              ToastUtil.showToast(MakeMonyeActivity.this,"展示完该视频，获得你的奖励",2000);
          }

          @Override
          public void onADExpose() {

          }

          // Runs when the viewer earns the reward. It sends the reward request, then saves the
          // pre-incremented count under today's key (for example, 3 becomes 4), whether or not the
          // server request later succeeds.
          @Override
          public void onReward(Map<String, Object> map) {
                addVideoReward();
                SharedpreferenceUtils.getInstance(MakeMonyeActivity.this).putInt(currentDate+"_video",++videoCount);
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

          // Load or playback failures are logged and reported to the user with a dialog.
          @Override
          public void onError(AdError adError) {
              LogUtil.debug("aa",adError.getErrorMsg()+adError.getErrorCode());
              showLoadFailDialog();
          }
      },true);

     rewardVideoAD.loadAD();
    }


    /**
     * Posts a type-1 reward for the current OpenId. Without an OpenId it opens registration
     * instead, and without a network it shows a toast and sends nothing.
     */
    private void addVideoReward() {
        String str = Sharedpreference.getinitstance(MakeMonyeActivity.this).getstring("OpenId");
        if(TextUtils.isEmpty(str)){
            Intent intent = new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);
            return;
        }
        if(!NetWorkUtil.getinitstance().isnetnow(MakeMonyeActivity.this)){//网络不可用
            ToastUtil.showToast(MakeMonyeActivity.this,R.string.un_net_err,2000);
            return;
        }
        ProgressBarUitl.getInstance().showDialog(MakeMonyeActivity.this, "请稍候...");
        Map<String,String> map = new HashMap<>();
        map.put("openId",str);
        map.put("type","1");
        HttpMannanger.postForm(this, "http://app.rewardapp.example/bizhuan_user/bizhuan_addadmonye.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                LogUtil.debug("aa",reback.toString()+"================");
                // An empty reply is ignored; otherwise the reply is parsed, and its data is read
                // only when J_return is true.
                if(!TextUtils.isEmpty(reback.toString())){
                    UrlBackDataBean bean =  JSON.parseObject(reback.toString(),UrlBackDataBean.class);
                    if(bean.J_return){
                        int monyeo = bean.J_data.code;
                    }
                }
            }
            @Override
            public void onError(Object reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(MakeMonyeActivity.this, reback.toString(), 2000);
            }

            @Override
            public void onFailure(Object reback) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(MakeMonyeActivity.this, reback.toString(), 2000);
            }
        });
    }
    /**
     * Tells the user no reward task could be loaded; the attached click listener has an empty
     * body.
     */
    private void showLoadFailDialog() {
        OpenWindowDialog dialog = new OpenWindowDialog(this);
        dialog.setText("未拉取到活动奖励任务");
        dialog.show();
        dialog.setOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }
    /**
     * Plays the loaded ad only if it has loaded, has not been shown yet and is not about to
     * expire; each failing check is logged and returns without playing.
     */
    private void showRewardVideo() {
        if (!adLoaded || rewardVideoAD == null) {
            LogUtil.info("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        if (rewardVideoAD.hasShown()) {
            LogUtil.info("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        // Playback needs at least 1000 ms left before expiry, measured on the elapsedRealtime
        // clock. With expiry at 50000 ms, a current time of 48500 plays (48500 < 49000) but 49500
        // does not.
        long delta = 1000;//广告过期前预留的缓冲时间
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
            rewardVideoAD.showAD();
        } else {
            LogUtil.info("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        }
    }
}
