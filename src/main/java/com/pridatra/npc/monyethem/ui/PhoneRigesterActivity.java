/*
 * Registers an account by phone. The submit button checks the two fields, posts them as a form and
 * shows the server's msg. On a true J_return the screen sets RESULT_OK and finishes; errors and
 * failures only show a toast and keep the screen open for another try.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an account by phone (11 digits) and password (6 or more characters). On success it
 * closes, back to the login screen.
 */
public class PhoneRigesterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        getSupportActionBar().setTitle("手机号注册");
        final EditText phoneView = (EditText) findViewById(R.id.et_phone);
        final EditText passwordView = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the password is taken as typed, so spaces count toward
                // its length and are sent.
                final String phone = phoneView.getText().toString().trim();
                final String password = passwordView.getText().toString();
                // Only lengths are checked. Any 11 characters, letters included, pass as a phone.
                // A 10-character phone or a 5-character password stops here with a toast.
                if (phone.length() != 11 || password.length() < 6) {
                    ToastUtil.showToast(PhoneRigesterActivity.this, "请输入11位手机号和至少6位密码", 2000);
                    return;
                }
                Map<String, String> form = new HashMap<>();
                form.put("phone", phone);
                form.put("password", password);
                HttpMannanger.postForm(PhoneRigesterActivity.this, "http://app.example/bizhuan_user/bizhuan_phone_register.php",
                        form, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                // J_data.msg is shown for both outcomes; only J_return decides
                                // whether to close.
                                UrlBackDataBean bean = JSON.parseObject(data.toString(), UrlBackDataBean.class);
                                ToastUtil.showToast(PhoneRigesterActivity.this, bean.J_data.msg, 2000);
                                if (bean.J_return) {
                                    // RESULT_OK lets a screen that started this one for a result
                                    // know that registration succeeded.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Object data) {
                                // The server's reply text is shown as it came. onFailure below
                                // shows the fixed un_net_err string instead.
                                ToastUtil.showToast(PhoneRigesterActivity.this, data.toString(), 2000);
                            }

                            @Override
                            public void onFailure(Object data) {
                                ToastUtil.showToast(PhoneRigesterActivity.this, R.string.un_net_err, 2000);
                            }
                        });
            }
        });
    }
}
