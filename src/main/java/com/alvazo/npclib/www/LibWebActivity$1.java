package com.alvazo.npclib.www;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.v7.app.ActionBar;

public class LibWebActivity$1 extends WebViewClient {
    public LibWebActivity activity;

    public LibWebActivity$1() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true with no handling here means links in the page are not followed.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // The title is set only when an action bar exists.
        ActionBar actionBar = this.activity.actionBar;
        if (actionBar != null) {
            actionBar.setTitle(webView.getTitle());
        }

    }
}
