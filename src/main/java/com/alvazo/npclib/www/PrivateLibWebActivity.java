/*
 * Shows a page from the "value_path" extra with close and start buttons. Both buttons run an
 * optional static listener and then finish the activity, and start also stores 1 under
 * "ruel_flag_key" in preferences.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import android.support.v7.app.AppCompatActivity;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;

public class PrivateLibWebActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so one listener pair is shared by every instance and must be set by outside code
     * before a button is pressed; null means no callback.
     */
    public static View.OnClickListener startAppListener;
    public static View.OnClickListener closeAppListener;

    public PrivateLibWebActivity() {
    }

    /** The "value_path" privacy page with its close and start buttons. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_private_web);
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("value_path"));
        findViewById(R.id.close_app).setOnClickListener(this);
        findViewById(R.id.start_app).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_app) {
            if (closeAppListener != null) {
                closeAppListener.onClick(view);
            }
            this.finish();
        } else if (view.getId() == R.id.start_app) {
            if (startAppListener != null) {
                startAppListener.onClick(view);
            }
            // Only the start button writes this flag; the close button leaves preferences
            // unchanged.
            SharedpreferenceUtils.getInstance(this).putInt("ruel_flag_key", 1);
            this.finish();
        }
    }
}
