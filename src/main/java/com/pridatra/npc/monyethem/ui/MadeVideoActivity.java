/*
 * Builds a slideshow video from a list of picture paths and an optional background sound. The
 * paths arrive in the launching intent and fill a horizontal thumbnail list, and the picture
 * picker can append more. Sounds, overlay images and texts, and backgrounds come back through
 * onActivityResult, chosen by request code. The make button hands off to processHandler, whose
 * worker thread repeats the paths to cover the sound's length and posts to exportHandler. That
 * handler writes a silent capture, merges it with the sound file and plays the result in the
 * VideoView.
 */
package com.pridatra.npc.monyethem.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MadeEmojeadpter;
import com.pridatra.npc.monyethem.bean.JyxBean;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.BitmapUtil;
import com.pridatra.npc.monyethem.util.OnFinishListener;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.util.VideoCapture;
import com.pridatra.npc.monyethem.util.VideoClip;
import com.pridatra.npc.monyethem.view.DeleteViewOnclick;
import com.pridatra.npc.monyethem.view.HorizontalListView;
import com.pridatra.npc.monyethem.view.ImageTouchView;
import com.pridatra.npc.monyethem.view.OnlickItemFileImage;
import com.pridatra.npc.monyethem.view.TxtTouchView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("HandlerLeak")
public class MadeVideoActivity extends FragmentActivity implements
        View.OnClickListener,OnlickItemFileImage,DeleteViewOnclick {
    VideoView videoView;
    private ImageView imageView;
    private ViewGroup container;
    /**
     * Time in milliseconds of the last back press that did not close the screen; starts at 0, so
     * the first press is always more than 2800 ms later.
     */
    public long lastBackPressTime;
    Bitmap destroyBitmap;
    /**
     * Picture paths from the launching intent's "select_result" extra; the picker result for
     * request 1 appends to this same list.
     */
    List<String> selectedPaths;
    /**
     * Sound chosen through request 999; the make button and the worker thread both refuse to build
     * a video while it is null.
     */
    JCbean musicBean;
    /**
     * Silent capture file of the current export, read again inside the finish listener to merge,
     * scan or delete it.
     */
    File tempVideoFile;

    /**
     * Each message shows a snackbar and a toast with the same text, then closes the screen. The
     * exception catch keeps a failure here from escaping the handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                Snackbar.make(horizontalListView, R.string.net_nowork_exit, Snackbar.LENGTH_LONG).setAction("Action", null).show();

                ToastUtil.showToast(MadeVideoActivity.this.getBaseContext(), R.string.net_nowork_exit,
                        Toast.LENGTH_LONG);
                finish();
            }catch (Exception ex){ex.printStackTrace();}
            super.handleMessage(msg);
        };
    };
    private MadeEmojeadpter adapter;
    private HorizontalListView horizontalListView;
    /**
     * Overlay views placed in container, kept so the clear, delete and lock actions can reach
     * them; textTouchViews plays the same role for text overlays.
     */
    private List<ImageTouchView> imageTouchViews=new ArrayList<>();
    private List<TxtTouchView> textTouchViews=new ArrayList<>();
    String[] cameraPermissions=new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Current background picture in imageView; the old one is recycled before a new one is loaded,
     * so only one is held at a time.
     */
    Bitmap backgroundBitmap;
    private final int maxImageCount=20;
    /**
     * requestWindowFeature has to run before setContentView, which is why it follows the window
     * flags. selectedPaths.get(0) needs the launching intent to carry at least one path: a missing
     * or empty list throws here. The music prompt is shown last, once the views exist.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SqlHelper.openReadable(this);
        ensureCacheDirs();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_makevideo_ui);
       selectedPaths=getIntent().getStringArrayListExtra("select_result");
        videoView=(VideoView)findViewById(R.id.videoView);
       findViewById(R.id.bat_3).setVisibility(View.VISIBLE);
        findViewById(R.id.bat_3).setOnClickListener(this);
        findViewById(R.id.bat_2).setOnClickListener(this);
        findViewById(R.id.bat_4).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.make).setOnClickListener(this);
        findViewById(R.id.b1).setOnClickListener(this);
        findViewById(R.id.bat_1).setOnClickListener(this);
         container = (ViewGroup) findViewById(R.id.abs);
        imageView = (ImageView) findViewById(R.id.imageView);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        adapter = new MadeEmojeadpter();
        adapter.setactivity(this);
        adapter.setMode(1);
        adapter.setdata(selectedPaths);
        horizontalListView.setAdapter(adapter);
        // The first picture is drawn into the VideoView as a preview until a video is played.
        FinalBitmap.create(this).display(videoView,selectedPaths.get(0));
        // Puts the video surface above the window so it stays visible over the other views.
        videoView.setZOrderOnTop(true);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Any sound still playing is released before the selection changes.
                SoundControl.getInstance(MadeVideoActivity.this).release();

                adapter.setPosition(position);

                adapter.notifyDataSetChanged();
            }
        });

        showBackgroundMusicDialog();
    }
    /**
     * destroyBitmap is nulled after recycling, so no later code can draw or recycle a recycled
     * bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (destroyBitmap!=null){
            destroyBitmap.recycle();
            destroyBitmap=null;
        }
    }
    /**
     * 添加图片视图；type 为 1 或 3 且已有同类视图时只替换其图片
     * @param values
     */

    @SuppressLint("NewApi")
    @Override
    public void onClickItem(ContentValues values,final int is_show) {
        // values needs an "image" key; a missing "type" counts as 0. The bitmap comes from
        // FinalBitmap's memory cache under the image path.
        String imgpath = values.getAsString("image");


        int type;
        if(values.containsKey("type")){
            type=values.getAsInteger("type");
        }else{
            type=0;
        }
        FinalBitmap fb=FinalBitmap.create(this);

        Bitmap bitmap=fb.getBitmapFromMemoryCache(imgpath);

        // Types 1 and 3 allow one overlay each: if a view with that tag already exists, only its
        // picture is swapped and no view is added. Other types always add a new view.
        for (int i=0;i<imageTouchViews.size();i++){
            ImageTouchView touchView=imageTouchViews.get(i);
            if(Integer.parseInt(touchView.getTag().toString())==type&&type==1){
                touchView.setImageBitamp(bitmap);
                return;
            }else  if(Integer.parseInt(touchView.getTag().toString())==type&&type==3){
                touchView.setImageBitamp(bitmap);
                return;
            }
        }
         final ImageTouchView imageView=new ImageTouchView(this);
        imageView.setControlLocation(2);
        imageView.setImageBitamp(bitmap);
        // A type 1 overlay gets no delete callback, so it can only be removed by the clear button;
        // every other type reports deletes to deleteviewonclick.
        if(type==1){
            imageView.setDeleteViewOnclick(null);
            imageView.setDeleteflag(type);
        }else{
            imageView.setDeleteflag(type);
            imageView.setDeleteViewOnclick(this);
        }
        // The tag holds the type as an Integer, which the loop above reads back by parsing its
        // string form.
        imageView.setTag(type);
        imageView.setOnClickListener(null);
        imageView.setFrameColor(ContextCompat.getColor(this,R.color.paint_white));
        container.addView(imageView);
       Log.i("aa", container.getChildCount()+"<<<<<abscontentview.getChildCount()");

        imageTouchViews.add(imageView);

    }
 /**
  * Creates img_cache and its output, cachebitmap and output_audio subfolders under the external
  * cache dir, ignoring whether mkdirs succeeds, and returns the output_audio folder. Calling it
  * again is harmless because mkdirs leaves existing folders alone.
  */
 public File ensureCacheDirs(){

		new File(getExternalCacheDir() + "/img_cache")
		.mkdirs();

     new File(getExternalCacheDir() + "/img_cache"+"/output")
             .mkdirs();
		String path = getExternalCacheDir() + "/img_cache"
		+ "/cachebitmap";
		new File(path).mkdirs();
        File file=new File(
                getExternalCacheDir() + "/img_cache"+"/output_audio");
        file.mkdirs();
        return file;
	}
    private void loadImage(final String imagePath){
        DialogUtil.showLoading(this);

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPreferredConfig= Bitmap.Config.RGB_565;


        Thread thread=new Thread(){
            @Override
            public void run() {
            }

        };
            thread.start();
        }





    // 循环复制 oldList 的内容，把 oldList 补到 size 条
    private List<String> expandList(List<String> oldList,int size){
        // First loop: newList gets whole copies of oldList until it is longer than size, with at
        // most 100 copies. Second loop: oldList gets items from newList, in order, until it holds
        // size items. Example: oldList [a,b,c], size 8; newList grows 3, 6, 9 and stops; oldList
        // then gains a,b,c,a,b to give a,b,c,a,b,c,a,b. oldList is changed in place and returned;
        // if it already has size items or more, it comes back unchanged.
        List<String> newList=new ArrayList<String>();

        int i=0;
        for (i=0;i<100;i++){
            if (newList.size()>size){
                break;
            }

            newList.addAll(oldList);
        }

        // Copies from the start of newList, which begins with oldList's own order, so the pattern
        // keeps cycling, from the start again past newList's end. An empty oldList leaves newList
        // empty, and the index by its size throws.
        for (i=0;i<size;i++){
            if (oldList.size()>=size){
                break;
            }
            oldList.add(newList.get(i % newList.size()));
        }
        newList.clear();
        return oldList;
    }

 /**
  * A bean with no tag makes a new text overlay tagged with the current time in milliseconds. A
  * tagged bean updates the text and frame color of each overlay whose tag equals it, so the bean
  * must carry the same value and type that was set here; with no match, nothing changes.
  */
 private void addTextView(JyxBean  jyxBean){

     if(jyxBean.tag==null){
     final TxtTouchView imageView=new TxtTouchView(this);
        imageView.setControlLocation(2);
        imageView.setFrameColor(ContextCompat.getColor(this,jyxBean.color));
        imageView.setImageResource(R.drawable.npc_logo ,jyxBean.Txt);
        imageView.setDeleteViewOnclick(this);
        imageView.setTag(System.currentTimeMillis());
       container.addView(imageView);
         textTouchViews.add(imageView);
     }else{
             for (TxtTouchView touchView:textTouchViews
                  ) {
                 if(touchView.getTag().equals(jyxBean.tag)){
                     touchView.setImageResource(R.drawable.npc_logo ,jyxBean.Txt);
                     touchView.setFrameColor(ContextCompat.getColor(this,jyxBean.color));
                     touchView.invalidate();
                 }
             }
         }
 }
    /**
     * Message 1 starts the build; message 2 closes the loading dialog and shows the failure toast.
     * Both run on the activity's thread, since the handler was made there.
     */
    private Handler processHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    new Thread(){
                        @Override
                        public void run() {
                            frameImagePaths.clear();
                            // Only with more than one picture and a chosen music item is anything
                            // handed on to exportHandler. Otherwise the failure message is shown.
                            if (selectedPaths.size()>1&&musicBean!=null){
                                // Two frames per second of sound at frame rate 2 makes the video
                                // as long as the sound: a time_size of "15" gives 30 frame paths
                                // at 2 fps, or 15 s. A time_size that is not a whole number makes
                                // parseInt throw in this worker thread. A copy of selectedPaths is
                                // passed, so expandList leaves the thumbnail list as it is.
                                frameImagePaths=expandList(new ArrayList<>(selectedPaths), Integer.parseInt(musicBean.time_size)*2);
                                frameRate=2;
                                exportHandler.sendEmptyMessage(3);
                            } else {
                                processHandler.sendEmptyMessage(2);
                            }

                            super.run();
                        }
                    }.start();

                    break;
                case 2:
                    DialogUtil.dismissLoading();
                    ToastUtil.showToast(MadeVideoActivity.this.getBaseContext(), R.string.gif_made_fail,
                            Toast.LENGTH_LONG);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Back closes the screen only when pressed again within 2800 ms: a press at 10000 ms after one
     * at 8000 ms finishes, a first press only records its time. Every key, back or not, returns
     * true, so none reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2800) {
                // 与上次按下间隔大于2.8秒时只记录时间, 不退出
                lastBackPressTime = currentTime;

                return true;
            }
            finish();

        }
        return true;
    }


    /**
     * Any sound playing is released before every button action.
     */
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        SoundControl.getInstance(this).release();
        switch(v.getId()){
            case R.id.b1:
                intent.setClass(this, EmojeListActivity.class);
                startActivityForResult(intent,15);
                break;
            case R.id.make:
                // Without a chosen sound the build does not start; the loading dialog opened next
                // is closed by exportHandler or by processHandler's failure case.
                if (musicBean==null){
                    Snackbar.make(horizontalListView, "请添加背景音效", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return;
                }
                DialogUtil.showLoading(this);
                processHandler.sendEmptyMessage(1);
                break;
            // Removes every overlay from the screen and forgets them, including type 1 overlays
            // that have no delete button.
            case R.id.bat_1://清空
                for (ImageTouchView view:imageTouchViews){
                    container.removeView(view);
                }
                for (TxtTouchView touchView:textTouchViews){
                    container.removeView(touchView);
                }
                imageTouchViews.clear();
                textTouchViews.clear();
                break;
            case R.id.bat_2:
                // Up to 9 more pictures; the result returns under request 1 and is appended to
                // selectedPaths.
                MultiImageSelector.create().showCamera(true).count(9).multi().start(MadeVideoActivity.this, 1);
                break;
            case R.id.bat_3:

                intent.setClass(this, MusicResActivity.class);
                startActivityForResult(intent,999);
                break;
            case R.id.bat_4:
                // Switches every overlay out of editing mode.
                for (ImageTouchView view:imageTouchViews){
                    view.setEditable(false);
                }
                for (TxtTouchView touchView:textTouchViews){
                    touchView.setEditable(false);
                }
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                    }
                }.start();
                break;
            case R.id.back:

                finish();
                break;
        }


    }
    /**
     * Takes the view out of container, then out of whichever overlay list holds it. remove
     * receives a View, so it removes by object, not by index.
     */
    @Override
    public void deleteviewonclick(View view) {
        container.removeView(view);
            try {
                if (imageTouchViews.contains(view)){
                    imageTouchViews.remove(view);
                }

            }catch (Exception ex){ex.printStackTrace();}

        try {
            if (textTouchViews.contains(view)){
                textTouchViews.remove(view);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Frame paths for the next capture; frameRate is the frames per second passed with them. Both
     * are set by processHandler's worker just before it posts message 3.
     */
    List<String> frameImagePaths=new ArrayList<>();
    int frameRate;
    /**
     * Message 3 runs the capture and merge. Any other message needs a file path in msg.obj, opens
     * it in GifshowActivity and asks the media scanner to index it.
     */
    private Handler exportHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 3:

                    // Both names use the time in milliseconds; the temporary file carries a
                    // "cache" prefix so the two do not collide in the same folder.
                    String tempPath=getExternalCacheDir() + "/img_cache"+"/output/cache"+
                            System.currentTimeMillis() + ".mp4";
                    String path = getExternalCacheDir() + "/img_cache"+"/output/"
                            + System.currentTimeMillis() + ".mp4";

                     tempVideoFile = new File(tempPath);
                    // A leftover file with the same name is removed before the capture writes
                    // there.
                    if (tempVideoFile.exists()) {
                        tempVideoFile.delete();
                    }
                    Log.i("aa",tempVideoFile.getAbsolutePath()+"==========="+Double.valueOf(frameRate)+"======"+frameImagePaths.size());
                    VideoCapture.onCaptureFinished(tempVideoFile,Double.valueOf(frameRate),frameImagePaths);
                    // The listener runs when the capture ends. With a sound path, it merges and
                    // plays the result; without one, it opens the silent capture in
                    // VideoViewActivity.
                    VideoCapture.setFinishListener(new OnFinishListener(){
                        @Override
                        public void onFinish() {

                            if (musicBean!=null&&!TextUtils.isEmpty(musicBean.musicpath)){
                                ensureCacheDirs();
                                String name=AdViewUtil.getLastSegment(musicBean.musicpath);
                                // The sound file is looked up by the last segment of musicpath
                                // inside the output_audio folder under the external cache dir.
                                name=getExternalCacheDir()+"/output_audio/"+name;
                                File video=new File(path);
                                // Clears any file at the final path before the merge writes there.
                                if (video.exists()){
                                    video.delete();
                                }
                                try {
                                    String sources[] = {tempVideoFile.getAbsolutePath(),name };
                                    // The merge takes the silent capture first and the music file
                                    // second. An IOException keeps the silent capture and shows the
                                    // failure message.
                                    VideoClip.mergeVideos(sources, path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    processHandler.sendEmptyMessage(2);
                                    return;
                                }
                                    // On success the merged file is indexed by the media scanner,
                                    // the temporary capture is deleted, and the merged video plays
                                    // here.
                                    sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                            .fromFile(video)));
                                    tempVideoFile.delete();
                                    playVideo(path);
                                    DialogUtil.dismissLoading();
                                }else{
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .fromFile(tempVideoFile)));
                                Intent intent1 = new Intent();
                                intent1.putExtra("name", tempVideoFile.getAbsolutePath());
                                intent1.setClass(MadeVideoActivity.this, VideoViewActivity.class);
                                startActivity(intent1);
                                DialogUtil.dismissLoading();
                                }


                        }
                    });




                    break;
                default:
                    DialogUtil.dismissLoading();
                    String path2 = msg.obj.toString();
                    Intent intent1 = new Intent();
                    intent1.setClass(MadeVideoActivity.this, GifshowActivity.class);
                    intent1.putExtra("intentkey_value",path2);
                    startActivity(intent1);
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + path2)));
                    break;
            }

            super.handleMessage(msg);
        }
    };
    File cameraFile;
    /**
     * Both buttons release any sound playing first. Accepting opens MusicResActivity under request
     * 999, whose result sets musicBean.
     */
    private  void showBackgroundMusicDialog(){
        AlertDialog.Builder Builder=new AlertDialog.Builder(this);
        Builder.setTitle("添加视频背景声音");
        Builder.setMessage("去添加一个背景声音？");
        Builder.setPositiveButton("去", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundControl.getInstance(MadeVideoActivity.this).release();
                Intent intent1=new Intent();
                intent1.setClass(MadeVideoActivity.this, MusicResActivity.class);
                startActivityForResult(intent1,999);
            }
        });
        Builder.setNegativeButton("不添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundControl.getInstance(MadeVideoActivity.this).release();
                dialog.dismiss();
            }
        });
        Builder.show();
    }
    /**
     * Request codes: 9 camera file, 10 gallery Uri, 11 bitmap in the "data" extra, 12 text bean,
     * 10087 and 20 a new background, 999 a sound, 1 more pictures.
     */
    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            if(cameraFile!=null&&cameraFile.exists()){
                loadImage(cameraFile.getPath());
            }
        }else  if (requestCode == 10) {
            if(data!=null){
                Uri uri = data.getData();
                if (uri != null) {
                    handleImageUri(uri);
                }
            }
        }else  if (requestCode == 11) {
            try {
                // A missing extra or bitmap throws here and is only logged, so no overlay is
                // added.
                Bitmap bitmap=data.getExtras().getParcelable("data");
                final ImageTouchView imageView=new ImageTouchView(this);
                imageView.setControlLocation(2);
                imageView.setImageBitamp(bitmap);
                imageView.setDeleteViewOnclick(this);
                imageView.setFrameColor(getResources().getColor(R.color.colorPrimaryDark));
                container.addView(imageView);

                imageTouchViews.add(imageView);
            }catch (Exception exe){
                exe.printStackTrace();
            }
        }else if (requestCode==12){
            try{
                JyxBean jyxBean=(JyxBean)data.getSerializableExtra("intentkey_value");
                addTextView(jyxBean);
            }catch (Exception exe){exe.printStackTrace();}
        }else if (requestCode == 10087) {

            // A new background from this request also drops every overlay, unlike request 20,
            // which swaps only the picture.
            if (resultCode == RESULT_OK) {
                String resultFilePath = data.getStringExtra("intentkey_mark");
                if (backgroundBitmap!=null){
                    backgroundBitmap.recycle();
                    backgroundBitmap=null;
                }
                backgroundBitmap= BitmapUtil.loadBitmap(resultFilePath);
                imageView.setImageBitmap(backgroundBitmap);

                try {
                    for (ImageTouchView touchView:imageTouchViews){
                        container.removeView(touchView);
                    }
                    for (TxtTouchView touchView:textTouchViews){
                        container.removeView(touchView);
                    }
                    imageTouchViews.clear();
                    textTouchViews.clear();
                }catch (Exception ex){ex.printStackTrace();}
                                }
                            }

         else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                String resultFilePath = data.getStringExtra("intentkey_value");
                if (backgroundBitmap!=null){
                backgroundBitmap.recycle();
                    backgroundBitmap=null;
            }
               backgroundBitmap= BitmapUtil.loadBitmap(resultFilePath);
                imageView.setImageBitmap(backgroundBitmap);

                                }
                            }
        else if (requestCode==999){

                // The sound screen replies with result code 1, not RESULT_OK, and a null bean
                // keeps the earlier choice.
                if(resultCode==1){
                    final JCbean  jcbean=(JCbean)data.getSerializableExtra("name");
                    if (jcbean!=null){
                        musicBean=jcbean;
                }
        }
            }
        // Checked apart from the chain above; the picker result adds the new paths after the
        // existing ones and refreshes the thumbnail list.
        if (requestCode == 1){
                    if (resultCode == RESULT_OK) {

                        ArrayList<String> img = data.getStringArrayListExtra("select_result");
                        Log.i("aa",img+"=========cimagepaths======ss");
                        selectedPaths.addAll(img);
                        adapter.notifyDataSetChanged();
                                                    }
                    }

                            super.onActivityResult(requestCode, resultCode, data);
                        }

    /**
     * Parses the path as a Uri, attaches playback controls, starts playing and gives the view
     * focus.
     */
    private void playVideo(String path){

        Uri uri = Uri.parse(path);

        MediaController mc = new MediaController(this);

        videoView.setMediaController(mc);

        videoView.setVideoURI(uri);

        videoView.start();

        videoView.requestFocus();

    }
    /**
     * Asks the content resolver for the file path in the DATA column and loads that path. If the
     * query gives no cursor, the Uri's own path is used when that file exists. Otherwise a
     * centered toast reports that no picture was found.
     */
    protected void handleImageUri(Uri selectedImage) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if(cursor!=null){
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Both a null value and the literal text "null" count as no path.
            if(picturePath!=null&&!picturePath.equals("null")){
                loadImage(picturePath);
            }else{

                Toast toast=Toast.makeText(this, R.string.no_picture_str,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }else{

            File file=new File(selectedImage.getPath());
            if(file.exists()){
                loadImage(selectedImage.getPath());
            }else{
                Toast toast=Toast.makeText(this, R.string.no_picture_str,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }

    }

}
