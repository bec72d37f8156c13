/*
 * Shows one wallpaper video as a full-screen page. It reads a VideoBean from the arguments, fills
 * in the uploader, counters and labels, and plays the clip through a proxy cache while the page is
 * visible. It also handles like, follow, comment, profile and set-as-wallpaper taps. The wallpaper
 * path runs onClick → login check → checkOverlayPermission → dispatchByPrice. A free video goes
 * straight to applyVideoWallpaper. A paid one goes through checkOrderExists, then the buy dialog
 * and submitOrder, before applyVideoWallpaper. All handlers share the video field and the views
 * found in onCreateView, so they need onCreateView and onActivityCreated to have run first.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.App;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.Service.VideoWallpaper2Service;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.dialog.OpenWindowDialog;
import com.pridatra.npc.monyethem.orc.ViewOnClickListener;
import com.pridatra.npc.monyethem.ui.CommentActivity;
import com.pridatra.npc.monyethem.ui.MakeMonyeActivity;
import com.pridatra.npc.monyethem.ui.RechargeActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.UserVideoActivity;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.UrlHead;
import com.pridatra.npc.monyethem.view.FillVideoView;
import com.pridatra.npc.monyethem.view.LabelsView;
import com.plattysoft.leonids.ParticleSystem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the click listener for its own action views and as the callback for the storage and
 * camera permission request.
 */
public class VideoFillFragment extends Fragment implements View.OnClickListener, EasyPermission.PermissionCallback {
    View rootView;
    /**
     * Video surface drawn over bgImage; bgImage holds the cover picture until the first video
     * frame renders.
     */
    FillVideoView  videoView;
    ImageView  bgImage;
    /**
     * Information bar that stays as laid out until playback renders its first frame, then is made
     * visible.
     */
    RelativeLayout moreLayout;

    /**
     * downView is the R.id.sett view: it shows the download count and also starts the wallpaper
     * flow when tapped.
     */
    TextView followView,goodView,commentView,downView;//关注 赞 评论 下载
    /**
     * Set from the "section_number" argument in onActivityCreated and again in playVideo; every
     * handler below reads it, so none may run before onActivityCreated.
     */
    VideoBean video ;
    LabelsView labelsView;
    SimpleDraweeView userIcon;

    /**
     * Last value passed to setUserVisibleHint; onResume starts playback only while it is true.
     */
    private boolean userVisible = false;

    /**
     * On Android M and above without overlay permission, shows a dialog whose button opens the
     * system overlay settings. onActivityResult only logs request code 10, so the user taps the
     * wallpaper button again after granting.
     */
    private void checkOverlayPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                OpenWindowDialog openWindowDialog = new OpenWindowDialog(getActivity());
                openWindowDialog.show();
                openWindowDialog.setOnLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "package:" URI points the settings screen at this app's own entry.
                        Intent localIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(localIntent, 10);
                    }
                });
            }else{
                // Overlay permission already granted, so pricing decides the next step.
                dispatchByPrice();
            }
        }else{
           dispatchByPrice();
        }

    }

    /**
     * The right button (tag 1) buys. The left button (tag 0) normally cancels. When the
     * AddView_TAG flag is set, the left button is relabelled as a free trial and leads to
     * MakeMonyeActivity instead, or to RegActivity if no OpenId is stored.
     */
    private void showBuyDialog(String msg) {
        String leftTxt = getResources().getString(R.string.cancle);
        boolean isAddFlag = Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
        if (isAddFlag) {
            leftTxt = "免费试用";
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_alertdialog_show_ui, null);
        final AlertDialog dialog = createDialog(getActivity(), dialogView, msg, leftTxt, "购买", true);
        // createDialog tags the confirm view with Integer 1 and the cancel view with Integer 0.
        // findViewWithTag matches by equals, so the boxed ints here find those views.
        dialogView.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first so it is not left over the progress dialog that
                // submitOrder shows.
                submitOrder();
            }
        });

        dialogView.findViewWithTag(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read at click time, but the button label was chosen when the
                // dialog was built.
                boolean isAddFlag = Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
                if (!isAddFlag) {
                    dialog.dismiss();
                } else {
                    String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
                    if (TextUtils.isEmpty(user_openId)) {
                        //没有登陆
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RegActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MakeMonyeActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

   /**
    * video.king is parsed as the price. For example, "0" applies the wallpaper at once, while "30"
    * first asks the server whether an order exists. A non-numeric value throws
    * NumberFormatException, which nothing here catches.
    */
   private void dispatchByPrice(){
       int price = Integer.parseInt(video.king);
       Log.i("aa",price+"============");
       if(price == 0){
          applyVideoWallpaper();
       }else{
           //检查订单
           checkOrderExists(  );
       }
   }

/**
 * Builds the full video address by adding the resource prefix to the encoded path, then hands it
 * to setWallpaperUrl, which stores it and opens the live wallpaper picker.
 */
private void applyVideoWallpaper(){
    try {
        String url = "http://res.wallpaper.example/" + encodeUrlQuery(video.path);
        Log.i("aa",url+"=======URL=======");
        if (TextUtils.isEmpty(url)) return;
            setWallpaperUrl(url);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Sits outside the try block, so the download is reported even if building the URL or opening
    // the picker threw.
    recordDownload( video.videoid );

}

    /**
     * Alternates between the two wallpaper service components using the int stored under
     * Constant.wallpaperKey. A stored 0 becomes 1 and picks VideoWallpaperService; any other value
     * becomes 0 and picks VideoWallpaper2Service. Consecutive calls therefore offer the two
     * services in turn. The picker result (code 8008) is only logged.
     */
    private void toggleLiveWallpaper() {
        Intent show = new Intent();
        show.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        int index = Sharedpreference.getinitstance(getActivity()).getint(Constant.wallpaperKey);
        if(index==0){
            Sharedpreference.getinitstance(getActivity()).setint(Constant.wallpaperKey, 1);
            show.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity().getPackageName(),
                    VideoWallpaperService.class.getCanonicalName()));

        }else {
            Sharedpreference.getinitstance(getActivity()).setint(Constant.wallpaperKey, 0);
            show.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity().getPackageName(),
                    VideoWallpaper2Service.class.getCanonicalName()));
        }
        startActivityForResult(show,8008);

    }

    /**
     * Asks the server about an order for this user, price and video. The result sets the next
     * step: code 1 shows the buy dialog with the price, and code 2 applies the wallpaper directly.
     * Any other code, or J_return false, only shows the server's msg. With no network, only a
     * toast appears and no request is sent.
     */
    private void checkOrderExists(){
        if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_nowork, Toast.LENGTH_LONG);
            return;
        }
        ProgressBarUitl.getInstance().showDialog(getActivity(), "请稍候...");
        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        Sharedpreference.getinitstance(getActivity()).getint("User_Monye");
        Map<String, String> requestData = new HashMap<>();
        requestData.put("openId", openId);
        requestData.put("monye", video.king + "");
        requestData.put("videoId",video.videoid);
        HttpMannanger.postForm(getContext(), "http://api.wallpaper.example/bizhuan_user/bizhuan_order_isexist.php", requestData, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa",t+"============reback");
                try {
                    // A body that fastjson cannot map, or a missing J_data, throws and lands in
                    // the catch below, which shows a generic load-failure toast.
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    if (urlBackDataBean.J_return) {
                        int isExsit = urlBackDataBean.J_data.code;
                        // Listing default first does not change matching; codes 1 and 2 still
                        // reach their own cases.
                        switch (isExsit){
                            default:
                                ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, Toast.LENGTH_SHORT);
                                break;
                            case 1:
                                showBuyDialog("当前用户设置该动态壁纸为：" + video.king + "金币，请确定是否购买壁纸？");
                                break;
                            case 2:
                                applyVideoWallpaper();
                                break;
                        }

                    } else {
                        ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressBarUitl.getInstance().dismissDialog();
                    ToastUtil.showToast(getActivity(), "加载数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Object s) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Object s) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }
        });

    }
    /**
     * Checks run in order: network, then login (RegActivity), then the local balance against the
     * price. For example, a User_King of "20" with king "30" opens RechargeActivity without
     * sending anything. On success from the server the wallpaper is applied. When the server
     * reports code 2, the user is also sent to recharge.
     */
    private void submitOrder() {

        if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_nowork, Toast.LENGTH_LONG);
            return;
        }

        String openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(openId)) {
            //没有登陆
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }

        // User_King must hold a decimal integer string; an empty or missing value makes parseInt
        // throw here, outside any try.
        int balance = Integer.parseInt(Sharedpreference.getinitstance(getActivity()).getstring("User_King"));
        int moneyToBuy = Integer.parseInt(video.king);
        if (balance < moneyToBuy) {
            //余额不足前往充值
            Intent intent = new Intent();
            intent.setClass(getActivity(), RechargeActivity.class);
            startActivity(intent);
            return;
        }
        ProgressBarUitl.getInstance().showDialog(getActivity(), "请稍候...");
        FinalHttp finalHttp = new FinalHttp();
        // Unlike the other requests, this one builds its own FinalHttp, so the device-info JSON is
        // attached explicitly as the "head" header.
        finalHttp.addHeader("head", UrlHead.getInstance().buildDeviceInfoJson(getActivity()));
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("openId", openId);
        ajaxParams.put("monye", video.king + "");
        ajaxParams.put("videoId",video.videoid);
        finalHttp.post("http://api.wallpaper.example/bizhuan_user/bizhuan_order_add.php", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa",t+"============reback");
                try {
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    if (urlBackDataBean.J_return) {
                        applyVideoWallpaper();
                        ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, Toast.LENGTH_SHORT);
                    } else {
                        if(urlBackDataBean.J_data.code==2){
                            //余额不足前往充值
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), RechargeActivity.class);
                            startActivity(intent);
                        }
                        ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressBarUitl.getInstance().dismissDialog();
                    ToastUtil.showToast(getActivity(), "加载数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(getActivity(), strMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Each text argument is either a String shown as-is, or any other value whose text is parsed
     * as an int and passed to setText(int) as a string resource id. For example, R.string.cancle
     * boxed as Integer → "" + value → parseInt → resource lookup. When flag is false, the cancel
     * button and divider are hidden and the dialog cannot be dismissed by back or outside touch.
     */
    public static AlertDialog createDialog(Context context, View layout, Object message, Object leftStr, Object rightStr, boolean flag) {
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        TextView dialog_cancle = (TextView) layout.findViewById(R.id.dialog_cancle);
        TextView dialog_sure = (TextView) layout.findViewById(R.id.dialog_sure);
        View view_line = (View) layout.findViewById(R.id.view_line);
        if (!flag) {
            dialog_cancle.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        if (message instanceof String) {
            dialog_text.setText("" + message);
        } else {
            dialog_text.setText(Integer.parseInt("" + message));

        }

        if (leftStr instanceof String) {
            dialog_cancle.setText("" + leftStr);
        } else {
            dialog_cancle.setText(Integer.parseInt("" + leftStr));

        }
        if (rightStr instanceof String) {
            dialog_sure.setText("" + rightStr);
        } else {
            dialog_sure.setText(Integer.parseInt("" + rightStr));
        }

        // These tags are how callers find the two buttons, since the views are not returned.
        dialog_cancle.setTag(0);
        dialog_sure.setTag(1);
        AlertDialog exitDialog = new AlertDialog.Builder(context).create();
        exitDialog.setCanceledOnTouchOutside(flag);
        exitDialog.setCancelable(flag);
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is shown before its content is set, because AlertDialog installs its own
        // content on first show and would replace a layout set earlier. Width and height are
        // applied to the same window afterwards.
        exitDialog.show();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(layout);
        // The transparent window background lets the custom layout's own background define the
        // dialog's shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return exitDialog;
    }

    /**
     * Hides the follow button when the video's uploader is the logged-in user; otherwise sets its
     * selected state and its label (followed or follow).
     */
    private void updateFollowState(boolean isFollow) {
        String userId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if(userId.equals(video.user.openId)){
            followView.setVisibility(View.GONE);
        }else{
            followView.setVisibility(View.VISIBLE);
            followView.setSelected(isFollow);
            if(isFollow){
                followView.setText("已关注");
            }else{
                followView.setText("关注");
            }
        }

    }

    /**
     * Splits at the first '?' and encodes only the part after it. When there is no '?', pos is 0
     * and the whole string is encoded. URLEncoder form-encodes, so '=', '/' and '&' are put back
     * and '+' becomes %20. For example, "v/a b.mp4" → "v%2Fa+b.mp4" → "v/a%20b.mp4", and
     * "x?id=1&n=a b" → "x?id=1&n=a%20b".
     */
    private String encodeUrlQuery(String url) {
        int pos = url.indexOf("?") + 1;
        String host = url.substring(0, pos);
        String query = url.substring(pos);
        try {
            String afterEncode = URLEncoder.encode(query, "utf-8");
            System.out.println(afterEncode);

            String encodedWithoutReplace = host + afterEncode.replace("%3D", "=").replace("%2F", "/").replace("+", "%20").replace("%26", "&");
            return encodedWithoutReplace;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 charset is unsupported.
        return "";
    }

    /**
     * Runs only on M and above, under request code 11. Denials come back through
     * onPermissionDenied, which repeats this request.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            EasyPermission.with(this).addRequestCode(11)
                    .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    .request();
        }
    }

    /**
     * Fills the uploader avatar and name (both open the profile via onClick), sex, title, size,
     * duration, labels and counters. It needs rootView and the counter views from onCreateView. A
     * sex value of "1" shows 男; anything else shows 女.
     */
    private void bindVideoInfo(){
        userIcon = (SimpleDraweeView)rootView. findViewById(R.id.user_icon);
        if (!TextUtils.isEmpty(video.user.image)) {
            Uri uri = Uri.parse(video.user.image);
            userIcon.setImageURI(uri);
        }
        userIcon.setOnClickListener(this);

        TextView userName = (TextView)rootView. findViewById(R.id.user_name);
        userName.setText(video.user.nickname);
        userName.setOnClickListener(this);

        TextView sexView = (TextView)rootView. findViewById(R.id.sexView);
        if (video.user.sex.equals("1")) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }

        TextView videoNameView = (TextView)rootView. findViewById(R.id.titleView);
        videoNameView.setText(video.title);

        TextView filesizeView = (TextView)rootView. findViewById(R.id.filesizeView);
        TextView filetimeView = (TextView)rootView. findViewById(R.id.filetimeView);
        // filesize is in bytes and divided with integer truncation. For example, 524288 gives 0
        // MB, so "512KB" is shown; 3500000 gives "3MB".
        if (Integer.parseInt(video.filesize) / 1024 / 1024 == 0) {
            filesizeView.setText("视频大小:  " + (Integer.parseInt(video.filesize) / 1024) + "KB");
        } else {
            filesizeView.setText("视频大小:  " + (Integer.parseInt(video.filesize) / 1024 / 1024) + "MB");
        }
        // filetime is in milliseconds and shown as whole seconds, e.g. 15800 → 15.
        filetimeView.setText("视频时长:  " + (Integer.parseInt(video.filetime) / 1000 )+ "〞");

        labelsView = (LabelsView) rootView.findViewById(R.id.typeLables);
        List<String> lables = new ArrayList<>();
        // video.type always comes first, followed by the parts of video.lable split on 、.
        lables.add(video.type);

        if (!TextUtils.isEmpty(video.lable)) {
            String[] types = video.lable.split("、");
            for (String s : types) {
                lables.add(s);
            }
        }

        labelsView.setLabels(lables, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });

        updateGoodCount();


        // Counts above 10000 are shown in units of ten thousand, truncated, with a "w" suffix:
        // 25300 → "2w". Exactly 10000 is shown as-is. A count of 0 or an empty value leaves the
        // layout's text untouched.
        if (!TextUtils.isEmpty(video.videodef.down)) {
            int downNum = Integer.parseInt(video.videodef.down);
            if (downNum != 0) {
                if (downNum > 10000) {
                    downView.setText((downNum / 10000) + "w");
                } else {
                    downView.setText(video.videodef.down);
                }
            }
        }
        if (!TextUtils.isEmpty(video.videodef.msg)) {
            int commentNum = Integer.parseInt(video.videodef.msg);
            if (commentNum != 0) {
                if (commentNum > 10000) {
                    commentView.setText((commentNum / 10000) + "w");
                } else {
                    commentView.setText(video.videodef.msg);
                }
            }
        }
    }

    private void readAddViewFlag(){
        Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG");
    }

    /**
     * The VideoBean travels as a Serializable under "section_number", which onActivityCreated and
     * playVideo read back. The page starts out marked not visible.
     */
    public static VideoFillFragment newInstance(VideoBean fragmemtdata) {
        VideoFillFragment fragment = new VideoFillFragment();
        Bundle args = new Bundle();
        args.putSerializable("section_number", fragmemtdata);
        fragment.setArguments(args);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    /**
     * One particle burst from the tapped view. Up to 300 copies of the icon live 1000 ms each and
     * are emitted for 300 ms, with random scale, speed and alpha inside the given ranges. They
     * fade over their last 800 ms and accelerate at angle 90.
     */
    private void playGoodAnimation(View view) {
        new ParticleSystem(getActivity(), 300, R.mipmap.video_good_anim_icon, 1000)
                .setScaleRange(0.06f,0.6f)
                .setSpeedRange(0.125f,0.8f)
                .setAlphaRange(0.1f,0.8f)
                .setFadeOut(800, new LinearInterpolator())
                .setAcceleration(0.001f, 90)
                .oneShot(view, 300);
    }

    /**
     * Requires a stored OpenId, otherwise it opens RegActivity. The success response is ignored;
     * only transport failures are shown as toasts.
     */
    private void recordDownload(String videoId) {
        String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(user_openId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("openId", user_openId);
        requestData.put("videoId", videoId);
        HttpMannanger.postForm(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_adddown.php", requestData, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFailure(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }
        });
}

    /**
     * Refuses when logged out or when the target is the current user. It posts the current user as
     * f_Id and the uploader as t_Id.
     */
    private void followUser(String userId) {
        String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(user_openId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }

        if(userId.equals(user_openId)){
            ToastUtil.showToast(getActivity(), "自己不能关注自己", 2000);
            return;
        }

        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("f_Id", user_openId);
        requestData.put("t_Id", userId);
        HttpMannanger.postForm(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_user_addfollow.php?", requestData, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (!TextUtils.isEmpty(t.toString())) {
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    if (urlBackDataBean.J_return) {
                        if (urlBackDataBean.J_data.code == 1) {
                            updateFollowState(true);
                            // Storing isFollow on the shared VideoBean lets the next onResume
                            // redraw the followed state.
                            video.isFollow = true;

                        } else {
                            ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), urlBackDataBean.J_data.msg, 2000);
                    }
                } else {
                    // An empty success body is treated as a failure.
                    ToastUtil.showToast(getActivity(), "关注失败", 2000);
                }
            }

            @Override
            public void onFailure(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), 2000);
            }

            @Override
            public void onError(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), 2000);
            }
        });
    }



    /**
     * Logged-out users still like, under the openId "-1". Only J_return true with code 1 changes
     * local state; any other parsed answer is dropped silently.
     */
    private void likeVideo(String videoId) {
        String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(user_openId)) {
            user_openId = "-1";
        }
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("openId", user_openId);
        requestData.put("videoId", videoId);
        HttpMannanger.postForm(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_addgood.php", requestData, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (!TextUtils.isEmpty(t.toString())) {
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    if (urlBackDataBean.J_return && urlBackDataBean.J_data.code == 1) {
                        // The local count is bumped by one instead of being reloaded, e.g. "41" →
                        // "42", and then redrawn through updateGoodCount.
                        int goodNum = Integer.parseInt(video.videodef.good);
                        goodNum = goodNum + 1;
                        video.videodef.good = "" + goodNum;
                        updateGoodCount();
                        //记录当天已点赞的视频
                        Sharedpreference.getinitstance(getActivity()).setboolean(XUtil.GetNowdata() + "_video_" + video.videoid, true);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "点赞失败", 2000);
                }
            }

            @Override
            public void onFailure(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), 2000);
            }

            @Override
            public void onError(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), 2000);
            }
        });
    }

    /**
     * Reports one view of the video, anonymously as "-1" when logged out. playVideo calls it each
     * time a loop of the video completes.
     */
    private void recordLook(String videoId) {
        String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if (TextUtils.isEmpty(user_openId)) {
            user_openId = "-1";
        }
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("openId", user_openId);
        requestData.put("videoId", videoId);
        HttpMannanger.postForm(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_addlook.php", requestData, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFailure(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Object s) {
                ToastUtil.showToast(getActivity(), s.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Uses the same display rules as the download and comment counters: empty or 0 leaves the
     * text, values above 10000 become "Nw".
     */
    private void updateGoodCount() {
        if (!TextUtils.isEmpty(video.videodef.good)) {
            int height = Integer.parseInt(video.videodef.good);
            if (height != 0) {
                if (height > 10000) {
                    goodView.setText((height / 10000) + "w");
                } else {
                    goodView.setText(video.videodef.good);
                }
            }
        }
    }

    /**
     * RxView.clicks installs its own click listener on the view, replacing the fragment's. From
     * then on, only the first click in each one-second window reaches onClickListener. The
     * subscription is kept for the view's lifetime.
     */
    public void bindThrottledClick(final View view, final ViewOnClickListener onClickListener) {
        Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull Object o) {
                onClickListener.onClick(view);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // throttleFirst passes the first click and drops any others within the next second.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(observer);

    }
    /**
     * Resolves the video's address through the app's proxy cache and plays it with looping. It
     * does nothing when the view is already playing. Any exception, such as missing arguments, is
     * only printed.
     */
    @SuppressLint("NewApi")
    public void playVideo(){
        try {

            video = (VideoBean) getArguments().getSerializable("section_number");
            Log.i("aa", "video start");
            String url = "http://res.wallpaper.example/" + encodeUrlQuery(video.path);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String proxyUrl = App.getProxyCache(getActivity()).getProxyUrl(url);
            Log.i("aa", proxyUrl+"=====videopath");

            Uri videoUrl = Uri.parse(proxyUrl);

            if (videoView.isPlaying()) {
                return;
            }

            videoView.setVideoURI(videoUrl);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting in the completion callback makes the clip loop, and each finished
                    // loop is counted as one look.
                    mp.start();
                   recordLook(video.videoid);
                    readAddViewFlag();
                }

            });


            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // On the first rendered frame, the cover image gives way to the video and the
                    // information bar is shown.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        //首帧渲染后显示信息栏并隐藏封面图
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        moreLayout.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                }

            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.showToast(getActivity(), "不能播放当前视频", 1);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener, which would restart and count a look.
                    return true;
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback waits for onPrepared, since starting before preparation would have
                    // nothing to play.
                    videoView.start();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates four cache folders under the external cache directory; folders that already exist
     * are left as they are. The doubled slash resolves to a single separator in File. The audio
     * folder is returned, though the caller here ignores it.
     */
    public File prepareCacheDirs() {
        File imgDir = new File(getActivity().getExternalCacheDir() + "/img_cache/");
        imgDir.mkdirs();
        File videoCache = new File(getActivity().getExternalCacheDir() + "//video");
        videoCache.mkdirs();
        File bitmapCache = new File(getActivity().getExternalCacheDir() + "//cachebitmap");
        bitmapCache.mkdirs();
        File audio=new File( getActivity().getExternalCacheDir() + "//output_audio");
        audio.mkdirs();
        return audio;
    }
    /**
     * Runs after onCreateView, so bgImage and the counter views already exist when the cover loads
     * and bindVideoInfo runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         video = (VideoBean) getArguments().getSerializable("section_number");

        final String imgUrl = "http://res.wallpaper.example/" + video.image;
        Glide.with(getActivity()).load(imgUrl).into(bgImage);


              bindVideoInfo();
        requestStoragePermissions();
        prepareCacheDirs();


    }
    /**
     * Only logs the result, both for overlay settings (10) and for the wallpaper picker (8008).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("jzj", requestCode + "====onActivityResult=====" + resultCode);

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // Read once per tap; the sett and add_follow branches return early to RegActivity when it
        // is empty.
        String user_openId = Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        switch (v.getId()) {
            case R.id.user_icon:
            case R.id.user_name:
                intent.setClass(getActivity(), UserVideoActivity.class);
                intent.putExtra(Constant.intentKey, video.user);
                startActivity(intent);
                break;
            // The like is animated and sent on this tap, and later taps on this view go through
            // the throttled listener.
            case R.id.goodNum:
                ViewOnClickListener like = new ViewOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playGoodAnimation(view);
                        likeVideo(video.videoid);
                    }
                };
                bindThrottledClick(v, like);
                // The first tap is handled directly because the new subscription only sees clicks
                // made after it.
                like.onClick(v);

                break;
            case R.id.commentNum:
                intent.setClass(getActivity(), CommentActivity.class);
                intent.putExtra(Constant.EXTRA_DATA, video);
                startActivity(intent);
                break;
            // checkOverlayPermission also handles pre-M itself, so both branches lead to
            // dispatchByPrice once the permission allows it.
            case R.id.sett:
                if (TextUtils.isEmpty(user_openId)) {//没有登陆
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), RegActivity.class);
                    startActivity(intent2);
                    return;
                }

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                    //判断设置权限
                    checkOverlayPermission();
                }else{
                    dispatchByPrice();
                }

                break;
            case R.id.add_follow:
                if (TextUtils.isEmpty(user_openId)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), RegActivity.class);
                    startActivity(intent2);
                    return;
                }
                followUser(video.user.openId);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        rootView = inflater.inflate(R.layout.fillvideo_item_view, null);
        videoView = (FillVideoView) rootView.findViewById(R.id.videoview);
        // The video surface's z-order flags are set before the view is attached.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        bgImage = (ImageView) rootView.findViewById(R.id.imgbg);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.moreLayout);
        followView = (TextView) rootView.findViewById(R.id.add_follow);
        followView.setOnClickListener(this);
        commentView = (TextView) rootView.findViewById(R.id.commentNum);
        commentView.setOnClickListener(this);
        goodView = (TextView) rootView.findViewById(R.id.goodNum);
        goodView.setOnClickListener(this);
        downView = (TextView) rootView.findViewById(R.id.sett);
        downView.setOnClickListener(this);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        //视频暂停
        super.onPause();
        try {
            if (videoView.isPlaying()) {
                // Pauses only a playing video; any exception is printed and ignored.
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************权限申请***********************************/

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
        // Unless the user chose "never ask again", in which case EasyPermission shows its settings
        // prompt with these strings, the same request is made again. This repeats until the
        // permissions are granted or permanently denied.
        if (!EasyPermission.checkDeniedPermissionsNeverAskAgain(getActivity(), "需要打开必要的权限", R.string.setting, R.string.camel, perms)) {
            requestStoragePermissions();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the follow button from video.isFollow, which followUser may have changed while
        // another screen was shown.
        updateFollowState(video.isFollow);
        // Playback starts here only if the pager had already marked this page visible.
        if(userVisible)playVideo();
    }

    @Override
    public void onStart() {
        Log.i("aa", "=onStart=");
        super.onStart();
    }
    /**
     * Becoming visible only records the flag; playVideo runs from onResume. Becoming hidden stops
     * playback, so the next playVideo sets the URI and listeners again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("aa", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;

        } else {
            userVisible = false;
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode,@NonNull List<String> perms) {
    }

    /**
     * The address is saved under "wallpaper_url" before the picker opens, so it is already stored
     * when the user picks one of the services.
     */
    public void setWallpaperUrl(String url) {
        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url", url);
        toggleLiveWallpaper();
    }

}
