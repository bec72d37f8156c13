/*
 * Lets the user withdraw coins through two server lists keyed by the stored OpenId. onResume posts
 * that id to load the saved withdraw accounts and the past requests into two adapters. Tapping an
 * account row stores it in account. The apply button then posts its id with the typed amount, and
 * a success clears the amount and reloads both lists. Every request builds its fields with form()
 * and reports problems through Answer.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.PayListAdapter;
import com.pridatra.npc.monyethem.adapter.WithDrawAdapter;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.WithdrawBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws coins: the user picks one of the withdraw accounts (or adds one with
 * AddWithDrawActivity), types the amount and asks; the requests made so far are listed with their
 * review state.
 */
public class PayChooseActivity extends AppCompatActivity implements View.OnClickListener {
    private WithDrawAdapter accountAdapter;
    private PayListAdapter recordAdapter;
    /**
     * The account picked by a tap. It is null until then, and it is not cleared when the account
     * list reloads.
     */
    private WithdrawBean account;
    private EditText amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choose);
        getSupportActionBar().setTitle("提现");
        amountView = (EditText) findViewById(R.id.codeEdit);
        accountAdapter = new WithDrawAdapter();
        accountAdapter.setActivity(this);
        // An empty list is set first, so the adapter has items before the first load in onResume
        // replaces them.
        accountAdapter.setItems(new ArrayList<WithdrawBean>());
        accountAdapter.setOnitmeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the adapter to tag each row view with its WithdrawBean. The choice lasts
                // until another row is tapped.
                account = (WithdrawBean) v.getTag();
                ToastUtil.showToast(PayChooseActivity.this, "已选择" + account.name + "的账户", 2000);
            }
        });
        RecyclerView accounts = (RecyclerView) findViewById(R.id.review);
        accounts.setLayoutManager(new LinearLayoutManager(this));
        accounts.setAdapter(accountAdapter);
        recordAdapter = new PayListAdapter(this);
        RecyclerView records = (RecyclerView) findViewById(R.id.recyclerView_recharge);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(recordAdapter);
        // iv_submit opens the add-account screen. add_ok, and any other view routed here, submits
        // the withdrawal, as onClick shows.
        findViewById(R.id.iv_submit).setOnClickListener(this);
        findViewById(R.id.add_ok).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists load on every resume, so an account added in AddWithDrawActivity shows up on
        // return.
        load("http://app.example/bizhuan_user/bizhuan_withdraw_list.php", false);
        load("http://app.example/bizhuan_user/bizhuan_withdraw_records.php", true);
    }

    /**
     * Makes a fresh map on each call, so the fields onClick adds for the apply request never leak
     * into the list loads.
     */
    private Map<String, String> form() {
        Map<String, String> form = new HashMap<>();
        form.put("openId", Sharedpreference.getinitstance(this).getstring("OpenId"));
        return form;
    }

    /**
     * records picks the target. True parses J_data as CommentBean rows for the request list; false
     * parses it as WithdrawBean rows for the accounts. A false J_return leaves the current list
     * untouched.
     */
    private void load(String url, final boolean records) {
        HttpMannanger.postForm(this, url, form(), new Answer() {
            @Override
            public void onSuccess(Object data) {
                NpcReStrBaen bean = JSON.parseObject(data.toString(), NpcReStrBaen.class);
                if (!bean.J_return) {
                    return;
                }
                if (records) {
                    recordAdapter.setList(JSON.parseArray(bean.J_data, CommentBean.class));
                    recordAdapter.notifyDataSetChanged();
                } else {
                    accountAdapter.setItems(JSON.parseArray(bean.J_data, WithdrawBean.class));
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // iv_submit only opens AddWithDrawActivity. Every other click falls through as a
        // withdrawal request.
        if (v.getId() == R.id.iv_submit) {
            startActivity(new Intent(this, AddWithDrawActivity.class));
            return;
        }
        // The amount is sent as typed after trimming, so " 50 " becomes "50". No number check is
        // made here; the server's msg reports any refusal.
        String amount = amountView.getText().toString().trim();
        if (account == null || TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(this, "请选择提现账户并输入金额", 2000);
            return;
        }
        Map<String, String> form = form();
        form.put("withdraw_id", account.id);
        form.put("monye", amount);
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_withdraw_apply.php", form, new Answer() {
            @Override
            public void onSuccess(Object data) {
                UrlBackDataBean bean = JSON.parseObject(data.toString(), UrlBackDataBean.class);
                // The server's msg is shown whatever J_return is. Only a success clears the amount
                // and reruns onResume so both lists reload.
                ToastUtil.showToast(PayChooseActivity.this, bean.J_data.msg, 2000);
                if (bean.J_return) {
                    amountView.setText("");
                    onResume();
                }
            }
        });
    }

    /** Shows a failed request's message. */
    private abstract class Answer implements HttpCallBack {
        /**
         * onError shows the text of whatever data it receives. onFailure shows the fixed
         * un_net_err string instead.
         */
        @Override
        public void onError(Object data) {
            ToastUtil.showToast(PayChooseActivity.this, data.toString(), 2000);
        }

        @Override
        public void onFailure(Object data) {
            ToastUtil.showToast(PayChooseActivity.this, R.string.un_net_err, 2000);
        }
    }
}
