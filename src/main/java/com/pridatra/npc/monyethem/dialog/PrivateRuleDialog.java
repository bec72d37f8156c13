/*
 * Shows a centered rules dialog with cancel, confirm and two rule-link views, all wired to one
 * onClick in the constructor. Cancel and confirm each pass the click to the optional listener and
 * then dismiss, so the listener tells them apart by view id. The two links open WebViewActivity
 * with a URL taken from the ruleUrls map and leave the dialog open.
 */
package com.pridatra.npc.monyethem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.WebViewActivity;

import java.util.Map;

public class PrivateRuleDialog extends Dialog implements View.OnClickListener {

    public PrivateRuleDialog(Context context,Map<String, String> ruleUrls) {
        this(context, R.style.lib_dilaog_CustomProgressDialog,ruleUrls);
    }
    @Override
    public void onClick(View v) {
        Intent intent =new Intent();
        // Here the listener runs before dismiss, the reverse of the confirm-only dialogs.
        if (v.getId()== R.id.iv_cacle) {
            if (clickListener!=null) {
                clickListener.onClick(v);
            }
            dismiss();
        }else if (v.getId()== R.id.iv_ok) {
            if (clickListener!=null) {
                clickListener.onClick(v);
            }
            dismiss();
        }else if (v.getId()== R.id.iv_prule) {
            intent.setClass(getContext(),WebViewActivity.class);
            // With no map the extra is left out; a map that lacks the key puts a null extra.
            if (ruleUrls!=null) {
                intent.putExtra("intenturlkey",ruleUrls.get("PrivateRule_Key_user_1"));
            }

            getContext().startActivity(intent);
        }else if (v.getId()== R.id.iv_urule) {
            intent.setClass(getContext(),WebViewActivity.class);
            if (ruleUrls!=null) {
                intent.putExtra("intenturlkey",ruleUrls.get("PrivateRule_Key_user_2"));
            }
            getContext().startActivity(intent);
        }
    }
    View.OnClickListener clickListener;
    public void setOnLinstener(View.OnClickListener clickListener){
        this.clickListener = clickListener;

    }
    Map<String, String> ruleUrls;
    public PrivateRuleDialog(Context context, int theme,Map<String, String> ruleUrls) {
        super(context, theme);
        this.ruleUrls=ruleUrls;
        setContentView(R.layout.npc_lib_private_dialog_layout);

        Window dialogWindow = getWindow();

        LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        TextView tv_sf=(TextView) findViewById(R.id.iv_sf);
        // The heading is a string resource followed directly by the app name, with no separator.
        tv_sf.setText(getContext().getString(R.string.PrivateCelueLib_key_rule_key_0)+getContext().getString(R.string.app_name));
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prule).setOnClickListener(this);
        findViewById(R.id.iv_urule).setOnClickListener(this);
        // Outside touches are ignored, but cancelable is not changed here, so the back key still
        // closes the dialog.
        setCanceledOnTouchOutside(false);
    }

}
