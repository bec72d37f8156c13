/*
 * Lets the user type a phone number and bind it to the account stored under "OpenId". After an
 * 11-character check, the number and the open id are posted as a form. The server's message is
 * toasted on every reply, but only a reply with J_return true saves the number and closes the
 * screen. Error replies toast their data, and failures toast the network error string.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;

import java.util.HashMap;
import java.util.Map;

/** Binds a phone number (11 digits) to the account; it is kept as "User_phone". */
public class BuildPhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editcomment_ui);
        getSupportActionBar().setTitle("绑定手机号");
        final EditText phoneView = (EditText) findViewById(R.id.editView);
        phoneView.setHint("请输入11位手机号");
        findViewById(R.id.closelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Held final so the callback saves this exact number after the reply, even if the
                // field is edited in the meantime.
                final String phone = phoneView.getText().toString().trim();
                // Only the length of the trimmed text is checked here; the server judges the
                // content.
                if (phone.length() != 11) {
                    ToastUtil.showToast(BuildPhoneActivity.this, "请输入11位手机号", 2000);
                    return;
                }
                Map<String, String> form = new HashMap<>();
                form.put("openId", Sharedpreference.getinitstance(BuildPhoneActivity.this).getstring("OpenId"));
                form.put("phone", phone);
                HttpMannanger.postForm(BuildPhoneActivity.this, "http://app.example/bizhuan_user/bizhuan_user_bindphone.php",
                        form, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                // J_return says whether the bind worked, and J_data.msg is the
                                // text shown in both cases.
                                UrlBackDataBean bean = JSON.parseObject(data.toString(), UrlBackDataBean.class);
                                ToastUtil.showToast(BuildPhoneActivity.this, bean.J_data.msg, 2000);
                                if (bean.J_return) {
                                    // The number is stored only after the server accepts it, so a
                                    // rejected number is never kept and the screen stays open for
                                    // another try.
                                    Sharedpreference.getinitstance(BuildPhoneActivity.this).setstring("User_phone", phone);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Object data) {
                                ToastUtil.showToast(BuildPhoneActivity.this, data.toString(), 2000);
                            }

                            @Override
                            public void onFailure(Object data) {
                                // onFailure is treated as no connection and shows the un_net_err
                                // string, whatever the data holds.
                                ToastUtil.showToast(BuildPhoneActivity.this, R.string.un_net_err, 2000);
                            }
                        });
            }
        });
    }
}
