/*
 * Exposes native actions to a WebView page as a JavaScript bridge, one @JavascriptInterface method
 * per login, payment, install check, navigation or app launch. Several login entry points share
 * startWxAuth, while others hand fixed codes to backListener for the host to act on. A payment
 * starts in wxPay, which parses the page's JSON and posts it, with the stored openId, through
 * HttpMannanger; on success sendPayRequest turns the server reply into a PayReq. backUserAuth
 * saves the openId under the key startWxPay reads, so it must run first for an order to carry one.
 * back and exitApp cast context to Activity.
 */
package com.alvazo.npclib.www.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvazo.npclib.www.LoadWebActivity;
import com.alvazo.npclib.www.model.PayResponse;
import com.alvazo.npclib.www.model.WxPayInfoBean;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.OnBackListener;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.alvazo.npclib.www.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class AndroidToJs {

    private Context context;
    /**
     * Set by the host; facebookLogin, zfbLogin and zfbPay skip their call while it is null.
     */
    public OnBackListener backListener;
    /**
     * Replaced on every startWxAuth call by a freshly created and registered API instance.
     */
    public IWXAPI wxApi;

    public AndroidToJs(Context context) {
        this.context = context;
    }

    /**
     * Builds the form from the parsed page values plus the saved openId; HttpMannanger delivers
     * the reply on the main thread, and a success goes straight into sendPayRequest.
     */
    private void startWxPay(PayResponse payResponse) {

        String openId = SharedpreferenceUtils.getInstance(context).getString("user_openid_key");
        Map<String, String> map = new HashMap<>();
        map.put("monye",payResponse.monye);
        map.put("monye_num",payResponse.monye_num);
        // The order id is the current time in milliseconds with the digit 1 appended as text, so a
        // clock value of 12345 gives "123451".
        map.put("order_id",System.currentTimeMillis()+"1");
        map.put("openId",openId);
        HttpMannanger.post(context, "http://api.example/paypal/wx_pip_pay.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.print("JZJ", data.toString());
                // The body text must match WxPayInfoBean's nested responseData.app_response shape,
                // which sendPayRequest reads.
                WxPayInfoBean wechatPayInfo = new Gson().fromJson(data.toString(), WxPayInfoBean.class);
                sendPayRequest(wechatPayInfo);

            }

            @Override
            public void onNoNetwork(Object data) {

                LogUtil.print("JZJ", data.toString());
            }

            @Override
            public void onFailure(Object data) {

                LogUtil.print("JZJ", data.toString());
            }
        });
    }

    private void startWxAuth() {

        // Registers WXEntryActivity.APP_ID before any request; an authorization request is sent
        // only when the client app is installed, otherwise a long toast reports it missing.
        wxApi = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID, true);
        wxApi.registerApp(WXEntryActivity.APP_ID);
        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                // 发送授权
                SendAuth.Req req = new SendAuth.Req();
                // The scope requests user info access; the state string travels with the request
                // and comes back with its response.
                req.scope = "snsapi_userinfo";
                req.state = "wx_cc";
                wxApi.sendReq(req);
            } else {
                // 机器无微信
                Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "账号异常", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void appleLogin() {
        // Runs the same authorization flow as wxLogin and googleLogin.
        Log.e("yxgc", "appleLogin");
        startWxAuth();
    }

    /**
     * 发送微信支付请求
     */
    public void sendPayRequest(WxPayInfoBean wechatPayInfo) {
        // Uses a separate API instance registered with the appid from the server reply rather than
        // WXEntryActivity.APP_ID, so the pay request goes out under that id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        //app在微信注册得到的appId
        api.registerApp(wechatPayInfo.responseData.app_response.appid);

        PayReq req = new PayReq();
        req.appId = wechatPayInfo.responseData.app_response.appid;
        req.partnerId = wechatPayInfo.responseData.app_response.partnerid;
        req.prepayId = wechatPayInfo.responseData.app_response.prepayid;
        // Only the package value is fixed; every other field comes from the server's app_response,
        // with the timestamp turned into text by concatenation.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPayInfo.responseData.app_response.noncestr;
        req.timeStamp = wechatPayInfo.responseData.app_response.timestamp + "";
        req.sign = wechatPayInfo.responseData.app_response.sign;

        api.sendReq(req);

    }


    /**
     * A non-Activity context makes this cast throw ClassCastException.
     */
    @JavascriptInterface
    public void back() {

        ((Activity) context).finish();

    }

    /**
     * Stores the openId from the page under the key startWxPay reads, replacing any earlier value.
     */
    @JavascriptInterface
    public void backUserAuth(String param) {

        Log.e("yxgc", "获取到到openId===" + param);
        // 存储 openId
        SharedpreferenceUtils.getInstance(context).putString("user_openid_key", param);
    }

    /**
     * Only finishes the hosting Activity, exactly as back does.
     */
    @JavascriptInterface
    public void exitApp() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void facebookLogin() {
        Log.e("yxgc", "facebookLogin");
        // Passes the codes 0 and 0 on; what they trigger is up to the host's listener.
        if (backListener != null) {

            backListener.onBack(0, 0);
        }

    }


    @JavascriptInterface
    public void googleLogin() {
        Log.e("yxgc", "googleLogin");
        startWxAuth();
    }

    /**
     * True when either of two hard-coded packages is known, including ones uninstalled with their
     * data kept; a failed lookup throws NameNotFoundException, which is logged and leaves beeApp
     * null so the second name is tried.
     */
    @JavascriptInterface
    public boolean isInstallbeeClient_xp() {
        ApplicationInfo beeApp = null;
        PackageManager manager = context.getPackageManager();
        try {
            beeApp = manager.getApplicationInfo("games.bee.app", PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == beeApp) {
            try {
                beeApp = manager.getApplicationInfo("network.bee.app", PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null == beeApp) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the named package is installed; otherwise a long toast asks the user to install or
     * update and false is returned.
     */
    @JavascriptInterface
    public boolean is_install(String pages) {
        PackageInfo packageInfo = null;
        System.out.println("安装:  " + pages);
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 查询指定包名的应用信息
        try {
            packageInfo = packageManager.getPackageInfo(pages, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Toast.makeText(context, "应用未安装或版本过低,请安装最新版本", Toast.LENGTH_LONG).show();
            return false;

        }
        return true;
    }

    @JavascriptInterface
    public void load() {
        // a bridge call comes on the bridge's thread; the WebView loads on its own
        LoadWebActivity.getWebView().post(new Runnable() {
            @Override
            public void run() {
                LoadWebActivity.getWebView().loadUrl(LoadWebActivity.startUrl);
            }
        });

    }
    @JavascriptInterface
    public void login() {

        // The URI goes to whichever installed app handles its custom scheme; openBeeClient_xp
        // differs only in the callback query value.
        Uri uri = Uri.parse("bee://login?callback=npc");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);//将Intent传递给Activity
    }


    @JavascriptInterface
    public void openBeeClient_xp() {

        Uri uri = Uri.parse("bee://login?callback=beebrowser");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);//将Intent传递给Activity
    }


    //用系统浏览器打开链接
    @JavascriptInterface
    public void openSystemWeb(String param) {

        Uri uri = Uri.parse(param);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Adding the browsable category and clearing component and selector lets the system
        // resolve only an activity allowed to open links from the web.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        context.startActivity(intent);//将Intent传递给Activity


    }

    @JavascriptInterface
    public void qqLogin() {
        Log.e("yxgc", "qqLogin");
        backListener.onBack(0, 0);
    }

    @JavascriptInterface
    public void tokenAuth(String param) {

        Log.e("yxgc", "获取到到token");
    }

    @JavascriptInterface
    public void wxLogin() {
        Log.e("yxgc", "wxLogin");
        startWxAuth();
    }

    @JavascriptInterface
    public void wxPay(String param) {
        Log.e("yxgc", "wxPay");
        Log.e("yxgc", param);
        // Gson maps the page's JSON onto PayResponse; its monye and monye_num become form values
        // in startWxPay.
        PayResponse payResponse = new Gson().fromJson(param, PayResponse.class);
        startWxPay(payResponse);

    }

    @JavascriptInterface
    public void zfbLogin() {
        Log.e("yxgc", "qqLogin");
        if (backListener != null) {
            // Passes the codes 1 and 0 on when a listener is set.
            backListener.onBack(1, 0);
        }
    }

    @JavascriptInterface
    public void zfbPay(String param) {
        Log.e("yxgc", "zfbPay");
        Log.e("yxgc", param);

        if (backListener != null) {
            // Forwards the raw payment string unparsed with code 5, unlike wxPay, which parses it
            // here.
            backListener.onBack(5, param);
        }

    }

    @JavascriptInterface
    public String clientType() {

        // A fixed tag the page can read to tell which platform it runs on.
        return "android";
    }

    @JavascriptInterface
    public void shareApp(String param) {
    }

    @JavascriptInterface
    public void _share(String title,String desc,String url){
    }

}
