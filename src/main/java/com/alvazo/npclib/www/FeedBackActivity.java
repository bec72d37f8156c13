/*
 * Collects a line of feedback text and posts it to a fixed feedback endpoint through
 * HttpMannanger. onCreate wires the submit button to a SubmitClickListener, whose click goes
 * through the static triggerSubmit into submitFeedback. That method checks the text and disables
 * the button while the request runs. Each of the three callbacks shows a toast and enables the
 * button again, and only success closes the screen.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import android.support.v7.app.AppCompatActivity;

import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.HashMap;

public class FeedBackActivity extends AppCompatActivity {
    public EditText feedbackInput;
    public Button submitButton;

    public FeedBackActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_feedback);
        feedbackInput = findViewById(R.id.iv_ed);
        submitButton = findViewById(R.id.iv_submit);
        // The listener keeps a back-reference to this activity; it must be set before any click,
        // since onClick passes the field straight to triggerSubmit.
        SubmitClickListener listener = new SubmitClickListener();
        listener.activity = this;
        submitButton.setOnClickListener(listener);
    }

    /** Submits the feedback when the submit button is clicked. */
    public static class SubmitClickListener implements View.OnClickListener {
        public FeedBackActivity activity;

        public SubmitClickListener() {
        }

        @Override
        public void onClick(View v) {
            FeedBackActivity.triggerSubmit(this.activity);
        }
    }

    /**
     * Static entry so the click listener class can run the private submit.
     */
    public static void triggerSubmit(FeedBackActivity activity) {
        activity.submitFeedback();
    }

    private void submitFeedback() {
        String content = this.feedbackInput.getText().toString();
        // Text must be non-empty and at least five characters long: "good" (4) only shows the
        // input prompt, while "great app" (9) is sent.
        if (!TextUtils.isEmpty(content) && content.length() >= 5) {
            // Disabled so that further taps cannot send the same text again while the request is
            // pending.
            this.submitButton.setEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("content", content);
            params.put("user", this.getResources().getString(R.string.app_name) + "_android");
            HttpMannanger.post(this, "http://feedback.example/feedback/feedback.php?", params, new HttpCallBack() {
                @Override
                public void onSuccess(Object t) {
                    ToastShowUtil.show(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_ok);
                    submitButton.setEnabled(true);
                    FeedBackActivity.this.finish();
                }

                @Override
                public void onNoNetwork(Object t) {
                    // No network and failure show the same failure toast and keep the screen open,
                    // so the text can be sent again.
                    ToastShowUtil.show(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_fail);
                    submitButton.setEnabled(true);
                }

                @Override
                public void onFailure(Object t) {
                    ToastShowUtil.show(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_fail);
                    submitButton.setEnabled(true);
                }
            });
        } else {
            ToastShowUtil.show(this, R.string.PrivateCelueLib_key_rule_key_input_feeback);
        }

    }
}
