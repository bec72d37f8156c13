/*
 * Shows a centered dialog with a message and a confirm view; tapping confirm closes the dialog and
 * then passes the click to an optional listener. Callers may swap the default message with
 * setText, and the user may also close it with back or an outside touch.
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

public class OpenWindowDialog extends Dialog implements View.OnClickListener {
	TextView messageView ;
	public OpenWindowDialog(Context context) {
		this(context, R.style.lib_dilaog_CustomProgressDialog);
	}
	/**
	 * An Integer is treated as a string resource id, so setText(R.string.x) loads that resource;
	 * any other object shows its toString, so null must not be passed.
	 */
	public void setText(Object string){
		if (string instanceof Integer) {
			int key = Integer.parseInt(string.toString());
			messageView.setText(key);
		}else {
			messageView.setText(string.toString());
		}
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
    public OpenWindowDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_openwindow_layout);
        
        Window dialogWindow = getWindow();

        LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        messageView = (TextView) findViewById(R.id.dialog_text);
		TextView m_sure=(TextView) findViewById(R.id.dialog_sure);
        messageView.setText("动态壁纸功能，需要打开应用悬浮窗权限");
        m_sure.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
