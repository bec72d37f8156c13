/*
 * Main screen: a bottom tab bar swaps four fragments in one container, and startup also checks for
 * an app update and asks for privacy consent. onCreate builds the views and shows the table
 * fragment, wires the tab clicks, posts an update check whose reply may open a dialog that starts
 * a download service, and then shows a privacy dialog unless consent is already stored; storage
 * permissions are requested only after consent. switchFragment tags each fragment with its class
 * simple name, which is the tag findFragmentByClass looks up, so fragments the FragmentManager
 * restores are reused rather than added twice. onResume shows or hides a badge view from a stored
 * counter.
 */
package com.pridatra.npc.monyethem.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jyx.permissionutil.EasyPermission;
import com.alvazo.npclib.www.util.DownService;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBaseBean;
import com.pridatra.npc.monyethem.dialog.PrivateRuleDialog;
import com.pridatra.npc.monyethem.ui.fragment.MineFragment;
import com.pridatra.npc.monyethem.ui.fragment.MoreFragment;
import com.pridatra.npc.monyethem.ui.fragment.TableFragment;
import com.pridatra.npc.monyethem.ui.fragment.TuijianFragment;
import com.pridatra.npc.monyethem.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.util.UrlHead;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HomeActivity extends AppCompatActivity
        implements android.view.View.OnClickListener, EasyPermission.PermissionCallback {
    RelativeLayout moreButton;
    /**
     * Set to false at the start of every tab click and back to true only when the home tab is
     * clicked.
     */
    public boolean clicking = true;
    private TableFragment tableFragment;
    private TuijianFragment recommendFragment;
    private MoreFragment moreFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private LinearLayout homeButton;
    private ImageView homeIcon;
    private ImageView madeIcon;
    private ImageView setIcon;
    private ImageView moreIcon;
    View msgTagView;

    /**
     * Fills a custom dialog view and shows it. Each text argument is either a String used as is or
     * a value whose string form parses as an int and is used as a string resource id, such as
     * R.string.cancle passed as an Integer; anything else throws NumberFormatException. With
     * bCancelAbleTouched false, the cancel button and divider are hidden and the dialog cannot be
     * dismissed by back or an outside touch. Buttons are tagged 0 and 1 so callers can find them
     * with findViewWithTag; only the cancel button gets a listener here.
     */
    public static AlertDialog createDialog(final Context ct, View view, Object message,
                                           Object cancelText, Object sureText, boolean bCancelAbleTouched) {
        TextView dialog_text_show = (TextView) view.findViewById(R.id.dialog_text);
        TextView dialog_txt_1 = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView dialog_txt_2 = (TextView) view.findViewById(R.id.dialog_sure);

        View view_line = view.findViewById(R.id.view_line);

        // Hiding the cancel button forces the user through the confirm button.
        if (!bCancelAbleTouched) {
            dialog_txt_1.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        // A String is shown as written; any other type goes through Integer.parseInt and
        // setText(int), i.e. a resource lookup.
        if (message instanceof String) {
            dialog_text_show.setText("" + message);
        } else {
            dialog_text_show.setText(Integer.parseInt("" + message));
        }

        if (cancelText instanceof String) {
            dialog_txt_1.setText("" + cancelText);
        } else {
            dialog_txt_1.setText(Integer.parseInt("" + cancelText));
        }
        if (sureText instanceof String) {
            dialog_txt_2.setText("" + sureText);
        } else {
            dialog_txt_2.setText(Integer.parseInt("" + sureText));
        }

        // Tag 1 is how showUpdateDialog finds the confirm button to attach its own listener.
        dialog_txt_1.setTag(0);
        dialog_txt_2.setTag(1);

        final AlertDialog dialog = new AlertDialog.Builder(ct).create();
        dialog.setCanceledOnTouchOutside(bCancelAbleTouched);
        dialog.setCancelable(bCancelAbleTouched);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Full-width params and the custom view are applied after show(), once the dialog has
        // built its own window content.
        dialog.show();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setContentView(view);
        // A transparent window background leaves only the inflated view's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The cancel button only dismisses; the confirm action is up to the caller.
        dialog_txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * @return 当前手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * @return 当前通用机型
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Runtime permission requests exist only from API 23; results arrive at onPermissionDenied or
     * onPermissionGranted under request code 11.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).addRequestCode(11).permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }
    }

    /**
     * Posts the version code, device brand-model and package name with a device-info header. On
     * success the reply is parsed into UrlBaseBean; when J_return is true, J_data is read as a
     * JSON object holding comment, upcode and url. Any parse error, or a missing upcode, throws
     * inside the try and is only printed, so no dialog appears.
     */
    private void checkUpdate() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        fh.addHeader("head", UrlHead.getInstance().buildDeviceInfoJson(this));
        params.put("versioncode", getVersionCode(this));
        params.put("moblie", getBrand() + "-" + getModel());
        params.put("os", "1");
        params.put("packagename", getPackageName());

        fh.post("https://api.example/getUrl/updataApp.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Log.i("aa", result.toString());

                try {
                    UrlBaseBean urlBaseBean = JSON.parseObject(result.toString(), UrlBaseBean.class);
                    if (urlBaseBean.J_return) {
                        JSONObject json = JSON.parseObject(urlBaseBean.J_data);
                        String comment = json.getString("comment");
                        String upcode = json.getString("upcode");
                        String url = json.getString("url");

                        // upcode "1" opens the dialog without a cancel button or back dismissal;
                        // any other value lets the user decline.
                        if (upcode.equals("1")) {
                            showUpdateDialog(comment, false, url);
                        } else {
                            showUpdateDialog(comment, true, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * After a recreation the FragmentManager may already hold a TableFragment under its tag, so
     * that one is reused instead of adding a second. Made and set tabs are wired here; home and
     * more tabs in setListeners.
     */
    private void initViews() {
        setTitle("");
        fragmentManager = getSupportFragmentManager();
        homeButton = (LinearLayout) findViewById(R.id.btn_home);
        moreButton = (RelativeLayout) findViewById(R.id.btn_more);
        findViewById(R.id.btn_made).setOnClickListener(HomeActivity.this);
        findViewById(R.id.btn_set).setOnClickListener(HomeActivity.this);

        homeIcon = (ImageView) findViewById(R.id.img_home);
        madeIcon = (ImageView) findViewById(R.id.img_made);
        setIcon = (ImageView) findViewById(R.id.img_set);
        moreIcon = (ImageView) findViewById(R.id.img_more);

        msgTagView = findViewById(R.id.msgTagView);

        Fragment fragment = this.findFragmentByClass(TableFragment.class);
        if (fragment == null) {
            tableFragment = TableFragment.newInstance();
        } else {
            tableFragment = (TableFragment) fragment;
        }
        switchFragment(tableFragment);
        homeIcon.setSelected(true);
    }

    /**
     * Highlights exactly one tab icon: 1 home, 2 made, 3 set, 4 more; any other value leaves the
     * icons unchanged.
     */
    private void updateTabIcons(int type) {
        switch (type) {
            case 1:
                homeIcon.setSelected(true);
                madeIcon.setSelected(false);
                setIcon.setSelected(false);
                moreIcon.setSelected(false);
                break;
            case 2:
                homeIcon.setSelected(false);
                madeIcon.setSelected(true);
                setIcon.setSelected(false);
                moreIcon.setSelected(false);
                break;

            case 3:
                homeIcon.setSelected(false);
                madeIcon.setSelected(false);
                setIcon.setSelected(true);
                moreIcon.setSelected(false);
                break;

            case 4:
                homeIcon.setSelected(false);
                madeIcon.setSelected(false);
                setIcon.setSelected(false);
                moreIcon.setSelected(true);
                break;

        }
    }

    private void setListeners() {
        homeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * A stored value of 1 means consent was already given, so permissions are requested at once.
     * Otherwise the dialog shows two policy pages keyed by name; cancel closes the activity, and
     * accept stores 1 before requesting permissions, so the dialog is not shown again.
     */
    private void checkPrivacyRule() {

        if (SharedpreferenceUtils.getInstance(this).getInt("ruel_flag_key") == 1) {
            requestPermissions();
        } else {

            Map<String, String> urls = new HashMap<String, String>();
            urls.put("PrivateRule_Key_user_1", "http://api.example/web/privacy_policy.html");
            urls.put("PrivateRule_Key_user_2", "http://api.example/web/user_rule.html");

            PrivateRuleDialog dialog = new PrivateRuleDialog(this, urls);
            dialog.setOnLinstener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_cacle) {
                        finish();
                    } else if (v.getId() == R.id.iv_ok) {
                        SharedpreferenceUtils.getInstance(HomeActivity.this).putInt("ruel_flag_key",
                                1);
                        requestPermissions();
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * isshow is passed through to createDialog and decides whether the cancel button appears. The
     * confirm button, found by the tag 1 createDialog set, dismisses the dialog and starts
     * DownService with the url in the "value" extra, but only when that service is not already
     * running and the url is non-empty; otherwise it just logs.
     */
    private void showUpdateDialog(String msg, boolean isshow, final String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_alertdialog_show_ui, null);

        final AlertDialog st = HomeActivity.createDialog(HomeActivity.this, view, msg, R.string.cancle, R.string.sure,
                isshow);

        view.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                st.dismiss();
                if (!XUtil.isServiceRunning(HomeActivity.this, DownService.class.getName())
                        && !TextUtils.isEmpty(url)) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("value", url);
                    intent2.setClass(HomeActivity.this, DownService.class);
                    startService(intent2);
                } else {
                    Log.i("aa", "=======================已经在下载中....");
                }
            }
        });
    }

    /**
     * Looks up by simple class name, the same tag switchFragment uses when adding a fragment.
     */
    protected Fragment findFragmentByClass(Class<?> fragmentClass) {
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(fragmentClass.getSimpleName());
        return f;
    }

    /**
     * Returns versionCode as text, e.g. "12", or an empty string if the package lookup fails.
     */
    public String getVersionCode(Context cxt) { // 获取版本号
        String code = "";
        PackageManager pm = cxt.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), 0);
            code = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Each tab updates the icons, reuses the fragment already held under its class tag or creates
     * one, then switches to it. Button-to-fragment mapping: home → TableFragment (icon 1), made →
     * TuijianFragment (2), set → MoreFragment (3), more → MineFragment (4).
     */
    @Override
    public void onClick(View v) {
        clicking = false;
        int id = v.getId();
        Fragment fragment;

        switch (id) {
            case R.id.btn_home:
                clicking = true;

                updateTabIcons(1);

                fragment = this.findFragmentByClass(TableFragment.class);
                if (fragment == null) {
                    tableFragment = TableFragment.newInstance();
                } else {
                    tableFragment = (TableFragment) fragment;
                }
                switchFragment(tableFragment);

                break;

            case R.id.btn_more:

                updateTabIcons(4);

                fragment = this.findFragmentByClass(MineFragment.class);
                if (fragment == null) {
                    mineFragment = MineFragment.newInstance();
                } else {
                    mineFragment = (MineFragment) fragment;
                }
                switchFragment(mineFragment);

                break;

            case R.id.btn_made:

                updateTabIcons(2);

                fragment = this.findFragmentByClass(TuijianFragment.class);
                if (fragment == null) {
                    recommendFragment = TuijianFragment.newInstance();
                } else {
                    recommendFragment = (TuijianFragment) fragment;
                }
                switchFragment(recommendFragment);

                break;
            case R.id.btn_set:

                updateTabIcons(3);

                fragment = this.findFragmentByClass(MoreFragment.class);
                if (fragment == null) {
                    moreFragment = MoreFragment.newInstance();
                } else {
                    moreFragment = (MoreFragment) fragment;
                }
                switchFragment(moreFragment);

                break;

        }
    }

    /**
     * setnotififull must run before setContentView, since requestWindowFeature fails once content
     * is set. initViews comes before setListeners because the latter uses the buttons it looks up.
     * The update check is asynchronous, so its dialog can appear on top of the privacy dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.main);
        initViews();
        setListeners();
        checkUpdate();
        checkPrivacyRule();

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPerms) {
        // Denied permissions go to EasyPermission's never-ask-again check, with a prompt text and
        // the labels for its settings and cancel buttons.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, "需要打开必要的权限", R.string.setting, R.string.camel,
                deniedPerms);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> grantedPerms) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A nonzero stored "toastnum_key" shows the badge; zero hides it. Checked on every resume
        // so it reflects changes made on other screens.
        if (Sharedpreference.getinitstance(this).getint("toastnum_key") != 0) {
            msgTagView.setVisibility(View.VISIBLE);
        } else {
            msgTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the title bar and tints the status bar white; callers must invoke it before
     * setContentView.
     */
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
    }

    /**
     * Switch to/Add the fragment
     *
     * @param fragment
     */
    @SuppressLint("RestrictedApi")
    protected void switchFragment(Fragment fragment) {
        // Hides every visible fragment, then adds the target under its class simple name or shows
        // it if already added, all in one commit. A null fragment commits an empty transaction,
        // leaving the screen as it was.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            List<Fragment> fms = fragmentManager.getFragments();
            if (fms != null) {
                for (Fragment f : fms) {
                    if (!f.isHidden()) {
                        fragmentTransaction.hide(f);
                    }
                }
            }

            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.content, fragment, fragment.getClass().getSimpleName());
            } else {
                fragmentTransaction.show(fragment);
            }
        }
        fragmentTransaction.commit();
    }
}
