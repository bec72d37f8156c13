/*
 * Shows the signed-in user's profile page and its settings rows. On each resume, cached profile
 * fields from shared preferences fill the header; fetchUserInfo then asks the server for fresh
 * data, writes it back to those preferences and updates the fan and follow counts. Each bound row
 * or header click goes to onClick, which sends users with no stored OpenId to registration and
 * otherwise opens the matching activity, dialog or action. The fragment also reports and clears
 * the external cache, checks for app updates through a second HTTP client and hands the download
 * URL to DownService. onCreateView must run before onActivityCreated, because bindClickListeners
 * uses views that initViews finds.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alvazo.npclib.www.util.DownService;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.UrlBaseBean;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.dialog.UnaliveDilaog;
import com.pridatra.npc.monyethem.ui.FeedBackActivity;
import com.pridatra.npc.monyethem.ui.MakeMonyeActivity;
import com.pridatra.npc.monyethem.ui.MessageActivity;
import com.pridatra.npc.monyethem.ui.RechargeActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.SelfVideoHomeActivity;
import com.pridatra.npc.monyethem.ui.SettingActivity;
import com.pridatra.npc.monyethem.ui.SingDataActivity;
import com.pridatra.npc.monyethem.ui.UserFollowActivity;
import com.pridatra.npc.monyethem.ui.UserInfoActivity;
import com.pridatra.npc.monyethem.ui.WebViewActivity;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.UrlHead;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the click listener for its own rows, so one switch in onClick handles every bound view
 * id.
 */
public class MineFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private RelativeLayout downloadLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout clearCacheLayout;
    private ImageView userIconView;
    private TextView userNameView;
    private TextView userIdView;
    /**
     * Filled in initViews and written by fetchUserInfo's callback with the server's fan count.
     */
    TextView fansCountView;
    TextView followCountView;
    /**
     * Red dot on the message row, assigned in bindClickListeners and toggled in refreshUserInfo
     * from the stored toastnum_key count.
     */
    View messageTagView;

    /**
     * Passing false keeps the img_cache folder and deletes only what is inside it; clearDirectory
     * then recomputes the size label from that same path.
     */
    private void showClearCacheDialog(){
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.clear_cache)
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton(R.string.sure,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearDirectory(getActivity().getExternalCacheDir()+"/img_cache",false);

                                    }
                                }).create();
        dialog.show();
    }

    /**
     * Wraps a caller-inflated layout that must contain dialog_text, dialog_cancle, dialog_sure and
     * view_line. Each text argument is either a String shown as is, or any other object whose
     * string form is parsed as a string resource id, e.g. R.string.sure passed as an Integer. When
     * cancelable is false, the left button and divider are hidden and back or outside touches
     * don't dismiss. Only the left button gets a dismiss listener; callers attach the right one by
     * finding tag 1.
     */
    public static AlertDialog createDialog(Context context, View view, Object ObjText, Object ObjLeft, Object ObjRight, boolean cancelable) {
        TextView textView_message = (TextView) view.findViewById(R.id.dialog_text);
        TextView textView_left = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView textView_right = (TextView) view.findViewById(R.id.dialog_sure);
        View lineview=view.findViewById(R.id.view_line);
        if(!cancelable){
            textView_left.setVisibility(View.GONE);
            lineview.setVisibility(View.GONE);
        }
        if (ObjText instanceof String) {
            textView_message.setText(ObjText + "");
        } else {
            // A non-String value that isn't numeric throws NumberFormatException here, before any
            // dialog is built.
            textView_message.setText(Integer.parseInt(ObjText + ""));
        }

        if (ObjLeft instanceof String) {
            textView_left.setText(ObjLeft + "");
        } else {
            textView_left.setText(Integer.parseInt(ObjLeft + ""));
        }
        if (ObjRight instanceof String) {
            textView_right.setText(ObjRight + "");
        } else {
            textView_right.setText(Integer.parseInt(ObjRight + ""));
        }

        // 左边按钮
        textView_left.setTag(0);
        // 右边按钮
        textView_right.setTag(1);

        // The tags 0 and 1 set above let callers reach the buttons with findViewWithTag, as
        // showUpdateDialog does for tag 1.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        final AlertDialog dialog = aBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // show() comes before setContentView, because showing an AlertDialog installs its own
        // default content; setting the custom view earlier would be replaced.
        dialog.show();
        // 宽度占满，高度自适应
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        window.setContentView(view);
        // A transparent window background leaves only the inflated layout's own background visible
        // at full width.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        textView_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * Logging out clears the seven stored profile keys (money is reset to 0, not emptied) and
     * finishes the host activity, so the next screen starts without an OpenId.
     */
    private void showExitDialog(){
        if(TextUtils.isEmpty( Sharedpreference.getinitstance(getActivity()).getstring("OpenId"))){
            ToastUtil.showToast(getActivity(),"未登陆账号",1);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.exit_app)
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton(R.string.sure,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Sharedpreference.getinitstance(getActivity()).setstring("OpenId", "");
                                        Sharedpreference.getinitstance(getActivity()).setstring("user_image", "");
                                        Sharedpreference.getinitstance(getActivity()).setstring("nickname", "");
                                        Sharedpreference.getinitstance(getActivity()).setint("User_Monye", 0);
                                        Sharedpreference.getinitstance(getActivity()).setstring("User_King", "");
                                        Sharedpreference.getinitstance(getActivity()).setstring("sex", "");
                                        Sharedpreference.getinitstance(getActivity()).setstring("User_phone", "");
                                    getActivity().finish();

                                    }
                                }).create();
        dialog.show();
    }

    /**
     * Shown by fetchUserInfo when the server reports status 0; its button finishes the host
     * activity with the message the server sent.
     */
    private void showUnaliveDialog(String msg) {
        UnaliveDilaog dilaog = new UnaliveDilaog(getActivity(), msg);
        dilaog.show();
        dilaog.setOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
    TextView cacheSizeView;
    /**
     * Shows the cache path and the total size of the whole external cache directory, and binds the
     * version and clear rows. view_clear is bound again in bindClickListeners with the same
     * listener.
     */
    private void initCacheInfo(){
        TextView tempPath = rootView.findViewById(R.id.sd_temp);
        tempPath.setText(getActivity().getExternalCacheDir().getAbsolutePath());
        rootView.findViewById(R.id.view_version).setOnClickListener(this);
        rootView.findViewById(R.id.view_clear).setOnClickListener(this);
        cacheSizeView = (TextView) rootView.findViewById(R.id.filesize);
        File file = new File(getActivity().getExternalCacheDir().getAbsolutePath());
        cacheSizeView.setText(formatSize(getFolderSize(file)));
    }

    public static String getBrand() {
        return Build.BRAND;
    }
    /**
     * Sums file lengths recursively. Example: a folder with a.txt of 100 bytes and sub/b.txt of 50
     * bytes returns 150. If listFiles returns null (unreadable or not a directory), the resulting
     * exception is caught and that level returns what it had summed so far, 0 at first.
     */
    public static long getFolderSize(File file){
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                // 如果下面还有文件夹
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);
                }
                else
                {
                    size = size + fileList[i].length();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return size;
    }
    public static String getModel() {
        return Build.MODEL;
    }
    /**
     * Does nothing when no OpenId is stored. On a reply whose J_return is true, it overwrites the
     * stored profile fields and sets the count labels. The name and icon views are not touched
     * here; they pick up the new values on the next refreshUserInfo. Any parse or conversion error
     * is printed, and the steps after it are skipped.
     */
    private void fetchUserInfo(){
        String openId=Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if(TextUtils.isEmpty(openId)){
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("openId",openId);
        HttpMannanger.postForm(getContext(), "http://app.appserver.example/bizhuan_user/bizhuan_getUserInfo.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                LogUtil.log("jzj",t.toString()+"=======onBackListenerSuceesse");
                try {
                    UrlBackDataBean bean= JSON.parseObject(t.toString(),UrlBackDataBean.class);
                    if(bean.J_return){
                        Sharedpreference.getinitstance(getActivity()).setstring("User_King", bean.J_data.user.king);
                        // A null or non-numeric monye throws here, which jumps to the catch and
                        // skips the nickname, OpenId, image, counts, phone and status steps below.
                        Sharedpreference.getinitstance(getActivity()).setint("User_Monye", Integer.parseInt(bean.J_data.user.monye));
                        Sharedpreference.getinitstance(getActivity()).setstring("nickname",bean.J_data.user.nickname);
                        Sharedpreference.getinitstance(getActivity()).setstring("OpenId",bean.J_data.user.openId);
                        Sharedpreference.getinitstance(getActivity()).setstring("user_image",bean.J_data.user.image);
                        fansCountView.setText("我的粉丝("+bean.J_data.user.fans+"个)");
                        followCountView.setText("我的关注("+bean.J_data.user.follow+"个)");
                        if(!TextUtils.isEmpty(bean.J_data.user.phone)){
                            // The phone field arrives Base64 encoded; the decoded bytes become a
                            // String in the platform default charset before being stored.
                            byte[] base64decodedBytes = Base64.decode(bean.J_data.user.phone, Base64.DEFAULT);

                            String decodedPhone = new String(base64decodedBytes);
                            LogUtil.log("jzj",decodedPhone+"=======phone");
                            Sharedpreference.getinitstance(getActivity()).setstring("User_phone",decodedPhone);
                        }
                        // Status 0 marks the account as unusable: the dialog shows the server's
                        // statusMsg and then closes the activity.
                        UserBean u=bean.J_data.user;
                        if(u.status==0){
                            showUnaliveDialog(u.statusMsg);
                        }
                    }

                }catch (Exception ex){ex.printStackTrace();}
            }

            @Override
            public void onError(Object t) {
                // Both onError and onFailure show the message in a Snackbar anchored to the
                // download row, so that view must already be found.
                Snackbar.make(downloadLayout, "" + t.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

            @Override
            public void onFailure(Object t) {
                Snackbar.make(downloadLayout, "" + t.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();

            }
        });
    }
    /**
     * Posts the version code, brand-model, os "1" and package name, with a device-info JSON
     * header. J_return true means an update exists, and J_data is a JSON string carrying comment,
     * upcode and url; false shows a "latest version" toast.
     */
    private void checkUpdate(){
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        String deviceInfo = UrlHead.getInstance().buildDeviceInfoJson(getActivity());
        fh.addHeader("head", deviceInfo);
        params.put("versioncode", getVersionCode(getActivity()));
        params.put("moblie",getBrand() + "-"+getModel());
        params.put("os", "1");
        params.put("packagename",getActivity().getPackageName());
        fh.post("https://app.appserver.example/getUrl/updataApp.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!getActivity().isFinishing()) {
                    ToastUtil.showToast(getActivity(), strMsg, 1);
                }
            }
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.i("aa",t.toString());
                try {
                    UrlBaseBean bkb = JSON.parseObject(t.toString(),
                            UrlBaseBean.class);

                    if (bkb.J_return) {
                        JSONObject jo = JSON.parseObject(bkb.J_data);
                        String comment = jo.getString("comment");
                        String upcode = jo.getString("upcode");
                        String url = jo.getString("url");
                        // Example: upcode "1" passes false as cancelable, so the dialog hides its
                        // cancel button and can't be dismissed. Any other value gives a cancelable
                        // dialog. A missing upcode throws here and is caught, so no dialog
                        // appears.
                        if (upcode.equals("1")) {
                            showUpdateDialog(comment, false, url);
                        } else {
                            showUpdateDialog(comment, true, url);
                        }

                    } else {
                        if (!getActivity().isFinishing()) {
                            ToastUtil.showToast(getActivity(), "已是最新版本", 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Must run after rootView is inflated. The sign-in label reads "去签到" while the AddView_TAG
     * flag is false, the same flag that onClick uses to pick the earn-money screen.
     */
    private void initViews(){
        downloadLayout=(RelativeLayout)rootView.findViewById(R.id.view_down);
        aboutUsLayout=(RelativeLayout)rootView.findViewById(R.id.view_us);
        clearCacheLayout=rootView.findViewById(R.id.view_clear);
        userIconView = rootView.findViewById(R.id.user_icon);
        userNameView=(TextView)rootView.findViewById(R.id.user_name);
        userIdView = (TextView) rootView.findViewById(R.id.user_id);
        fansCountView=(TextView)rootView.findViewById(R.id.fansView);
        followCountView=(TextView)rootView.findViewById(R.id.followView);
        TextView gosing=rootView.findViewById(R.id.gosingner);
        if(!Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")){
            gosing.setText("去签到");
        }
        initCacheInfo();
    }
    /**
     * An empty id returns without doing anything. A non-empty packageName limits the intent to
     * that store app. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and a failure
     * such as no app handling market links is only printed.
     */
    public static void openMarket(Context context, String packageryme, String packageName){
        try{
            if(TextUtils.isEmpty(packageryme)){
                return;
            }
            Uri uri = Uri.parse("market://details?id="+packageryme);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(!TextUtils.isEmpty(packageName)){
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * The arguments bundle is empty; the fragment reads all its state from shared preferences.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Called from onActivityCreated, after initViews has assigned the row fields. messageTagView
     * is assigned here, so refreshUserInfo relies on this having run first; onResume follows
     * onActivityCreated in the lifecycle.
     */
    private void bindClickListeners(){
        downloadLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        rootView.findViewById(R.id.user_icon).setOnClickListener(this);
        rootView.findViewById(R.id.set).setOnClickListener(this);
        rootView.findViewById(R.id.view_fans).setOnClickListener(this);
        rootView.findViewById(R.id.view_guanzhu).setOnClickListener(this);
        rootView.findViewById(R.id.view_eixt).setOnClickListener(this);
        rootView.findViewById(R.id.userlayout).setOnClickListener(this);
        rootView.findViewById(R.id.wallet).setOnClickListener(this);
        rootView.findViewById(R.id.view_msg).setOnClickListener(this);
        rootView.findViewById(R.id.view_makemonye).setOnClickListener(this);
        rootView.findViewById(R.id.iv_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.iv_gomarket).setOnClickListener(this);
        messageTagView=rootView.findViewById(R.id.msgTagView);
    }
    /**
     * isFocu is passed straight through as cancelable, so true gives a dialog that can be
     * dismissed. Confirm dismisses the dialog and starts DownService with the url under "value",
     * unless the service is already running or the url is empty, in which case it only logs.
     */
    private void showUpdateDialog(String msg, boolean isFocu, final String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_alertdialog_show_ui, null);
        final AlertDialog dialog = createDialog(getActivity(), view, msg, R.string.cancle, R.string.sure, isFocu);
        view.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (XUtil.isServiceRunning(getActivity(),
                        DownService.class.getName())
                        || TextUtils.isEmpty(url)) {
                    Log.i("aa","=======================已经在下载中....");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("value", url);
                    intent.setClass(getActivity(), DownService.class);
                    getActivity().startService(intent);
                }
            }
        });
    }
    /**
     * Divides by 1 MiB, rounded up to 2 decimals, and uses MB only above 1. Examples: 1,572,864
     * bytes gives "(1.5MB)"; 1,048,576 gives exactly 1.0, so it falls to KB as "(1024.0KB)";
     * 1,048,577 rounds up to "(1.01MB)"; 0 gives "(0.0KB)".
     */
    public String formatSize(long size) {
        BigDecimal totle = new BigDecimal(size);
        BigDecimal ml = new BigDecimal(1024 * 1024);// 换算成M的单位
        float totleM = totle.divide(ml, 2, BigDecimal.ROUND_UP).floatValue();
        if (totleM > 1) {
            return "(" + totleM + "MB)";
        } else {
            BigDecimal kl = new BigDecimal(1024);// 换算成KB的单位
            float totlekM = totle.divide(kl, 2, BigDecimal.ROUND_UP).floatValue();
            return "(" + totlekM + "KB)";
        }
    }

    /**
     * Children are always cleared with isDeletePath true, so files are deleted and subfolders are
     * removed after their contents. A folder that still holds an undeletable child is kept,
     * because its listing is not empty. The size label is updated afterwards, so cacheSizeView
     * must have been set by initCacheInfo.
     */
    public void clearDirectory(String path, boolean isDeletePath) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File dir = new File(path);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        clearDirectory(files[i].getAbsolutePath(), true);
                    }
                }
                if (isDeletePath) {
                    if (!dir.isDirectory()) {
                        dir.delete();
                    } else if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(path);
        cacheSizeView.setText(formatSize(getFolderSize(file)));
    }
    /**
     * Returns the installed versionCode as text, or "" if the package lookup fails.
     */
    public String getVersionCode(Context context) {
        String versionCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode=""+info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(Sharedpreference.getinitstance(getActivity()).getstring("OpenId"))){
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }
        switch (v.getId()){
            case R.id.iv_feedback:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_gomarket:
                // The app's own package is the listing id, and an empty store package lets any
                // market handler open it.
                openMarket( getActivity(),getActivity().getPackageName(),"");
                break;
            case R.id.view_clear:

                showClearCacheDialog();
                break;

            case R.id.view_us:
                Intent messageintent = new Intent();
                messageintent.setClass(getActivity(), WebViewActivity.class);
                messageintent.putExtra("intenttitlekey", "关于我们");
                messageintent.putExtra("intenturlkey", "http://app.appserver.example/web/about_us.html");
                startActivity(messageintent);
                break;
            case R.id.user_icon:
            case R.id.userlayout:
                Intent intentInfo=new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intentInfo);
                break;
            case R.id.view_down:
                Intent intent=new Intent(getActivity(), SelfVideoHomeActivity.class);
                // Extra value 0 selects this launch's mode; UserFollowActivity below likewise gets
                // 0 for follows and 1 for fans.
                intent.putExtra(Constant.intentKey,0);
                startActivityForResult(intent, 0);
                break;
            case R.id.set:
                Intent intentset=new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intentset, 0);
                break;
            case R.id.view_eixt:

                showExitDialog();
                break;
            case R.id.wallet:
                Intent wallet=new Intent();
                wallet.setClass(getActivity(), RechargeActivity.class);
                startActivity(wallet);
                break;
            case R.id.view_guanzhu:
                Intent follow=new Intent(getActivity(), UserFollowActivity.class);
                follow.putExtra(Constant.intentKey,0);
                startActivityForResult(follow, 0);
                break;
            case R.id.view_fans:
                Intent fans=new Intent(getActivity(), UserFollowActivity.class);
                fans.putExtra(Constant.intentKey,1);
                startActivityForResult(fans, 0);
                break;
           case R.id.view_version:
                checkUpdate();
                break;
            case R.id.view_msg:
                Intent msg=new Intent();
                msg.setClass(getActivity(),MessageActivity.class);
                startActivity(msg);

                break;
            case R.id.view_makemonye:
                Intent singdata=new Intent();
                // False AddView_TAG opens the sign-in data screen, true opens the earn-money
                // screen, matching the label set in initViews.
                if(!Sharedpreference.getinitstance(getActivity()).getBooleanf("AddView_TAG")){
                    singdata.setClass(getActivity(), SingDataActivity.class);
                }else{
                    singdata.setClass(getActivity(), MakeMonyeActivity.class);
                }
                startActivity(singdata);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_mine, null);
        initViews();
        return rootView;
    }
    @Override
    public void onResume(){
        super.onResume();
        // Runs every time the fragment becomes visible, so changes made in launched activities or
        // by logout show up.
        refreshUserInfo();
    }
    /**
     * Empty stored values leave the views' previous text. The ID shows at most the first 9
     * characters: "abcdefghijkl" becomes "ID: abcdefghi", and a shorter id is shown whole. The
     * fetch started here writes preferences, so its results appear on the next refresh.
     */
    public void refreshUserInfo(){
        String userIcon= Sharedpreference.getinitstance(getActivity()).getstring("user_image");
        if(!TextUtils.isEmpty(userIcon)){
            Uri uri=Uri.parse(userIcon);
            // Glide is bound to this fragment's lifecycle and crops the avatar to a circle.
            Glide.with(this).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userIconView);
        }
        String name=Sharedpreference.getinitstance(getActivity()).getstring("nickname");
        if(!TextUtils.isEmpty(name)){
            userNameView.setText(name);
        }
        String openId=Sharedpreference.getinitstance(getActivity()).getstring("OpenId");
        if(!TextUtils.isEmpty(openId)){
            userIdView.setText("ID: "+openId.substring(0, Math.min(9, openId.length())));
        }
        fetchUserInfo();
        if(Sharedpreference.getinitstance(getActivity()).getint("toastnum_key")!=0){
            messageTagView.setVisibility(View.VISIBLE);
        }else{
            messageTagView.setVisibility(View.GONE);
        }
    }
}
