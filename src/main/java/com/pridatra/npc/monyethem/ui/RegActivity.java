/*
 * Runs a login screen that signs a user in by phone and password, through QQ, or through WeChat.
 * Phone login Base64-encodes both fields, posts them as a form, writes the returned user record to
 * shared preferences and closes the screen. QQ login goes through Tencent's login activity: its
 * result reaches onActivityResult, which feeds loginListener and then userInfoListener, which
 * posts message 1 to the handler. For WeChat, onPostResume exchanges any code found in the static
 * pendingAuthCode for a token and then for user info, and posts the same message. Message 1
 * normalizes gender and calls submitUserLogin, which registers the account with the server, stores
 * the profile and finishes. Both third-party flows open progressDialog first and close it through
 * dismissProgress on cancel and failure paths.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.orc.ViewOnClickListener;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.UrlHead;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends AppCompatActivity implements View.OnClickListener {
    EditText phoneEditText;
    EditText passwordEditText;
    CheckBox showPasswordCheckBox;
    Button submitButton;
    private IWXAPI wxApi;

    public Tencent tencentApi;
    /**
     * Static and shared by both third-party flows; each flow overwrites it just before posting
     * message 1, so submitUserLogin receives the matching type.
     */
    public static String loginType = "qq";
    /**
     * A non-empty value makes onPostResume start the WeChat token exchange; it is cleared after
     * one use.
     */
    public static String pendingAuthCode = "";
    IUiListener loginListener;
    IUiListener userInfoListener;
    /**
     * Holds at most one dialog at a time, because showProgressDialog cancels the old one before
     * creating a new one.
     */
    protected CustomProgressDialog progressDialog;
    /**
     * openId, accessToken and gender are filled by whichever third-party flow ran last and read by
     * message 1 of the handler.
     */
    String openId;
    String accessToken;
    String gender;
    public static String nickname;
    public static String avatarUrl;

    /**
     * Handler() binds to the looper of the thread that constructs the activity, the main thread,
     * so handleMessage can show toasts. Message 0 only refreshes nickname from a JSONObject in
     * obj; message 1 starts the server login from the fields.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 0) {

                JSONObject json = (JSONObject) msg.obj;
                if (json.has("nickname")) {
                    try {
                        nickname = json.getString("nickname");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == 1) {


                LogUtil.info("jzj", "info===" + nickname + "===" + avatarUrl + "===="
                        + openId + "===" + gender);

                // An empty openId means the third-party step produced no user id, so the toast is
                // shown and no server call is made.
                if (TextUtils.isEmpty(openId)) {
                    ToastUtil.showToast(RegActivity.this, "应用未授权", 1);
                    return;
                }

                // QQ reports "男" for male, WeChat reports sex 1 for male
                if (gender.equals("男") || gender.equals("1")) {
                    gender = "1";
                } else {
                    gender = "2";
                }

                // By this point gender is either "1" or "2", so parseInt cannot throw. For example
                // QQ "男" or WeChat "1" gives 1, while "女", "2" or "0" gives 2.
                int sex = Integer.parseInt(gender);

                submitUserLogin(loginType, nickname, avatarUrl, sex, openId);


            }

        }
    };


    /**
     * First step of the WeChat exchange: GETs the OAuth access_token endpoint with the auth code,
     * reads access_token and openid with fastjson, and chains to requestWechatUserInfo. A failure
     * only closes the progress dialog.
     */
    private void requestWechatToken(String code) {

        String wechatTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(wechatTokenUrl, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

                // These locals shadow the fields of the same name; the accessToken field is set in
                // requestWechatUserInfo instead.
                String accessToken = jsonObject.getString("access_token");
                String openId = jsonObject.getString("openid");
                requestWechatUserInfo(accessToken, openId);


            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                dismissProgress();

            }

        });

    }


    /**
     * Second step of the WeChat exchange: keeps the token, GETs the userinfo endpoint, and copies
     * openid, sex, nickname and headimgurl into the fields that message 1 reads.
     */
    private void requestWechatUserInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        String wechatTokenUrl = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + accessToken + "&openid=" + openId;

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(wechatTokenUrl, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

                RegActivity.this.openId = jsonObject.getString("openid");
                // The Integer is joined to an empty string so the handler can compare it with "1".
                // For example sex 1 gives "1", and a missing sex gives "null", which the handler
                // maps to "2".
                RegActivity.this.gender = jsonObject.getInteger("sex") + "";
                nickname = jsonObject.getString("nickname");


                avatarUrl = jsonObject.getString("headimgurl");
                // Set before the message is posted so the server is told this is a WeChat login.
                loginType = "wechat";
                handler.sendEmptyMessage(1);


            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                dismissProgress();

            }

        });


    }


    /**
     * phone and encodedPassword arrive Base64-encoded from validateAndLogin; typedPassword is the
     * raw input, used only for the local hash. The loading indicator here comes from DialogUtil,
     * not from progressDialog.
     */
    private void loginWithPhone(final String phone, String encodedPassword, final String typedPassword) {
        DialogUtil.showLoading(this);
        Map<String, String> map = new HashMap<String, String>();
        LogUtil.debug("jzj", phone + "phone");
        map.put("phone", "" + phone);
        map.put("password", "" + encodedPassword);

        HttpMannanger.postForm(this, "https://app.example/bizhuan_user/bizhuan_phone_load.php?", map, new HttpCallBack() {

            @Override
            public void onSuccess(Object obj) {
                LogUtil.info("jzj", obj.toString());
                DialogUtil.dismissLoading();
                UrlBackDataBean data = JSON.parseObject(obj.toString(), UrlBackDataBean.class);

                // The server message is shown whether or not J_return is true.
                ToastUtil.showToast(RegActivity.this, data.J_data.msg, 2000);
                if (data.J_return) {
                    Sharedpreference.getinitstance(RegActivity.this).setstring("User_King",
                            data.J_data.user.king);
                    // monye must be a decimal integer string, since Integer.parseInt throws
                    // otherwise.
                    Sharedpreference.getinitstance(RegActivity.this).setint("User_Monye",
                            Integer.parseInt(data.J_data.user.monye));
                    // Stores the phone argument as received, which is its Base64-encoded form.
                    Sharedpreference.getinitstance(RegActivity.this).setstring("OpenId", phone);
                    // Keeps only a SHA-256 digest of the typed password as 64 hex characters,
                    // computed with okio.
                    Sharedpreference.getinitstance(RegActivity.this).setstring("user_password", ByteString.encodeUtf8(typedPassword).sha256().hex());
                    Sharedpreference.getinitstance(RegActivity.this).setstring("nickname", data.J_data.user.nickname);
                    Sharedpreference.getinitstance(RegActivity.this).setstring("user_image", data.J_data.user.image);


                    if (!TextUtils.isEmpty(data.J_data.user.phone)) {

                        // The server returns the phone Base64-encoded; it is decoded with the
                        // platform default charset and stored only when non-empty.
                        byte[] decodeBase64_Byte = Base64.decode(data.J_data.user.phone, Base64.DEFAULT);
                        String decodedPhone = new String(decodeBase64_Byte);
                        LogUtil.info("jzj", decodedPhone + "=======phone");

                        Sharedpreference.getinitstance(RegActivity.this).setstring("User_phone", decodedPhone);

                    }
                    // The screen closes only on J_return true; otherwise it stays open so the user
                    // can retry.
                    finish();

                }
            }

            @Override
            public void onFailure(Object obj) {
                LogUtil.info("jzj", obj.toString());

                DialogUtil.dismissLoading();
                ToastUtil.showToast(RegActivity.this, obj.toString(), 2000);
            }

            // Both failure callbacks close the loading indicator and show the raw response text.
            @Override
            public void onError(Object obj) {
                LogUtil.info("jzj", obj.toString());
                ToastUtil.showToast(RegActivity.this, obj.toString(), 2000);

                DialogUtil.dismissLoading();
            }

        });
    }


    /**
     * Parameters shadow the fields of the same names, so the values passed in are used, not the
     * fields. The request carries a "head" header of device info built by UrlHead.
     */
    private void submitUserLogin(String loginType, String nickname, String
            avatarUrl, int gender, String openId) {
        AjaxParams params = new AjaxParams();
        params.put("loadType", "" + loginType);
        params.put("nickname", nickname);
        params.put("image", avatarUrl);
        params.put("sex", "" + gender);
        params.put("openId", openId);

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("head", UrlHead.getInstance().buildDeviceInfoJson(this));
        finalHttp.post("http://app.example/bizhuan_user/bizhuan_user_load.php?", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissProgress();
                ToastUtil.showToast(RegActivity.this, strMsg, 2000);

            }

            @Override
            public void onSuccess(Object t) {
                LogUtil.info("jzj", t.toString() + "================");
                dismissProgress();
                // An empty body counts as failure; a parsed body needs J_return true and
                // J_data.code == 1 before anything is stored.
                if (!TextUtils.isEmpty(t.toString())) {
                    UrlBackDataBean data = JSON.parseObject(t.toString(), UrlBackDataBean.class);
                    if (data.J_return) {

                        if (data.J_data.code == 1) {

                            // Registers this device for push under the openId the server returned,
                            // then saves the profile from the response.
                            XGPushManager.registerPush(getApplicationContext(), data.J_data.user.openId);
                            Sharedpreference.getinitstance(RegActivity.this).setstring("OpenId", data.J_data.user.openId);
                            Sharedpreference.getinitstance(RegActivity.this).setstring("user_image", data.J_data.user.image);
                            Sharedpreference.getinitstance(RegActivity.this).setstring("nickname", data.J_data.user.nickname);
                            Sharedpreference.getinitstance(RegActivity.this).setint("User_Monye", Integer.parseInt(data.J_data.user.monye));
                            Sharedpreference.getinitstance(RegActivity.this).setstring("User_King", data.J_data.user.king);
                            Sharedpreference.getinitstance(RegActivity.this).setstring("sex", data.J_data.user.sex);
                            ToastUtil.showToast(RegActivity.this, "登录成功", 2000);
                            finish();
                        } else {
                            ToastUtil.showToast(RegActivity.this, data.J_data.msg, 2000);
                        }

                    } else {
                        ToastUtil.showToast(RegActivity.this, data.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(RegActivity.this, "登录失败", 2000);
                }


                // The base onSuccess is called only after the response has been handled.
                super.onSuccess(t);
            }
        });


    }


    /**
     * Creates and registers the WeChat API, then sends an auth request whose snsapi_userinfo scope
     * is what allows the later userinfo call to return nickname and avatar. No callback is
     * registered here; the flow resumes in onPostResume once pendingAuthCode is non-empty.
     */
    private void startWechatLogin() {

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Without the WeChat client installed the request cannot be sent, so the dialog opened by
        // onClick is closed here.
        if (!wxApi.isWXAppInstalled()) {

            ToastUtil.showToast(RegActivity.this, "您还未安装微信客户端", 1);
            dismissProgress();
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);


    }


    /**
     * Checks run in order and the first failure shows its toast and returns. For example phone
     * "1234567" (7 characters) fails the length check, and password "12345" fails the 6-character
     * minimum.
     */
    private void validateAndLogin() {


        String password = passwordEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入电话号码", 2000);
            return;
        }
        if (phone.length() < 8) {
            ToastUtil.showToast(this, "请输入正确的电话号码", 2000);
            return;

        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码", 2000);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(this, "请输入6-8位密码", 2000);
            return;
        }


        // getBytes uses the platform default charset; the raw password is read again from the
        // field for the local hash.
        String encodeBase64_s_phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        String encodeBase64_s_password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        loginWithPhone(encodeBase64_s_phone, encodeBase64_s_password, passwordEditText.getText().toString());


    }


    /**
     * Rebuilt on every QQ click before login starts, since tencentApi.login needs loginListener to
     * exist.
     */
    public void initUiListeners() {
        loginListener = new IUiListener() {
            @Override
            public void onWarning(int param) {
            }

            @Override
            public void onError(UiError e) {
                dismissProgress();

                ToastUtil.showToast(RegActivity.this, "登录失败", 0);

            }

            @Override
            public void onCancel() {
                dismissProgress();

            }

            @Override
            public void onComplete(Object value) {
                JSONObject jsonObject = (JSONObject) value;

                try {
                    // Copying openid, access_token and expires_in into tencentApi is what lets
                    // onActivityResult build UserInfo from tencentApi.getQQToken().
                    openId = jsonObject.getString("openid");
                    accessToken = jsonObject.getString("access_token");
                    String expiresIn = jsonObject.getString("expires_in");

                    tencentApi.setOpenId(openId);
                    tencentApi.setAccessToken(accessToken, expiresIn);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };

        userInfoListener = new IUiListener() {
            @Override
            public void onWarning(int param) {
            }

            @Override
            public void onError(UiError e) {
                dismissProgress();

            }

            @Override
            public void onCancel() {

                dismissProgress();

            }

            @Override
            public void onComplete(Object value) {
                if (value == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) value;
                    LogUtil.info("jzj", jo.toString());
                    // getInt("ret") throws if "ret" is absent; the exception lands in the empty
                    // catch and no login message is sent. The value itself is unused.
                    jo.getInt("ret");


                    nickname = jo.getString("nickname");
                    gender = jo.getString("gender");

                    avatarUrl = jo.getString("figureurl_qq_2");

                    Message msg = new Message();
                    // msg.obj carries the avatar URL, but message 1 reads the fields, not obj.
                    msg.obj = jo.getString("figureurl_qq_2");
                    msg.what = 1;

                    loginType = "qq";

                    handler.sendMessage(msg);


                } catch (Exception e) {
                }


            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_ui);

        // Created before initViews so the QQ button has an instance to log in with.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        initViews();
    }

    void initViews() {

        submitButton = (Button) findViewById(R.id.iv_submit);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.iv_checkbox);

        findViewById(R.id.close).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.text_agr);
        tv.setText(Html.fromHtml("<font color=#8d8d8d>你已同意</font><font color=#00cc18><u>《壁赚用户协议》</u></font>"));
        findViewById(R.id.view_agreenment).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.iv_msgRegester).setOnClickListener(this);

        // Submit clicks are throttled, so a quick double tap sends a single login request.
        setThrottledClickListener(submitButton, new ViewOnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndLogin();
            }
        });


        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password as plain text; unchecked masks it again.
                if (showPasswordCheckBox.isChecked()) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 is the QQ login request code
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // loginListener must run first to put the token into tencentApi; UserInfo is
                    // built from that token right after.
                    Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
                    Tencent.handleResultData(data, loginListener);
                    UserInfo info = new com.tencent.connect.UserInfo(RegActivity.this, tencentApi.getQQToken());
                    info.getUserInfo(userInfoListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A cancelled QQ login, or any other request code such as 911 from phone
                // registration, only closes the dialog.
                dismissProgress();
            }

        } else {
            dismissProgress();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The wechat and qq cases open the progress dialog before handing off to the external login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;


            case R.id.iv_msgRegester:
                Intent intent4 = new Intent();
                intent4.setClass(this, PhoneRigesterActivity.class);
                // Started with request code 911, which onActivityResult only handles by closing
                // the dialog.
                startActivityForResult(intent4, 911);
                break;

            case R.id.view_agreenment:
                Intent intent = new Intent();
                intent.putExtra("intenttitlekey", "用户协议");
                intent.putExtra("intenturlkey", "http://app.example/web/Registration_agreement.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;


            case R.id.wechat:

                showProgressDialog("登录中...");

                startWechatLogin();

                break;


            case R.id.qq:

                showProgressDialog("登录中...");


                initUiListeners();
                tencentApi.login(this, "all", loginListener);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen closes only through the close button or a
        // successful login; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * throttleFirst passes the first click and drops any others in the following one-second
     * window. For example clicks at 0 s, 0.4 s and 1.2 s call the listener at 0 s and 1.2 s.
     */
    public void setThrottledClickListener(View view, final ViewOnClickListener listener) {
        Observer responseObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                listener.onClick(view);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(responseObserver);

    }


    /**
     * Does nothing once the activity is finishing. An Integer is treated as a string resource id;
     * any other object is shown through toString, as with "登录中...".
     */
    protected void showProgressDialog(Object msg) {
        if (!isFinishing()) {

            if (progressDialog != null) {
                progressDialog.cancel();
            }

            if (msg instanceof Integer) {

                String str = getResources().getString(Integer.parseInt(msg.toString()));
                progressDialog = new CustomProgressDialog(this, str);
            } else {
                progressDialog = new CustomProgressDialog(this, msg.toString());
            }

            progressDialog.show();
        }
    }


    /**
     * Dismissal is posted 300 ms later on the calling thread's looper and applies to whichever
     * dialog progressDialog holds at that moment. It does nothing if no dialog was ever created.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 300);
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.info("jzj", "onPostResume");

        // Runs on every resume. A pending code is used once and then cleared so the next resume
        // does not reuse it; returning without a code, for example after backing out of WeChat,
        // just closes the spinner.
        if (!TextUtils.isEmpty(pendingAuthCode)) {
            requestWechatToken(pendingAuthCode);
            pendingAuthCode = null;
        } else {
            dismissProgress();
        }

    }




}
