/*
 * Runs the wallet screen: it shows the user's two balances, lists recharge packages from the
 * server in a two-column grid, and pays for a chosen or typed amount through BCPay with Alipay or
 * WeChat. initView finds the views, wires the listeners and shows cached balances from
 * Sharedpreference, then loadRechargeList fills the grid. onResume calls loadUserInfo to refresh
 * and re-cache those balances. A pay button calls startPay, which creates an order on the server
 * and hands its id to BCPay. payCallback then posts to handler, which adds the stored amount to
 * king. Grid taps and the amount field both write selectedPosition and selectedComment, which
 * onClick reads before paying.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MineRechargeAdapter;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseLayout implements View.OnClickListener {
    /**
     * Assigned by RechargeActivity_ViewBinding, which needs this field to be non-private.
     */
    @BindView(R.id.iv_title)
    TextView titleView;

    private TextView balanceView;
    private TextView riceView;
    private TextView kingView;
    private TextView rulesView;
    private EditText codeEdit;
    private ImageView wechatButton,alipayButton;

    private RecyclerView recyclerView;
    /**
     * Built in initViews over the then-empty comments list; loadRechargeList later gives it the
     * server list through setComments.
     */
    MineRechargeAdapter adapter;

    private LinearLayout contentLayout;// 内容布局

    /**
     * Receives what 1 (payment succeeded) or -1 (payment failed) from payCallback, so the screen
     * is updated here rather than inside the payment callback. On success, amount (set by
     * startPay) is added to king: with king 500 and a package monye of "1000", balanceView shows
     * 1500.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://购买成功

                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(RechargeActivity.this, "购买成功", 1);
                    king += amount;
                    balanceView.setText(""+king);

                    break;

                case -1://购买失败
                    ToastUtil.showToast(RechargeActivity.this, "购买失败", 1);
                    break;


            }

            super.handleMessage(msg);
        }
    };

    /**
     * Index of the highlighted grid item, or -1 when none is highlighted; the amount field's
     * watcher also resets it to -1.
     */
    private int selectedPosition = -1;
    /**
     * Package to be paid for: set by a grid tap or built by the amount field's watcher, and null
     * until one of them runs, which onClick checks before calling startPay.
     */
    CommentBean selectedComment;
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Balance shown in balanceView: parsed from the cached "User_King" in initBalance and raised
     * by handler after a successful payment.
     */
    private int king;

    @Override
    public int getLayoutId() {
        return R.layout.regcharge_ui;
    }

    /**
     * Keeps at most one package highlighted. For example, with item 0 highlighted, tapping item 2
     * clears 0 and highlights 2; tapping 2 again clears it and sets selectedPosition back to -1.
     */
    private void initRecyclerListener() {
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Emptying the field runs the watcher's empty branch, which only clears kingView,
                // so the picked package replaces any typed amount.
                codeEdit.setText("");
                int position = vh.getLayoutPosition();
                if (selectedPosition != -1 && selectedPosition != position) {
                    comments.get(selectedPosition).isSelected = false;
                    adapter.notifyItemChanged(selectedPosition);
                }
                if (comments.get(position).isSelected) {
                    selectedPosition = -1;
                    comments.get(position).isSelected = false;
                } else {
                    selectedPosition = position;
                    comments.get(position).isSelected = true;
                }
                adapter.notifyItemChanged(position);
                // Set even when the tap un-highlights the item; onClick then blocks payment
                // through selectedPosition being -1 while the field is empty.
                selectedComment = comments.get(position);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Callers only reach this with selectedComment non-null. payType "ALI" selects Alipay; any
     * other value, here "WECHAT", takes the WeChat branch.
     */
    private void startPay(final String payType) {
        if (!NetWorkUtil.getinitstance().isnetnow(RechargeActivity.this)) {
            ToastUtil.showToast(this, R.string.net_nowork, 1);
            return;
        } else {
            ProgressBarUitl.getInstance().showDialog(RechargeActivity.this, "请稍候...");
            String id = selectedComment.id;
            String monye = selectedComment.monye;//充值面额
            // Stored in a field because handler adds it to king once payCallback reports success;
            // it is also the bill total sent to BCPay. Integer.parseInt throws
            // NumberFormatException if monye is not a decimal integer.
            amount=Integer.parseInt(monye);
            String openId= Sharedpreference.getinitstance(this).getstring("OpenId");
            //添加取得的充值Id
            Map<String, String> params = new HashMap<>();
            params.put("openId", openId);
            params.put("rechargeId", id);
            params.put("monye", monye);
            params.put("paytype", payType);

            // The server creates the order; its orderId becomes the BCPay bill number, which ties
            // the payment to that order.
            HttpMannanger.postForm(RechargeActivity.this, "https://app.walletservice.example/bizhuan_user/bizhuan_recharge_setorder.php", params, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    ProgressBarUitl.getInstance().dismissDialog();
                    Log.i("aa", o + "============reback");
                    try {
                        // The response is parsed twice: J_data is itself a JSON string that holds
                        // the order.
                        NpcReStrBaen jsonBean = JSON.parseObject(o.toString(), NpcReStrBaen.class);
                        UrlBackCodeBean bean= JSON.parseObject(jsonBean.J_data,UrlBackCodeBean.class);

                        String app_name=getString(R.string.app_name);

                        if (payType.equals("ALI")){
                            BCPay.getInstance(RechargeActivity.this).reqAliPaymentAsync(
                                    app_name+"支付宝支付",
                                    amount,
                                    bean.order.orderId,
                                    null,
                                    payCallback);
                        }else{
                            //判断微信客户端是否存在
                            boolean wx_state=BCPay.isWXAppInstalledAndSupported();
                            //判断设备是否支持微信支付
                            boolean wapp_state=BCPay.isWXPaySupported();
                            // WeChat must be installed and support payment; otherwise only a toast
                            // is shown and no payment is requested.
                            if (wx_state&&wapp_state){
                                BCPay.PayParams bcPayParams = new BCPay.PayParams();
                                bcPayParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
                                bcPayParams.billTitle = app_name+"微信支付";
                                bcPayParams.billTotalFee = amount; /**订单总金额*/
                                bcPayParams.billNum = bean.order.orderId;/**自定义的订单号*/
                                BCPay.getInstance(RechargeActivity.this).reqPaymentAsync(bcPayParams,payCallback);
                            }else {
                                ToastUtil.showToast(RechargeActivity.this,"请确认是否安装微信?",1);
                            }
                        }
                    } catch (Exception e) {
                        // Catches parse errors and a missing order alike, so either shows the
                        // load-failure snackbar instead of starting a payment.
                        e.printStackTrace();
                        Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                }

                @Override
                public void onError(Object o) {
                    ProgressBarUitl.getInstance().dismissDialog();
                    Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                @Override
                public void onFailure(Object o) {
                    ProgressBarUitl.getInstance().dismissDialog();
                    Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            });
        }
    }

    /**
     * iv_reward and add_ok get this listener in initViews instead.
     */
    private void setClickListeners() {
        wechatButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        rulesView.setOnClickListener(this);
    }
    /**
     * Called from onResume, so the balances are fetched again each time the screen comes back to
     * the front. Without a cached OpenId it returns before showing the dialog.
     */
    private void loadUserInfo() {
        String openId= Sharedpreference.getinitstance(this).getstring("OpenId");
        if(TextUtils.isEmpty(openId))return;
        ProgressBarUitl.getInstance().showDialog(this, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        HttpMannanger.postForm(this, "http://app.walletservice.example/bizhuan_user/bizhuan_getUserInfo.php", params, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa", o + "============reback");
                try {
                    UrlBackDataBean urlBackDataBean = JSON.parseObject(o.toString(), UrlBackDataBean.class);
                    // Balances are cached and shown only when J_return is true and the data code
                    // is 1; any other reply leaves the display unchanged.
                    if (urlBackDataBean.J_return&&urlBackDataBean.J_data.code==1){
                        Sharedpreference.getinitstance(RechargeActivity.this).setstring("User_King",urlBackDataBean.J_data.user.king);
                        // Runs after User_King has been stored, so a non-numeric monye leaves king
                        // cached but skips updating the two views.
                        Sharedpreference.getinitstance(RechargeActivity.this).setint("User_Monye",Integer.parseInt(urlBackDataBean.J_data.user.monye));
                        riceView.setText(urlBackDataBean.J_data.user.monye);
                        balanceView.setText(urlBackDataBean.J_data.user.king+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(RechargeActivity.this, o.toString(), 0);
            }

            @Override
            public void onFailure(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(RechargeActivity.this, o.toString(), 0);
            }
        });
    }
    /**
     * Shows the cached balances at once, before loadUserInfo's server reply arrives.
     */
    private void initBalance() {
        riceView.setText(""+Sharedpreference.getinitstance(this).getint("User_Monye"));
        if (getIntent().hasExtra("balance")) {
            getIntent().getStringExtra("balance");
        }

        String balance = Sharedpreference.getinitstance(this).getstring("User_King");
        // If the cached string is not an integer, king stays as it was and balanceView is left
        // unchanged.
        try {
            king=Integer.parseInt(balance);
            balanceView.setText(""+balance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The package list is loaded only here, once per initView.
        loadRechargeList();
    }

    private void initViews() {

        // Created before the views are looked up because recyclerView.setAdapter below needs it.
        adapter=new MineRechargeAdapter(RechargeActivity.this,comments);

        contentLayout = (LinearLayout) findViewById(R.id.view_recharge_content);
        balanceView = (TextView) findViewById(R.id.tx_balance);
        riceView = (TextView) findViewById(R.id.tx_rice);
        findViewById(R.id.iv_reward).setOnClickListener(this);
        kingView = (TextView) findViewById(R.id.king);
        codeEdit = (EditText) findViewById(R.id.codeEdit);

        rulesView = (TextView) findViewById(R.id.tv_rules);
        wechatButton = (ImageView) findViewById(R.id.btn_wechat);
        alipayButton = (ImageView) findViewById(R.id.btn_alipay);
        findViewById(R.id.add_ok).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_recharge);
        // Two columns; returning false from canScrollVertically stops the grid from scrolling by
        // itself.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);
        // Spacing of 2.5dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2.5f)));

        recyclerView.setAdapter(adapter);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // An empty field only clears the label and leaves any grid selection alone. A
            // non-empty one clears the grid selection and builds a package with id "0". Typing 5
            // gives monye "500" and a label reading 500 of unit_prise.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    kingView.setText("");
                } else {
                    // With selectedPosition at -1, onClick lets payment go ahead only because the
                    // field is no longer empty.
                    selectedPosition = -1;
                    clearSelection();
                    // a typed amount replaces the package picked before it, in the packages' unit
                    selectedComment = new CommentBean();
                    selectedComment.id = "0";
                    selectedComment.monye = String.valueOf(Integer.parseInt(editable.toString()) * 100);
                    kingView.setText("(获得" + Integer.parseInt(editable.toString())*100 + getString(R.string.unit_prise) +
                            ")");
                }
            }
        });

        // Attached last, once recyclerView has its layout manager and adapter.
        initRecyclerListener();
    }

    /**
     * Walks the adapter's list, which after loadRechargeList is the same list as comments, and
     * refreshes the whole grid rather than single items.
     */
    private void clearSelection() {
        for (CommentBean bean : adapter.getComments()) {
            if (bean.isSelected) {
                bean.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        setnotififull();
        titleView.setText("钱包");

        // Sets up WeChat payment with BCPay before any payment can be started from this screen.
        BCPay.initWechatPay(RechargeActivity.this, "YOUR_WECHAT_APP_ID");

        // Must run before setClickListeners and initBalance, which use the views it looks up.
        initViews();
        setClickListeners();

        initBalance();

        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Both pay buttons are blocked only when the amount field is empty and no grid item is
     * highlighted. Past that check they also need selectedComment to be non-null.
     */
    @Override
    public void onClick(View view) {
        String result = codeEdit.getText().toString();

        switch (view.getId()) {
            case R.id.tv_rules://充值规则
                Intent intent = new Intent();
                intent.putExtra("intenttitlekey", "充值规则");
                intent.putExtra("intenturlkey", "http://app.walletservice.example/web/recharge_rule.html");
                intent.setClass(RechargeActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_reward://赚取收益
                Intent intent1 = new Intent();
                intent1.putExtra("intenttitlekey", "赚取收益");
                intent1.putExtra("intenturlkey", "http://app.walletservice.example/web/reward_rule.html");
                intent1.setClass(RechargeActivity.this, WebViewActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_wechat://微信支付
                if (TextUtils.isEmpty(result)&&selectedPosition == -1 ) {
                    ToastUtil.showToast(this, "请选择购买金额！", 1);
                }else if (selectedComment != null) {
                    startPay("WECHAT");
                }
                break;
            case R.id.btn_alipay://支付宝支付
                if (TextUtils.isEmpty(result)&&selectedPosition == -1) {
                    ToastUtil.showToast(RechargeActivity.this, "请选择购买金额！", 1);
                } else if (selectedComment != null) {
                    startPay("ALI");
                }
                break;
            // Sends the user to phone binding when no phone number is cached, and to
            // PayChooseActivity otherwise.
            case R.id.add_ok:
                Intent intent2 = new Intent();

                String user_phone=Sharedpreference.getinitstance(this).getstring("User_phone");
                if (TextUtils.isEmpty(user_phone)) {
                    intent2.setClass(RechargeActivity.this, BuildPhoneActivity.class);
                }else{
                    intent2.setClass(RechargeActivity.this, PayChooseActivity.class);
                }
                startActivity(intent2);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Still passes the item to super after finishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Refreshes the balances before super.onResume() runs.
        loadUserInfo();
        super.onResume();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
    }

    /**
     * Only success and failure post to handler. Cancel and unknown results leave the balance
     * unchanged and show no message.
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // Assumes BCPay always hands this callback a BCPayResult; any other type would throw
            // ClassCastException here.
            final BCPayResult bcPayResult = (BCPayResult) bcResult; // 强转为支付结果
            Log.i("aa", bcPayResult.getErrMsg() + "==========" + bcPayResult.getDetailInfo() +
                    "==========" + bcPayResult.getHtml() + "==========" + bcPayResult.getId() +
                    "==========" + bcPayResult.getResult() + "==========" + bcPayResult.getUrl() +
                    "==========" + bcPayResult.getErrCode()+"==========");

            switch (bcPayResult.getResult()) {
                case BCPayResult.RESULT_SUCCESS:
                    handler.sendEmptyMessage(1);
                    break;
                case BCPayResult.RESULT_FAIL:
                    handler.sendEmptyMessage(-1);
                    break;
                case BCPayResult.RESULT_CANCEL:
                    break;
                case BCPayResult.RESULT_UNKNOWN:
                    break;
            }
        }
    };

    /**
     * Last package amount sent by startPay; handler reads it when a success message arrives.
     */
    int amount;

    /**
     * J_data holds the package array as a JSON string. The comments field is replaced with the new
     * list and passed to the adapter, so later grid taps and clearSelection work on the server's
     * packages.
     */
    public void loadRechargeList() {
        ProgressBarUitl.getInstance().showDialog(RechargeActivity.this, "正在获取充值列表...");
        HttpMannanger.httpGet(RechargeActivity.this, "http://app.walletservice.example/bizhuan_user/bizhuan_recharge_topups.php", new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa", o + "============reback");
                try {
                    NpcReStrBaen jsonBean = JSON.parseObject(o.toString(), NpcReStrBaen.class);
                    comments = JSON.parseArray(jsonBean.J_data, CommentBean.class);
                    adapter.setComments(comments);
                    // A full refresh is needed because the adapter now holds a different list
                    // object.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }

            @Override
            public void onError(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(RechargeActivity.this, o.toString(), 0);
            }

            @Override
            public void onFailure(Object o) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(RechargeActivity.this, o.toString(), 0);
            }
        });
    }
}
