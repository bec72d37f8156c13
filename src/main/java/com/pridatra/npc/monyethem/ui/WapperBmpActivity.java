/*
 * Shows an image whose file path arrives in the launching Intent and, on confirmation, decodes
 * that file and installs it as the device wallpaper. onCreate stores the path in imagePath and
 * lets Glide render it into the ImageView. The confirm click reads the same field, so without the
 * extra the wallpaper step gets a File built from an empty path. The decoded wallpaper bitmap
 * stays in a field so that the next set request can recycle it first.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.BitmapUtil;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class WapperBmpActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private ImageView imageView;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
        }
    };

    /**
     * Starts as an empty string rather than null, so new File(imagePath) in onClick always
     * receives a non-null argument.
     */
    private String imagePath = "";

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.imgview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setok).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setnotififull calls requestWindowFeature, which must run before setContentView, so this
        // order cannot be swapped.
        setnotififull();
        setContentView(R.layout.activity_wapper_set_ui);
        initViews();
        if(getIntent().hasExtra("intentkey_value")){
            imagePath=getIntent().getStringExtra("intentkey_value");
            Log.i("aa",imagePath);
            // The existence check only logs; Glide is asked to load the path whether or not the
            // file exists.
            if(new File(imagePath).exists()){
                Log.i("aa","file.exists(");
            }
            Glide.with(this).load(imagePath).into(imageView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setok:
                setWallpaper(new File(imagePath));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the title bar and tints the status bar white; it is called from onCreate before the
     * content view is set.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarTintResource(this,true, R.color.white);
    }

    @Override
    protected void onDestroy() {
        try {
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    Bitmap wallpaperBitmap;
    private Bitmap bitmap;

    private void setWallpaper(File file) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        // Hints the wallpaper service to expect a 720x1280 image before the bitmap is handed over.
        wallpaperManager.suggestDesiredDimensions(720,1280);
        // Frees the bitmap from a previous tap before decoding again, so repeated confirms do not
        // keep two full-size images in memory.
        if(wallpaperBitmap!=null){
            wallpaperBitmap.recycle();
            wallpaperBitmap=null;
        }
        wallpaperBitmap = BitmapUtil.loadBitmap(file.getAbsolutePath());
        try {
            // setBitmap may throw IOException; in that case the success toast is skipped and only
            // the stack trace is printed.
            wallpaperManager.setBitmap(wallpaperBitmap);
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
