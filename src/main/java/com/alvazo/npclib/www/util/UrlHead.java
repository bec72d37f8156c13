/*
 * Builds the JSON device header for the library's posts from a single shared instance; each call
 * reads the stored open id afresh.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device header sent with the library's posts. */
public class UrlHead {
    private static final UrlHead INSTANCE = new UrlHead();

    public static UrlHead getInstance() {
        return INSTANCE;
    }

    public String getHeader(Context context) {
        String openId = SharedpreferenceUtils.getInstance(context).getString("user_openid_key");
        try {
            // uid falls back to "-1" when the stored open id is empty; os is always sent as "2".
            return new JSONObject().put("uid", openId.isEmpty() ? "-1" : openId).put("model", Build.MODEL)
                    .put("os", "2").put("brand", Build.BRAND).put("packageName", context.getPackageName()).toString();
        } catch (JSONException e) {
            // JSONException is a checked exception; rethrowing it unchecked spares callers a try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
