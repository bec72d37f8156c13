package com.alvazo.npclib.www;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class LibWebActivity extends AppCompatActivity {
    /**
     * Read by the page client to set the title; may stay null.
     */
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
        LibWebActivity$1 client = new LibWebActivity$1();
        client.activity = this;
        webView.setWebViewClient(client);
        webView.loadUrl(getIntent().getStringExtra("value_path"));
    }
}
