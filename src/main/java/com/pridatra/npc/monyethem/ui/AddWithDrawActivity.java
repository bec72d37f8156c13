/*
 * Collects a name, phone number, ID card number and Alipay account for a withdrawal method and
 * posts them to the server. onCreate inflates the layout, and initViews binds the four inputs and
 * registers this activity as the confirm button's listener. onClick checks each field in order
 * and, only if all pass, calls submitWithdrawAdd, which posts a form with the stored OpenId. The
 * callback closes the screen when the response reports success, and otherwise dismisses the
 * progress dialog and shows a message. The options menu opens a rules page in WebViewActivity or
 * closes the screen.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.pridatra.npc.monyethem.ui.WebViewActivity;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.util.UrlHead;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * 添加提现方式
 */
public class AddWithDrawActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * The four inputs stay null until initViews runs from onCreate. nameInput is also the Snackbar
     * anchor for the network callbacks.
     */
    TextInputEditText nameInput;

    TextInputEditText phoneInput;
    TextInputEditText cardInput;
    TextInputEditText alipayInput;


    @Override
    public void onClick(View view) {
        //姓名2-5  手机号11位  支付宝号 最多30位
        int id = view.getId();
        // Checks run in field order and stop at the first failure: each shows one Snackbar and
        // returns without submitting. For example, a 3-character name passes the 2..5 range and
        // checking moves on to the phone.
        if (id == R.id.ok) {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Snackbar.make(nameInput, "姓名不能为空", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }
            if (name.length() < 2) {
                Snackbar.make(nameInput, "姓名最少2个字符", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            if (name.length() > 5) {
                Snackbar.make(nameInput, "姓名最多5个字符", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Snackbar.make(phoneInput, "手机号不能为空", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }
            // Only the length is checked, so any 11 characters pass, digits or not.
            if (phone.length() != 11) {
                Snackbar.make(phoneInput, "必须输入11位手机号码", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            String card = cardInput.getText().toString();
            if (TextUtils.isEmpty(card)) {
                Snackbar.make(cardInput, "身份证号必须填", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            // Together with the next check, this accepts a card length from 15 to 18 inclusive; a
            // 16-character value passes both.
            if (card.length() < 15) {
                Snackbar.make(cardInput, "请输入正确格式的身份证号码", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            if (card.length() > 18) {
                Snackbar.make(cardInput, "请输入正确格式的身份证号码", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            String alipay = alipayInput.getText().toString();
            if (TextUtils.isEmpty(alipay)) {
                Snackbar.make(phoneInput, "支付宝账号必填", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            // The Alipay account is accepted at 5 to 30 characters; the upper bound is tested
            // before the lower one.
            if (alipay.length() > 30) {
                Snackbar.make(phoneInput, "必须输入30位以内的支付宝账号", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            if (alipay.length() < 5) {
                Snackbar.make(phoneInput, "必须输入正确支付宝账号", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }

            submitWithdrawAdd(name, phone, card, alipay);
        }
    }

    private void submitWithdrawAdd(String name, String phone, String card, String alipay) {
        // With no network the method returns before the progress dialog is shown, so no dialog is
        // left open.
        boolean isNetAval = NetWorkUtil.getinitstance().mNetType(this);
        if (!isNetAval) {
            Snackbar.make(nameInput, R.string.un_net_err, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            return;
        }
        ProgressBarUitl.getInstance().showDialog(this, "请稍候");

        FinalHttp mFinalHttp = new FinalHttp();
        // Every request carries the device-info JSON from UrlHead in a header named "head".
        mFinalHttp.addHeader("head", UrlHead.getInstance().buildDeviceInfoJson(this));

        String userStrName = Sharedpreference.getinitstance(this).getstring("OpenId");

        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("card", card);
        params.put("account", alipay);
        // The withdrawal type is fixed to Alipay, and the account number goes in the generic
        // "account" field.
        params.put("withdrawtype", "ALI");
        params.put("openId", userStrName);

        String urlStr = "https://app.example/bizhuan_user/bizhuan_withdraw_add.php";
        HttpMannanger.postForm(this, urlStr, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // J_return decides success or failure, and J_data.msg is shown in both cases.
                    // A parse error or a missing J_data throws inside the try, and the catch
                    // dismisses the dialog and shows a generic load-failure message.
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(response.toString(), UrlBackDataBean.class);
                    if (urlBackDataBean.J_return) {
                        Snackbar.make(nameInput, urlBackDataBean.J_data.msg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        finish();
                    } else {
                        ProgressBarUitl.getInstance().dismissDialog();
                        Snackbar.make(nameInput, urlBackDataBean.J_data.msg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressBarUitl.getInstance().dismissDialog();
                    Snackbar.make(nameInput, "加载数据失败", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }

            @Override
            public void onError(Object response) {
                // onError and onFailure behave the same: they dismiss the dialog and show the
                // response's text.
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(nameInput, response.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }


            @Override
            public void onFailure(Object response) {
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(nameInput, response.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });

    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initViews() {
        nameInput = findViewById(R.id.nView);
        phoneInput = findViewById(R.id.phoneView);
        cardInput = findViewById(R.id.cardView);
        alipayInput = findViewById(R.id.zfbView);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    private void initAd() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        setContentView(R.layout.add_withdraw_ui);
        initViews();
        ((TextView) findViewById(R.id.iv_title)).setText("添加提现方式");
        initAd();
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The search item is reused to open the withdrawal-rules page, passing its title and
            // URL as intent extras. Every case falls through to super afterwards.
            case R.id.app_bar_search:
                Intent mIntent = new Intent();
                mIntent.putExtra("intenttitlekey", "提现规则");
                mIntent.putExtra("intenturlkey", "http://app.example/web/withdraw_rule.html");
                mIntent.setClass(this, WebViewActivity.class);
                startActivity(mIntent);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
