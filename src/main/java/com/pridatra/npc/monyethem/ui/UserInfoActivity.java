/*
 * Shows the signed-in user's profile and lets them edit four social account ids. initView fills
 * the title, back button, avatar and nickname from shared preferences, shows a loading dialog and
 * posts the stored OpenId to fetch the profile, whose reply fills the four EditTexts and the sex
 * label. The submit click checks the network, shows the loading dialog and posts the four edited
 * values with the OpenId. Every callback of both requests dismisses the dialog, so each request
 * has to be preceded by showLoading. The view fields are assigned by UserInfoActivity_ViewBinding.
 */
package com.pridatra.npc.monyethem.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.NetUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseLayout {


    @BindView(R.id.nameView)
    TextView nameView;
    @BindView(R.id.sexView)
    TextView sexView;
    @BindView(R.id.cricleimage)
    ImageView user_icon;
    @BindView(R.id.wx_num)
    EditText wx_num;
    @BindView(R.id.qq_num)
    EditText qq_num;
    @BindView(R.id.douy_num)
    EditText douy_num;
    @BindView(R.id.kshow_num)
    EditText kshow_num;


    /**
     * Sends openId as a form field and parses a non-empty reply into UrlBackDataBean. Views are
     * written only when J_return is true; an empty body or a false J_return leaves them as laid
     * out.
     */
    private void loadUserInfo(String mOpenId) {
        Map<String, String> map = new HashMap<>();

        map.put("openId", mOpenId);

        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_getUserInfo.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object msg) {
                DialogUtil.dismissLoading();
                Log.i("aa", msg + "============reback");
                if (!TextUtils.isEmpty(msg.toString())) {
                    UrlBackDataBean bean = JSON.parseObject(msg.toString(), UrlBackDataBean.class);
                    if (bean.J_return) {
                        wx_num.setText(bean.J_data.user.weixin);
                        qq_num.setText(bean.J_data.user.qq);
                        douy_num.setText(bean.J_data.user.douyin);
                        kshow_num.setText(bean.J_data.user.kuaishou);
                        // The sex label is set only for a non-empty value: "1" gives the first
                        // label, and any other value, e.g. "0" or "2", gives the second.
                        if (!TextUtils.isEmpty(bean.J_data.user.sex)) {

                            if (bean.J_data.user.sex.equals("1")) {
                                sexView.setText("男");
                            } else {
                                sexView.setText("女");
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Object msg) {
                // onError and onFailure behave the same: close the dialog and toast the message
                // text.
                DialogUtil.dismissLoading();
                ToastUtil.showToast(UserInfoActivity.this, msg.toString(), 2000);
            }

            @Override
            public void onFailure(Object msg) {
                DialogUtil.dismissLoading();
                ToastUtil.showToast(UserInfoActivity.this, msg.toString(), 2000);
            }
        });

    }

    /**
     * ma to md are sent as weixin, qq, douyin and kuaishou in that order, so the caller must pass
     * the fields in the same order. Empty strings are posted as they are, so clearing a field
     * submits an empty value.
     */
    private void saveUserInfo(final String mOpenId, final String ma, final String mb, final String mc, final String md) {
        Map<String, String> map = new HashMap<>();

        map.put("openId", mOpenId);
        map.put("weixin", ma);
        map.put("qq", mb);
        map.put("douyin", mc);
        map.put("kuaishou", md);

        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_user_postinfo.php?", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object msg) {
                DialogUtil.dismissLoading();
                Log.i("aa", msg + "============reback");
                if (!TextUtils.isEmpty(msg.toString())) {
                    UrlBackDataBean bean = JSON.parseObject(msg.toString(), UrlBackDataBean.class);
                    // The success toast is shown only when J_return is true; otherwise the
                    // server's J_data.msg is shown.
                    if (bean.J_return) {
                      ToastUtil.showToast(UserInfoActivity.this, "修改成功", 2000);
                    } else {
                        ToastUtil.showToast(UserInfoActivity.this, bean.J_data.msg, 2000);
                    }
                }
            }

            @Override
            public void onError(Object msg) {
                DialogUtil.dismissLoading();
                ToastUtil.showToast(UserInfoActivity.this, msg.toString(), 2000);
            }

            @Override
            public void onFailure(Object msg) {
                DialogUtil.dismissLoading();
                ToastUtil.showToast(UserInfoActivity.this, msg.toString(), 2000);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_layout;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        TextView title = ((TextView) findViewById(R.id.iv_title));
        title.setText("个人信息");
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same preference key is read again on submit, so both requests use one id.
        String openId = Sharedpreference.getinitstance(UserInfoActivity.this).getstring("OpenId");

        //请求数据
        DialogUtil.showLoading(UserInfoActivity.this);

        // The loading dialog is shown just before this call because every callback of loadUserInfo
        // dismisses it.
        loadUserInfo(openId);

        String path = Sharedpreference.getinitstance(UserInfoActivity.this).getstring("user_image");
        // The avatar is loaded only when a path was stored; the string is parsed as a Uri and
        // drawn circle-cropped.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);

            Glide.with(UserInfoActivity.this).load(uri)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_icon);
        }

        String nickname = Sharedpreference.getinitstance(UserInfoActivity.this).getstring("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nameView.setText(nickname);
        }
    }


    @OnClick({R.id.iv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_submit:

                //做一些判断

                if (!NetUitl.isNetworkAvailable(this)) {

                    // Returning here happens before showLoading, so there is no dialog to dismiss.
                    ToastUtil.showToast(UserInfoActivity.this, "网络异常", 2000);
                    return;
                }

                DialogUtil.showLoading(UserInfoActivity.this);
                // Field text is read at click time in wx, qq, douyin, kuaishou order to match
                // saveUserInfo's parameters.
                saveUserInfo(Sharedpreference.getinitstance(UserInfoActivity.this).getstring("OpenId"), wx_num.getText().toString(),
                        qq_num.getText().toString(), douy_num.getText().toString(), kshow_num.getText().toString());
                break;

        }

    }
}
