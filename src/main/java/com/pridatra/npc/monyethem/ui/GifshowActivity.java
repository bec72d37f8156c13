/*
 * Previews one GIF, whose path arrives in the "intentkey_value" extra, and lets the user share it.
 * Two buttons hand a local-image bundle to the Tencent SDK's shareToQQ, and the result comes back
 * through uiListener. Two other buttons start image send intents aimed at fixed activities of the
 * com.tencent.mm package. The SDK instance is created once in onCreate, and every click first
 * releases the SoundControl instance.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class GifshowActivity extends AppCompatActivity implements View.OnClickListener {

    ViewGroup rootView;
    private LinearLayout logoLayout;
    /**
     * Stays empty unless the extra is present; Glide and the share calls use it as a file path.
     */
    private String imagePath = "";
    private ImageView imageView;
    private ScrollView scrollView;
    private ActionBar actionBar;
    Tencent tencent;
    /**
     * Only a completed share gives visible feedback, a dialog; errors are only logged, and cancels
     * and warnings are ignored.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Log.i("aa", "onComplete: " + response.toString());
            showShareSuccessDialog();
        }

        @Override
        public void onError(UiError e) {
            Log.i("aa", "onError: " + e.errorMessage);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    };

    private void showShareSuccessDialog(){
        // The single button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("分享成功");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Bit flags sent as "cflag"; the click handler ORs bits in and nothing clears them, so a zone
     * share followed by a QQ share sends 1 and then 3.
     */
    private int shareFlags = 0;

    private void shareWithTencent(Bundle bundle) {
        // If no SDK instance exists, the share is skipped without any message.
        if (tencent != null)
            tencent.shareToQQ(GifshowActivity.this, bundle, uiListener);
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.nview);
        scrollView = (ScrollView) findViewById(R.id.scrollview1);
        logoLayout = (LinearLayout) findViewById(R.id.llogo);
        imageView = (ImageView) findViewById(R.id.imageView1);
        // Loads the file at imagePath; with ALL, the decoded result is cached on disk as well.
        Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        findViewById(R.id.share_qqzone).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixinmoment).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    // type 5 shares a local image
    private void shareContent(int type, String title, String info, String targetUrl) {
        Bundle bundle = new Bundle();
        // Title, link and summary are added only for types other than 5; the callers in this class
        // always pass 5 with empty strings.
        if (type != 5) {
            bundle.putString("title", title);
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.pridatra.npc.egpullhair");
            bundle.putString("summary", info);
        }
        // For type 5 targetUrl is a local path, otherwise an image address, so the key depends on
        // the type.
        if (type == 5) {
            bundle.putString("imageLocalUrl", targetUrl);
        } else {
            bundle.putString("imageUrl", targetUrl);
        }
        bundle.putString(type != 5 ? "imageUrl" : "imageLocalUrl", targetUrl);
        bundle.putString("appName", getString(R.string.app_name));
        // req_type tells the SDK which kind of share the bundle describes.
        bundle.putInt("req_type", type);
        bundle.putInt("cflag", shareFlags);
        shareWithTencent(bundle);
    }

    /**
     * Sends the file with ACTION_SEND straight to one activity of com.tencent.mm; if that app is
     * absent, startActivity throws and the toast reports the client as not installed.
     */
    private void shareImageToWeChat(File file) {
        try {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(GifshowActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareImageToWeChat, but aimed at the timeline activity.
     */
    private void shareImageToMoments(File file) {
        try {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(GifshowActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the SDK instance lazily, so repeated calls keep the first instance.
     */
    protected void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    @Override
    public void onClick(View v) {
        // Sound is released before every branch, back included.
        SoundControl.getInstance(this).release();
        File file = new File(imagePath);

        switch (v.getId()) {
            case R.id.share_qqzone:
                // The zone button sets bit 1 and the QQ button sets bit 2; otherwise both send the
                // same type-5 bundle.
                shareFlags |= 1;
                shareContent(5, "", "", imagePath);
                break;
            case R.id.share_qq:
                shareFlags |= 2;
                shareContent(5, "", "", imagePath);
                break;
            case R.id.share_weixin:
                shareImageToWeChat(file);
                break;
            case R.id.share_weixinmoment:
                shareImageToMoments(file);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which requestWindowFeature
        // requires.
        setnotififull();
        setContentView(R.layout.preview_ui);
        if (getIntent().hasExtra("intentkey_value")) {
            imagePath = getIntent().getStringExtra("intentkey_value");
        }

        // The theme must provide an action bar, because the result is used without a null check.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setTitle(R.string.make_gif);
        initViews();
        Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG");
        initTencent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Home releases sound, like the on-screen back button, before finishing.
            SoundControl.getInstance(this).release();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("InlinedApi")
    public void setnotififull() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat on, the status bar is made translucent; earlier versions get a translucent
        // navigation bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
