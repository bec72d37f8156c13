/*
 * Lets the user type a comment and sends it, Base64-encoded, either as a new comment on a video or
 * as a reply to an existing comment, depending on which extra the launching intent carried.
 * onCreate reads both extras into fields before initViews, which wires the close and send buttons,
 * raises the keyboard and keeps send enabled only while the input has text. On send, onClick
 * encodes the text and hands it to postVideoComment and/or replyComment; each checks the stored
 * open id and the network, shows a progress dialog, posts a form and clears the input when the
 * server answers with code 1.
 */
package com.pridatra.npc.monyethem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;

import java.util.HashMap;
import java.util.Map;

public class EditComentActivity extends AppCompatActivity implements OnClickListener {

    Button sendButton;
    EditText editText;
    /**
     * Read from the extra under Constant.intentKey; non-null means a send posts a new comment on
     * this video.
     */
    VideoBean video;
    /**
     * Read from the "name" extra; non-null means a send posts a reply to this comment and the
     * author's nickname becomes the hint.
     */
    CommentBean comment;

    /**
     * Must run after setContentView and after video and comment are read in onCreate, because the
     * hint depends on comment.
     */
    void initViews() {
        findViewById(R.id.closelayout).setOnClickListener(this);//关闭
        sendButton = (Button) findViewById(R.id.ok);
        sendButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editView);
        if (comment != null) {
            editText.setHint("回复 " + comment.user.nickname);
        }
        // Focus is requested before the watcher is attached, so only later edits toggle the
        // button.
        focusInput(this, editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, which holds the same text; clearing it after a
                // successful post lands here and greys out send again.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(ContextCompat.getColor(EditComentActivity.this, R.color.gray));
                }
                else {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(ContextCompat.getColor(EditComentActivity.this, R.color.primary));
                }
            }
        });
    }

    /*主动弹出键盘*/
    public static void focusInput(Activity activity, EditText editText) {
        // Focusable in touch mode must be set before requestFocus so the field can actually take
        // focus; the window flag then asks for the soft keyboard each time the window gains input
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closelayout:
                finish();
                break;
            case R.id.ok:
                String s = editText.getText().toString();
                // Still checked here although an empty field disables the button.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(this, "请输入回复内容", 2000);
                    return;
                }
                // Bytes use the platform default charset, and DEFAULT wraps lines and appends a
                // newline, so "hi" (0x68 0x69) becomes "aGk=" plus a trailing newline.
                s = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
                // The two checks are independent, not else-if: if the intent carried both extras,
                // one send posts both requests.
                if (video != null) {
                    postVideoComment(s);
                }
                if (comment != null) {
                    replyComment(s);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editcomment_ui);
        // hasExtra keeps an absent extra as null; a present one must be a VideoBean or the cast
        // throws.
        video = getIntent().hasExtra(Constant.intentKey) ? (VideoBean) getIntent().getSerializableExtra(Constant.intentKey) : null;
        comment = getIntent().hasExtra("name") ? (CommentBean) getIntent().getSerializableExtra("name") : null;
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//宽占全屏
        initViews();
    }

    //发布评论视频id，用户openid，评论内容
    private void postVideoComment(String content) {
        // With no stored open id the login screen opens and nothing is sent; the typed text stays
        // in the field.
        String openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(openId)) {
            Intent intent = new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);//跳入登陆界面
            return;
        }
        if (video == null) {
            finish();
            return;
        }
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            ToastUtil.showToast(this, R.string.un_net_err, 2000);
            return;
        }
        // Every callback below dismisses this dialog, whatever the outcome.
        ProgressBarUitl.getInstance().showDialog(this, "请稍候...");
        Map<String, String> formbody = new HashMap<>();
        formbody.put("topic_id", video.videoid);
        formbody.put("toppic_title", video.title);
        formbody.put("from_uid", openId);
        formbody.put("content", content);
        // The form names the video as the topic and the current user as sender; content is already
        // Base64 text.
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_cm_publishi.php", formbody, new HttpCallBack() {
            @Override
            public void onSuccess(Object s) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa",s.toString()+"================");
                if (!TextUtils.isEmpty(s.toString())) {
                    UrlBackDataBean bean = JSON.parseObject(s.toString(), UrlBackDataBean.class);
                    // Even when J_return is false the message is read from J_data, so the server
                    // is expected to fill J_data either way.
                    if (bean.J_return) {
                        UrlBackCodeBean codeBean = bean.J_data;
                        // On code 1 the input is cleared but the activity stays open, ready for
                        // another comment.
                        if (codeBean.code == 1) {
                            editText.setText("");
                        } else {
                            ToastUtil.showToast(EditComentActivity.this, codeBean.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(EditComentActivity.this, bean.J_data.msg, 2000);
                    }
                } else {
                    // An empty response body counts as failure.
                    ToastUtil.showToast(EditComentActivity.this, "发布评论失败", 2000);
                }
            }

            @Override
            public void onError(Object err) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(EditComentActivity.this, err.toString(), 2000);
            }

            @Override
            public void onFailure(Object err) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(EditComentActivity.this, err.toString(), 2000);
            }
        });
    }

    //回复评论
    private void replyComment(String content) {
        // Same login, network and dialog flow as postVideoComment, but the form targets a specific
        // comment and its author.
        String openId = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(openId)) {
            Intent intent = new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);//跳入登陆界面
            return;
        }
        if (comment == null) {
            finish();
            return;
        }
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            ToastUtil.showToast(this, R.string.un_net_err, 2000);
            return;
        }
        ProgressBarUitl.getInstance().showDialog(this, "请稍候...");
        Map<String, String> formbody = new HashMap<>();
        // Topic id and title are copied from the replied-to comment so the reply attaches to the
        // same topic.
        formbody.put("topic_id", comment.topic_id);
        formbody.put("toppic_title", comment.toppic_title);

        formbody.put("comment_id", comment.id);
        formbody.put("from_uid", openId);
        formbody.put("content", content);
        // The recipient is the open id of the replied-to comment's author.
        formbody.put("to_uid", comment.user.openId);
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_cm_replycm.php", formbody, new HttpCallBack() {
            @Override
            public void onSuccess(Object s) {
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa",s.toString()+"================");
                if (!TextUtils.isEmpty(s.toString())) {
                    UrlBackDataBean bean = JSON.parseObject(s.toString(), UrlBackDataBean.class);
                    if (bean.J_return) {
                        UrlBackCodeBean codeBean = bean.J_data;
                        // Success again only clears the input; the reply dialog stays open.
                        if (codeBean.code == 1) {
                            editText.setText("");
                        } else {
                            ToastUtil.showToast(EditComentActivity.this, codeBean.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(EditComentActivity.this, bean.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(EditComentActivity.this, "发布评论失败", 2000);
                }
            }

            @Override
            public void onError(Object err) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(EditComentActivity.this, err.toString(), 2000);
            }

            @Override
            public void onFailure(Object err) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(EditComentActivity.this, err.toString(), 2000);
            }
        });
    }
}
