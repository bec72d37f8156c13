/*
 * Shows a centered message dialog whose text comes from the caller; it closes only through its
 * confirm view, which dismisses it and then calls the optional listener.
 */
package com.pridatra.npc.monyethem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;

public class UnaliveDilaog extends Dialog implements View.OnClickListener {
	public UnaliveDilaog(Context context,String msg) {
		this(context, R.style.lib_dilaog_CustomProgressDialog,msg);
	}
	@Override
	public void onClick(View v) {
		if (v.getId()== R.id.dialog_sure) {
			dismiss();
			if (clickListener!=null) {
				clickListener.onClick(v);
			}
		}
	}
	View.OnClickListener clickListener;
	public void setOnLinstener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		
	}
    public UnaliveDilaog(Context context, int theme,String msg) {
        super(context, theme);

        // The layout must be set before findViewById, which otherwise finds no views.
        setContentView(R.layout.custom_unvail_alertdialog_show_ui);
        
        Window dialogWindow = getWindow();

        LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        TextView messageView = (TextView) findViewById(R.id.dialog_text);
	      TextView m_sure=(TextView) findViewById(R.id.dialog_sure);
        messageView.setText(msg);
        m_sure.setOnClickListener(this);
        // The back key and outside touches are both ignored, so the confirm view is the only way
        // out unless code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
