/*
 * A WebView created in code fills the screen. TitleWebViewClient holds a reference back to the
 * activity so that onPageFinished can read its actionBar field.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LibWebActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public LibWebActivity() {
    }

    /** Shows the "value_path" page, titled by the page once it has loaded. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        actionBar = getSupportActionBar();
        TitleWebViewClient client = new TitleWebViewClient();
        // Set before loadUrl, so the back-reference exists by the time the first onPageFinished
        // call reads it.
        client.activity = this;
        webView.setWebViewClient(client);
        webView.loadUrl(getIntent().getStringExtra("value_path"));
    }

    /** Keeps links in the page from being followed, and titles the screen by the loaded page. */
    public static class TitleWebViewClient extends WebViewClient {
        public LibWebActivity activity;

        public TitleWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning true tells the WebView the app handled the URL, so the WebView neither
            // loads it nor hands it to another app.
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            ActionBar actionBar = this.activity.actionBar;
            // getSupportActionBar returns null when the theme supplies no action bar; in that case
            // the title is simply not set.
            if (actionBar != null) {
                actionBar.setTitle(webView.getTitle());
            }

        }
    }
}
