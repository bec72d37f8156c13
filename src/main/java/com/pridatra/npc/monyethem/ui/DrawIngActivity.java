/*
 * Shows one outline picture chosen by an index into the SvgID tables, replays its path animation,
 * and lets the user draw over it on a full-screen PaintView. Saving captures the base layout to a
 * JPEG in a hidden folder on external storage. It also records the image in a per-day JSON list,
 * which is read back into the grid when the screen opens. setnotififull must run before content is
 * set, and a Timer started in onResume triggers the first animation through animationHandler. The
 * image write and the list write run on plain threads, and the image write reports back through
 * saveHandler on the main thread. The previous and next buttons replace this screen with a new
 * instance at a wrapped index.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.ExplosionField;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.XUtil;
import com.jalravex.pdmaster.DrawIngInterface;
import com.jalravex.pdmaster.PathDrawingView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.DrawGridAdapter;
import com.pridatra.npc.monyethem.bean.DrawImageBean;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.util.SvgID;
import com.pridatra.npc.monyethem.view.PaintView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawIngActivity extends AppCompatActivity
        implements View.OnClickListener {

    private int svgId;
    private int bgResId;
    /**
     * Passed unchanged to the previous and next screens through intentkey_mark; nothing else here
     * reads it.
     */
    private int mark;
    /**
     * Position in the parallel tables SvgID.ids, SvgID.resources and R.array.animes; it must be in
     * range for all three or onCreate throws ArrayIndexOutOfBoundsException.
     */
    private int index;
    private PathDrawingView pathDrawingView;
    private String animeName;
    TimerTask timerTask;
    Timer timer;
    private int screenWidth;
    private int screenHeight;
    private DrawGridAdapter gridAdapter;
    private ExplosionField explosionField;
    private RelativeLayout baseLayout;
    /**
     * Cleared in onStop and set again in onResume; the end-of-animation callback shows the restart
     * button only while this is true.
     */
    private boolean resumed=true;

    private SharedPreferences preferences;
    private Toast toast;
    private GridView gridView;
    private FrameLayout tabletView;
    private ImageView drawBgView;
    /**
     * Hidden folder under external storage, shared with DrawTextImageHistoryActivity; it holds
     * both the saved JPEGs and the per-day JSON lists.
     */
    public static String tempDirName = ".temp_image" ;
    private RelativeLayout baseView;

    /**
     * Builds a fresh PaintView sized to the screen metrics read in onCreate and gives it focus;
     * callers remove the old view from tabletView first, except onCreate, where there is none yet.
     */
    private void resetPaintView() {
        paintView = new PaintView(this,screenWidth,screenHeight);
        tabletView.addView(paintView);
        paintView.requestFocus();
    }

    private PaintView paintView;
    /**
     * Ticks left before the auto-start: the timer fires at 0 ms and 1000 ms, taking this 2 → 1 →
     * 0, so the animation is requested about a second after the first onResume. It is never reset,
     * so later resumes drive it below zero and do not start the animation again.
     */
    int countdown = 2;
    /**
     * Created on the main thread with the activity, so a message sent from the timer thread starts
     * the animator here on the UI thread.
     */
    private Handler animationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                pathDrawingView.getSequentialPathAnimator().delay(300).duration(10000).start();
            }
        }
    };


    /**
     * Fills the grid from today's list file when it exists, otherwise with an empty list; the file
     * is read on the main thread.
     */
    private void loadImageList(){
        if(hasSavedData(DrawIngActivity.this)){
            String strFile = readFileContent(Environment.getExternalStorageDirectory()
                    +"/"+ tempDirName,XUtil.GetNowdata());
            Log.i("aa",strFile);
            List<DrawImageBean> files = JSON.parseArray(strFile, DrawImageBean.class);
            gridAdapter.setdata(files);
        }else {
            Log.i("aa","false===========");
            gridAdapter.setdata(new ArrayList<DrawImageBean>());
        }

        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the same folder and formatted date name that readFileContent and writeFileContent
     * use, so true means a list was already written today.
     */
    public static boolean hasSavedData(Context context){
        String fileName = Environment.getExternalStorageDirectory()
                +"/"+ tempDirName+"/"+
                FileCache.formatFileName(XUtil.GetNowdata());
        File file = new File(fileName);
        return file.exists();
    }

    private void createTempDir(){
        File folder = new File(Environment.getExternalStorageDirectory(), tempDirName);
        if (!folder.exists())
            folder.mkdir();
    }

    /**
     * Appends each line with a trailing newline, the last one included; on any read error the
     * exception is printed and the text read so far, possibly empty, is returned.
     */
    public static String readFileContent(String filePath,String name) {
        String targetFile = filePath+"/"+FileCache.formatFileName(name);
        File f = new File(targetFile);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf= new BufferedReader(new FileReader(f));
            String line;
            while((line = bf.readLine()) != null) {
                stringBuilder.append(line+"\n");
            }
            bf.close();
        }catch (Exception e){e.printStackTrace();}
        return stringBuilder.toString();
    }

    /**
     * Deletes any old file and creates it anew, so although the stream opens in append mode the
     * file ends up holding only content, encoded in the platform default charset. Failures are
     * printed and ignored.
     */
    public static void writeFileContent(String content,String filePath,String name) {
        filePath = filePath+"/"+FileCache.formatFileName(name);
        File file = new File(filePath);
        if(file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file,true);
            fos.write(content.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history screen sets result 1 after clearing the folder; if it was started with
        // request code 1, this screen closes as well.
        if(requestCode==1&&resultCode==1){
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Used only by the previous and next cases.
        Intent j = new Intent();
        switch (view.getId()){
            case R.id.clear:
                SoundControl.getInstance(this).release();
                // The explosion effect runs on the old view before it is cleared and replaced by
                // resetPaintView.
                explosionField.explode(paintView);
                paintView.clear();
                tabletView.removeView(paintView);
                resetPaintView();
                break;
            case R.id.down_view:
                // Wraps past the last outline: with five ids, index 4 moves to 0. The new instance
                // gets the same mark and this one finishes, so the back stack does not grow.
                int nextIndex = index+1;
                if(nextIndex>SvgID.ids.length-1) nextIndex = 0;
                SoundControl.getInstance(this).release();
                j.setClass(this,DrawIngActivity.class);
                j.putExtra("intentkey_mark", mark);
                j.putExtra("intentkey_value_j", nextIndex);
                startActivity(j);
                finish();
                break;
            case R.id.restart:
                findViewById(R.id.restart).setVisibility(View.GONE);
                try {
                    pathDrawingView.getSequentialPathAnimator().delay(300).duration(10000).start();
                } catch (Exception e) {
                    e.printStackTrace();}
                break;
            case R.id.save:
                SoundControl.getInstance(this).release();
                // The background picture is hidden before capture. The capture runs on the main
                // thread, the JPEG write off it, and saveHandler reports back.
                drawBgView.setVisibility(View.INVISIBLE);
                final Bitmap shot = captureView(baseView);
                new Thread(){
                    public void run() {
                        saveBitmap(DrawIngActivity.this,shot,2);
                    };
                }.start();
                break;
            case R.id.up_view:
                int preIndex = index-1;
                // Wraps below zero: index 0 moves to the last id.
                if(preIndex<0) preIndex = SvgID.ids.length-1;
                SoundControl.getInstance(this).release();
                j.setClass(this,DrawIngActivity.class);
                j.putExtra("intentkey_mark", mark);
                j.putExtra("intentkey_value_j", preIndex);
                startActivity(j);
                finish();
                break;
            case R.id.back:
                SoundControl.getInstance(this).release();
                finish();
                break;
        }
    }


    /**
     * Drops any old cache, then re-measures and lays out the view at its current width and height
     * with EXACTLY specs. It then renders a new drawing cache and returns a bitmap made from it.
     */
    private Bitmap captureView(View view){
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because requestWindowFeature only
        // works before content is added.
        setnotififull();
        createTempDir();
        super.onCreate(savedInstanceState);
        // Missing extras default to mark 0 and index 0, the first outline.
        mark = getIntent().getIntExtra("intentkey_mark", 0);
        index = getIntent().getIntExtra("intentkey_value_j", 0);
        svgId = SvgID.ids[index];
        bgResId = SvgID.resources[index];
        animeName = getResources().getStringArray(R.array.animes)[index];

        setContentView(R.layout.activity_drawing);
        explosionField = ExplosionField.attach2Window(this);
        pathDrawingView = (PathDrawingView) findViewById(R.id.pathdrawing);
        pathDrawingView.setRawSvg(svgId);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.restart).setOnClickListener(this);
        findViewById(R.id.down_view).setOnClickListener(this);
        findViewById(R.id.up_view).setOnClickListener(this);
        drawBgView = (ImageView) findViewById(R.id.draw_bg_view);
        baseView = (RelativeLayout) findViewById(R.id.baseview);
        drawBgView.setImageResource(bgResId);

        tabletView = (FrameLayout) findViewById(R.id.tablet_view);
        DisplayMetrics dm = new DisplayMetrics() ;
        // Full display size in pixels, passed to every PaintView that resetPaintView builds.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        resetPaintView();

        pathDrawingView.setDrawAnima(new DrawIngInterface() {
            @Override
            public void onDrawing(boolean param) {
                // false marks the end of the path animation; the restart button appears only if
                // the screen has not stopped since the last resume.
                if(!param){//结束
                    if(resumed)findViewById(R.id.restart).setVisibility(View.VISIBLE);
                }
            }
        });

        preferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);


        gridView = (GridView) findViewById(R.id.gview);
        gridAdapter = new DrawGridAdapter();
        gridAdapter.setactivity(this);
        baseLayout = (RelativeLayout) findViewById(R.id.baseview);
        // Runs last because it needs gridView and gridAdapter to be set above.
        loadImageList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cleanup as onStop, guarded for the usual case where onStop already set both to
        // null.
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        pathDrawingView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A new timer on each resume, paired with the cancellation in onStop; it ticks every 1000
        // ms starting at once.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if(countdown==0){
                    animationHandler.sendEmptyMessage(1);
                }
            }
        };
        timer.schedule(timerTask,0,1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa","stop");
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        resumed = false;
    }
    @SuppressLint("InlinedApi")
    public void setnotififull(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // KitKat and newer get a translucent status bar; older versions get the translucent
        // navigation flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Runs on the main thread after saveBitmap succeeds; msg.obj holds the JPEG's absolute path.
     */
    private Handler saveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String filepath = msg.obj.toString();
            DrawImageBean drawImageBean = new DrawImageBean();
            drawImageBean.mRawid = svgId;
            drawImageBean.datatime = XUtil.GetNowdata();
            drawImageBean.imagepath = filepath;
            // Inserted at position 0, so the newest drawing comes first in the grid and in the
            // saved JSON.
            gridAdapter.data.add(0,drawImageBean);
            gridAdapter.notifyDataSetChanged();
            // The drawing surface is reset so the next drawing starts blank.
            explosionField.explode(paintView);
            paintView.clear();
            tabletView.removeView(paintView);
            resetPaintView();
            try {
                new Thread(){
                    public void run() {
                        // The whole in-memory list is serialized and written under the name for
                        // the date at write time, replacing that file.
                        String json = JSON.toJSONString(gridAdapter.data);
                        Log.i("aa",json);
                        writeFileContent(json,Environment.getExternalStorageDirectory()
                                        +"/"+ tempDirName,
                                XUtil.GetNowdata());
                    };
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The image name is the current time in milliseconds plus ".jpg", written at JPEG quality 100.
     * The message to saveHandler is sent only when the image was written.
     */
    public void saveBitmap(Context context, Bitmap bmp,int j) {
        // Runs on the worker thread started by the save button.
        File folder = new File(Environment.getExternalStorageDirectory(), tempDirName);
        if (!folder.exists())
            folder.mkdir();
        String filename = System.currentTimeMillis()+".jpg";
        File file = new File(folder, filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after a successful write; both failure paths return first, so saveHandler
        // never gets a path without a file.
        Message message = new Message();
        message.what = 1;
        message.obj = file.getAbsolutePath();
        saveHandler.sendMessage(message);
    }
}
