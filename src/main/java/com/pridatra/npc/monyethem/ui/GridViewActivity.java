/*
 * Lists the .gif files of the app's external cache directory in a grid and lets the user share or
 * delete them from a context menu. onCreate starts a background scan, and a Handler delivers the
 * result to the main thread. There the list fills the GridAdapter, and the adapter is attached to
 * the grid. Sharing works as on the preview screen: a type-5 bundle to the Tencent SDK for the two
 * QQ targets, and ACTION_SEND intents to com.tencent.mm for the other two. Delete removes the file
 * and its grid entry.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.GridAdapter;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ActionBar actionBar;

    private void shareWithTencent(Bundle bundle) {
        // Skipped without any message when no SDK instance exists.
        if (tencent != null)
            tencent.shareToQQ(GridViewActivity.this, bundle, uiListener);
    }
private void showShareSuccessDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("分享成功");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    });
    builder.show();
}
    Tencent tencent;
    /**
     * Only a completed share shows the success dialog; errors are only logged, and cancels are
     * ignored.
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

    /**
     * The context-menu handler ORs bits in and nothing resets them, so a later share can carry
     * both bits (value 3).
     */
    private int shareFlags = 0;

    // type 5 shares a local image
    private void shareContent(int type, String title, String info, String targetUrl) {
        Bundle bundle = new Bundle();
        // The type-5 callers pass empty title and summary, so for them only the image, app name,
        // type and flags reach the SDK.
        if (type != 5) {
            bundle.putString("title", title);
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.pridatra.npc.egpullhair");
            bundle.putString("summary", info);
        }
        if (type == 5) {
            bundle.putString("imageLocalUrl", targetUrl);
        } else {
            bundle.putString("imageUrl", targetUrl);
        }
        bundle.putString(type != 5 ? "imageUrl" : "imageLocalUrl", targetUrl);
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putInt("req_type", type);
        bundle.putInt("cflag", shareFlags);
        shareWithTencent(bundle);
    }

    /**
     * Aims at one share activity of com.tencent.mm directly; if it is missing, startActivity
     * throws and the not-installed toast is shown.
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
            Toast.makeText(GridViewActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, with the timeline activity as target.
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
            Toast.makeText(GridViewActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the SDK instance only on the first call.
     */
    protected void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    /**
     * Filled by the scan thread and then handed, as the same object, to the adapter through the
     * handler.
     */
    List<FileBean> fileList = new ArrayList<>();

    // collects the .gif files of the directory on a background thread
    void loadGifFiles(final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Each scan sends one message carrying the list, and every exit path sends it, so
                // the grid gets an adapter even when the directory is missing or unreadable.
                Message msg = new Message();
                File[] gifs;

                File dirfile = new File(path);
                if (!dirfile.exists()) {
                    msg.obj = fileList;
                    handler.sendMessage(msg);
                    return;
                }
                // listFiles returns null when the path is not a directory or cannot be read.
                gifs = dirfile.listFiles();
                if (gifs == null) {
                    msg.obj = fileList;
                    handler.sendMessage(msg);
                    return;
                }

                int l = gifs.length;

                for (int i = 0; i < l; i++) {
                    FileBean fileBean = new FileBean();
                    File file = gifs[i];
                    // Entries whose name or absolute path is empty are skipped.
                    if (file.getName() == null || file.getName().equals("") || file.getAbsolutePath() == null || file.getAbsolutePath().equals(""))
                        continue;
                    // The suffix test is case-sensitive: "a.gif" is kept, while "a.GIF" and
                    // entries without the suffix are left out.
                    if (file.getName().endsWith(".gif")) {
                        fileBean.filename = file.getName();
                        fileBean.path = file.getAbsolutePath();
                        fileList.add(fileBean);
                    }
                }
                msg.obj = fileList;
                handler.sendMessage(msg);
                super.run();
            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because requestWindowFeature must come
        // before content is set.
        setnotififull();
        super.onCreate(savedInstanceState);
        getIntent().getIntExtra("intentkey_value", 0);
        setContentView(R.layout.gridview_ui);

        gridView = (GridView) findViewById(R.id.gview);
        // The scan starts before gridAdapter is assigned. This works because the handler runs on
        // the main thread, and that thread finishes onCreate before it handles the message.
        loadGifFiles(getExternalCacheDir().getPath());
        gridAdapter = new GridAdapter();
        gridAdapter.setactivity(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.muen_title_3);
        initTencent();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The FileBean is read from the tag of the item's action view, so the selected item must
        // carry one there.
        FileBean fileBean = (FileBean) item.getActionView().getTag();
        File file = new File(fileBean.path);
        switch (item.getItemId()) {
            case R.id.action_share_qqzone:
                // Bit 1 is set for the zone target and bit 2 for QQ; both send the file path as a
                // local-image share.
                shareFlags |= 1;
                shareContent(5, "", "", fileBean.path);
                break;
            case R.id.action_share_qq:
                shareFlags |= 2;
                shareContent(5, "", "", fileBean.path);
                break;
            case R.id.action_wechat:
                shareImageToWeChat(file);
                break;
            case R.id.action_wechatmoment:
                shareImageToMoments(file);
                break;
            case R.id.action_delete:
                // Deletes the file first, then removes the same bean object from the adapter's
                // data, then redraws the grid.
                file.delete();
                gridAdapter.getdata().remove(fileBean);
                gridAdapter.notifyDataSetChanged();
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private GridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Built during construction on the main thread, so handleMessage runs on that thread and may
     * touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sets the data and attaches the adapter for each message; one scan sends exactly one
            // message.
            gridAdapter.setdata((ArrayList<FileBean>) msg.obj);
            gridView.setAdapter(gridAdapter);
            super.handleMessage(msg);
        }
    };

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Releases sound before finishing the screen.
                SoundControl.getInstance(this).release();
                finish();
                break;
        }
    }
}
