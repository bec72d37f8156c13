/*
 * Collects a feedback text and posts it as a form to a fixed endpoint. initView wires the back
 * view and the submit button, and the submit button calls submitFeedback. submitFeedback validates
 * the text and disables the button while the request runs. Each callback re-enables the button,
 * and only success closes the screen. The layout comes from getLayoutId, and the two fields are
 * filled by the generated view binding.
 */
package com.pridatra.npc.monyethem.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseLayout {
    @BindView(R.id.iv_ed)
    EditText iv_ed;
    @BindView(R.id.iv_submit)
    Button submitView;


    private void submitFeedback() {
        String content = iv_ed.getText().toString();
        // Empty text or text shorter than five characters is rejected: "abcd" (4 characters) shows
        // the prompt toast and sends nothing.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            ToastUtil.showToast(this, "请输入反馈内容", 2000);
            return;
        }
        // Disabled so a second tap cannot send a duplicate while the request is pending; each of
        // the three callbacks enables it again.
        submitView.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The sender tag is the app name with "_android" appended, not an identity of the user.
        params.put("user", getResources().getString(R.string.app_name) + "_android");
        HttpMannanger.postForm(this, "https://feedback.example/feedback/feedback.php", params, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                ToastUtil.showToast(FeedBackActivity.this, "提交成功", 2000);
                submitView.setEnabled(true);
                finish();
            }

            @Override
            public void onError(Object t) {
                ToastUtil.showToast(FeedBackActivity.this, "提交失败", 2000);
                submitView.setEnabled(true);
            }

            @Override
            public void onFailure(Object t) {
                ToastUtil.showToast(FeedBackActivity.this, "提交失败", 2000);
                submitView.setEnabled(true);
            }
        });
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        if (i == android.R.id.home) {
            finish();
        }
        // Home finishes the screen, and the event is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.npc_lib_activity_feedback;
    }
}
