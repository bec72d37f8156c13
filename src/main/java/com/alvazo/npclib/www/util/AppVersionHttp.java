package com.alvazo.npclib.www.util;

import android.app.Activity;

import com.alvazo.npclib.www.dialog.AppVersionDialog;
import com.alvazo.npclib.www.model.AppVersionBean;
import com.google.gson.Gson;

/** Fetches the newest version from url ({"appVersion":{...}}) and offers it in an AppVersionDialog. */
public class AppVersionHttp {

    public static void checkVersion(final Activity activity, String url) {
        HttpMannanger.get(url, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                AppVersionBean versionInfo = new Gson().fromJson(data.toString(), AppVersionBean.class);
                if (versionInfo != null && versionInfo.appVersion != null && !activity.isFinishing()) {
                    new AppVersionDialog(activity, versionInfo).show();
                }
            }

            @Override
            public void onNoNetwork(Object data) {
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }
}
