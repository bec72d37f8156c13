/*
 * Asks the user to accept rules before going on: ok only succeeds when the agree box is ticked,
 * cancel always closes, and two link views open LibWebActivity with URLs taken from the ruleUrls
 * map. The dialog stays open while a rule page is shown, so the user can come back and tick the
 * box.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.R;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.Map;

public class PrivateRuleDialog extends Dialog implements View.OnClickListener {
    public CheckBox agreeCheckBox;
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;
    /**
     * Looked up by the key "PrivateRule_Key_user_1" for iv_prule and "PrivateRule_Key_user_2" for
     * iv_urule; it may be null.
     */
    public Map<String, String> ruleUrls;

    public PrivateRuleDialog(Context context, Map<String, String> ruleUrls) {
        super(context);
        this.ruleUrls = ruleUrls;
        setContentView(R.layout.npc_lib_private_dialog_layout);
        agreeCheckBox = findViewById(R.id.iv_check);
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prule).setOnClickListener(this);
        findViewById(R.id.iv_urule).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Built on every click, but only the two link branches fill and start it.
        Intent intent = new Intent();
        if (view.getId() == R.id.iv_cacle) {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(view);
            }

            this.dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // When the box is unticked, ok shows a prompt toast and neither calls okListener nor
            // dismisses, so the dialog waits for another try.
            if (!this.agreeCheckBox.isChecked()) {
                ToastShowUtil.show(this.getContext(), R.string.PrivateCelueLib_key_rule_key_please_check);
            } else {
                if (this.okListener != null) {
                    this.okListener.onClick(view);
                }

                this.dismiss();
            }
        } else if (view.getId() == R.id.iv_prule) {
            intent.setClass(this.getContext(), LibWebActivity.class);
            // With a null map no extra is added, and LibWebActivity reads a null "value_path".
            if (this.ruleUrls != null) {
                intent.putExtra("value_path", this.ruleUrls.get("PrivateRule_Key_user_1"));
            }

            this.getContext().startActivity(intent);
        } else if (view.getId() == R.id.iv_urule) {
            intent.setClass(this.getContext(), LibWebActivity.class);
            if (this.ruleUrls != null) {
                intent.putExtra("value_path", this.ruleUrls.get("PrivateRule_Key_user_2"));
            }

            this.getContext().startActivity(intent);
        }

    }

    public void setCacleOnLinstener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkOnLinstener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
