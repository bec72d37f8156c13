package com.alvazo.npclib.www.wxapi;

import android.app.Activity;

/** The screen WeChat returns to after a sign-in or payment. */
public class WXEntryActivity extends Activity {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
