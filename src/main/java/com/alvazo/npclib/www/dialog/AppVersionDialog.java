/*
 * Offers an update for the version held in an AppVersionBean. The dialog shows its version name
 * and cancel just dismisses, while ok starts DownService with the name and download URL before
 * dismissing.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.R;
import com.alvazo.npclib.www.model.AppVersionBean;
import com.alvazo.npclib.www.util.DownService;

import java.util.HashMap;

public class AppVersionDialog extends Dialog implements View.OnClickListener {
    public AppVersionBean versionInfo;

    public AppVersionDialog(Context context, AppVersionBean versionInfo) {
        super(context);
        this.versionInfo = versionInfo;
        setContentView(R.layout.npc_lib_dialog_layout);
        ((TextView) findViewById(R.id.iv_sf)).setText(versionInfo.appVersion.versionName);
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
    }

    private void downloadApk(String apkname, String downloadUrl) {
        HashMap<String, String> value = new HashMap<>();
        value.put("apkname", apkname);
        value.put("path", downloadUrl);
        Intent intentForService = new Intent();
        // The map goes in as one Serializable extra under "value", holding the "apkname" and
        // "path" keys.
        intentForService.putExtra("value", value);
        intentForService.setClass(this.getContext(), DownService.class);
        this.getContext().startService(intentForService);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cacle) {
            this.dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // With a missing bean or an empty URL, the ok button dismisses without starting any
            // download.
            if (this.versionInfo != null && this.versionInfo.appVersion != null && !TextUtils.isEmpty(this.versionInfo.appVersion.downloadUrl)) {
                // The version name doubles as the apkname value sent to the service.
                this.downloadApk(this.versionInfo.appVersion.versionName, this.versionInfo.appVersion.downloadUrl);
            }

            this.dismiss();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
