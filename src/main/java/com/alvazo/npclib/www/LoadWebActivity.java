/*
 * Shows one full-screen WebView with JavaScript on. It loads the URL from the launching intent's
 * "value_path" extra, and page scripts can reach an AndroidToJs object as "jscall". The view and
 * URL sit in static fields so other code can reach the current page, and each onCreate replaces
 * them.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.alvazo.npclib.www.jsbridge.AndroidToJs;

/** Hosts a web page ("value_path") with the JS bridge AndroidToJs as "jscall". */
public class LoadWebActivity extends AppCompatActivity {
    public static String startUrl;
    private static WebView webView;

    public static WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the bridge is already there when the first page's scripts
        // run.
        webView.addJavascriptInterface(new AndroidToJs(this), "jscall");
        startUrl = getIntent().getStringExtra("value_path");
        webView.loadUrl(startUrl);
    }
}
