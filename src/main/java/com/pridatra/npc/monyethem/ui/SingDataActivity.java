/*
 * Shows the user's daily sign-in calendar and lets them sign in for today. initView starts a
 * request for the sign history. Its dates go into signRecords, which markSignedDates hands to the
 * calendar and uses to lock the button when today is already present. Tapping the button runs
 * submitSign, which posts the sign-in and, on success, adds today to the same map and refreshes
 * the calendar. The button is disabled while a sign-in request is pending and enabled again on
 * every failed or rejected response.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.UrlBaseBean;
import com.pridatra.npc.monyethem.util.CustomAdview;
import com.pridatra.npc.monyethem.util.DateUtil;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.zwcalendar.ZWCalendarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingDataActivity extends BaseLayout {

    @BindView(R.id.calendarView)
    ZWCalendarView calendarView;

    @BindView(R.id.iv_startsinge)
    Button submitView;

    @BindView(R.id.v_adviewlayout)
    LinearLayout mAdLayout;

    /**
     * Dates already signed, keyed by yyyy-MM-dd strings with the value true. It is filled from the
     * server list and by a successful sign-in, and is handed whole to the calendar after each
     * change.
     */
    HashMap<String, Boolean> signRecords = new HashMap<>();

    /**
     * Fetches the user's sign history and passes it to markSignedDates. Without a network it
     * returns at once with no message, so the calendar stays unmarked and the button keeps its
     * layout state.
     */
    private void loadSignRecords() {
        if (!NetWorkUtil.getinitstance().mNetType(SingDataActivity.this)) {
            return;
        }
        String openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        Map<String, String> prem = new HashMap<String, String>();
        prem.put("openId", openId);
        prem.put("page", "0");
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_getSigne.php", prem, new HttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                LogUtil.log("aa", o.toString());
                // A response whose J_return is false is ignored silently; only the error and
                // failure callbacks show a toast.
                UrlBaseBean bean = JSON.parseObject(o.toString(), UrlBaseBean.class);
                if (bean.J_return) {
                    List<CommentBean> list = JSON.parseArray(bean.J_data, CommentBean.class);
                    markSignedDates(list);
                }

            }

            @Override
            public void onError(Object o) {
                ToastUtil.showToast(SingDataActivity.this, o.toString(), 2000);
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.showToast(SingDataActivity.this, o.toString(), 2000);
            }
        });
    }

    /**
     * Posts today's sign-in for the stored OpenId. With no OpenId it opens RegActivity instead,
     * and with no network it only shows a toast. In both of those cases no request is sent and the
     * button is left as it was.
     */
    private void submitSign() {
        String openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(openId)) {
            Intent intent = new Intent();
            intent.setClass(SingDataActivity.this, RegActivity.class);
            startActivity(intent);
            return;
        }
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            ToastUtil.showToast(SingDataActivity.this, R.string.un_net_err, 2000);
            return;
        }
        // The button is disabled before the request so further taps cannot send a second sign-in
        // while one is pending; each failure path below enables it again.
        submitView.setEnabled(false);
        ProgressBarUitl.getInstance().showDialog(this, "请稍候...");
        Map<String, String> maps = new HashMap<>();
        maps.put("openId", openId);


        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_addsigne.php", maps, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The progress dialog is dismissed first so it closes on every response, including
                // an empty or rejected one.
                ProgressBarUitl.getInstance().dismissDialog();
                LogUtil.log("aa", o.toString() + "================");
                if (!TextUtils.isEmpty(o.toString())) {
                    UrlBackDataBean bean = JSON.parseObject(o.toString(), UrlBackDataBean.class);
                    if (bean.J_return) {
                        UrlBackCodeBean code = bean.J_data;
                        // Code 1 is the only accepted result. The button is locked in its signed
                        // state and today's date is added to signRecords, so the calendar shows it
                        // without reloading the history. Any other code shows the server's msg and
                        // allows a retry.
                        if (code.code == 1) {
                            submitView.setEnabled(false);
                            submitView.setTextColor(Color.parseColor("#666666"));
                            submitView.setText("今日已签到");
                            // Formatted the same way markSignedDates computes today, so this key
                            // matches the date strings coming from the server list.
                            String today = DateUtil.formatTimestamp(System.currentTimeMillis() + "", "yyyy-MM-dd");
                            signRecords.put(today, true);
                            calendarView.setSignRecords(signRecords);
                        } else {
                            ToastUtil.showToast(SingDataActivity.this, code.msg, 2000);
                            submitView.setEnabled(true);
                        }

                    } else {
                        // When J_return is false, the message is still read from J_data.
                        ToastUtil.showToast(SingDataActivity.this, bean.J_data.msg, 2000);
                        submitView.setEnabled(true);
                    }
                } else {
                    ToastUtil.showToast(SingDataActivity.this, "签到失败", 2000);
                    submitView.setEnabled(true);
                }


            }

            @Override
            public void onError(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(SingDataActivity.this, o.toString(), 2000);
                submitView.setEnabled(true);
            }

            @Override
            public void onFailure(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(SingDataActivity.this, o.toString(), 2000);
                submitView.setEnabled(true);
            }
        });
    }

    /**
     * Adds each returned date to signRecords; a duplicate date overwrites the same key. If any
     * entry equals today's yyyy-MM-dd string, the button is disabled, greyed and relabelled.
     * Example: three entries, one matching today, give three map keys and a locked button.
     */
    private void markSignedDates(List<CommentBean> beans) {
        String today = DateUtil.formatTimestamp(System.currentTimeMillis() + "", "yyyy-MM-dd");
        for (CommentBean bean : beans) {
            String date = bean._date;
            signRecords.put(date, true);
            if (today.equals(date)) {
                submitView.setEnabled(false);
                submitView.setTextColor(Color.parseColor("#666666"));
                submitView.setText("今日已签到");
            }
        }

        // The calendar is refreshed once, after all dates are in the map.
        calendarView.setSignRecords(signRecords);
    }

    /**
     * Both callbacks are empty, so changing month or tapping a day has no effect.
     */
    private void setupSelectListener() {
        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void onMonthChanged(int year, int month) {
            }

            @Override
            public void onDateSelected(int year, int month, int day, int dayOFWeek) {
            }
        });
    }

    /**
     * Sets up the title and back button, then the ad, then the calendar listener, and last the
     * history request, whose callback is the first to touch the calendar's records.
     */
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        TextView t = (TextView) findViewById(R.id.iv_title);
        t.setText("签到");
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initAdView();
        setupSelectListener();
        loadSignRecords();
    }

    void initAdView() {
        CustomAdview customAdview = new CustomAdview();
        customAdview.showAd(mAdLayout, this, "YOUR_AD_PLACEMENT_ID");
    }

    /**
     * Bound to the submit button by the generated view binding; any other id is ignored.
     */
    @OnClick(R.id.iv_startsinge)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_startsinge:
                submitSign();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signe_data_layout;
    }

}
