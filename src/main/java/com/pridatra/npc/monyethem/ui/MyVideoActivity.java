/*
 * Lists the user's own generated videos in a grid and lets them play, delete, publish or send each
 * one to QQ or WeChat. VideoScanThread reads the device video media store off the main thread,
 * keeps only paths containing "img_cache/output", caches a thumbnail for each, and posts the list
 * to listHandler, which fills the adapter on the main thread. Publishing needs a stored OpenId;
 * without one, a WeChat or QQ login fills the shared fields openId, sex, nickname and avatarUrl,
 * and loginHandler message 1 then uploads them to the server. WeChat login is finished in
 * onPostResume from an auth code left in MuenActivity.pendingAuthCode.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jyx.bean.BaseNavigationBean;
import com.jyx.uitl.HandleFile;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.AudioAdapter;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by the scan thread; this same list reference is sent as msg.obj to listHandler once
     * scanning ends.
     */
    List<FileBean> videoList = new ArrayList<FileBean>();
    private GridView gridView;
    private AudioAdapter adapter;
    /**
     * Built while the activity is constructed, so messages run on the main thread, where touching
     * the adapter and grid is allowed. It also dismisses the loading dialog that loadVideos
     * opened.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setdata((ArrayList<FileBean>) msg.obj);
            gridView.setAdapter(adapter);
            DialogUtil.dismissLoading();
            // An empty result sends the user off to create a video instead of leaving a blank
            // grid.
            if (adapter.getdata().size() == 0) {
                showNoVideoDialog();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * On completion it logs the response and shows the share-success dialog; cancel and warnings
     * are ignored.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object o) {
            Log.i("aa", "onComplete: " + o.toString());
            showShareSuccessDialog();
        }

        @Override
        public void onError(UiError uiError) {
            Log.i("aa", "onError: " + uiError.errorMessage);
        }

        @Override
        public void onWarning(int i) {
        }
    };
    private ActionBar actionBar;
    private IWXAPI wxApi;

    private void shareToWechatTimeline(File videoFile) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
            } else {
                uri = Uri.fromFile(videoFile);
            }

            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The only button releases sound, opens HomeEmojeActivity and finishes this screen, so Back
     * does not return to the empty grid.
     */
    private void showNoVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("你还没有创建视频请先去创建视频.");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundControl.getInstance(MyVideoActivity.this).release();
                Intent it = new Intent();
                it.setClass(MyVideoActivity.this, HomeEmojeActivity.class);
                startActivity(it);
                finish();
            }
        });
        builder.show();
    }

    /**
     * WeChat is the positive button and QQ the negative one. Both release sound before starting a
     * login flow.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("你还没有登陆，请选择");
        builder.setPositiveButton("微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundControl.getInstance(MyVideoActivity.this).release();
                loginWithWechat();

            }
        });
        builder.setNegativeButton("QQ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundControl.getInstance(MyVideoActivity.this).release();
                // Must run before tencent.login, because it creates the tencent instance and the
                // qqLoginListener passed on the next line; the QQ result returns through
                // onActivityResult.
                initTencentLogin();
                tencent.login(MyVideoActivity.this, "all", qqLoginListener);
            }
        });
        builder.show();
    }

    private void showShareSuccessDialog() {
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
     * Trades the WeChat auth code for an access_token and openid through the OAuth endpoint, then
     * chains straight into fetchWechatUserInfo with both values.
     */
    private void fetchWechatToken(String authCode) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + authCode + "&grant_type=authorization_code";
        FinalHttp http = new FinalHttp();
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                String token = object.getString("access_token");
                String openId = object.getString("openid");


                fetchWechatUserInfo(token, openId);
            }
        });
    }

    /**
     * Fetches the WeChat profile, stores it in the shared login fields and posts message 1 so
     * loginHandler uploads it. A parse exception is only logged, and then no message is sent.
     */
    private void fetchWechatUserInfo(String token, String openId) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        FinalHttp http = new FinalHttp();
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                    // Qualified with MyVideoActivity.this because the openId parameter of this
                    // method shadows the field.
                    MyVideoActivity.this.openId = object.getString("openid");
                    // Sex 1 maps to "男"; any other value, including 0 or a missing key (which
                    // concatenates to "null"), maps to "女".
                    sex = object.getInteger("sex") + "";
                    if (sex.equals("1")) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                    nickname = object.getString("nickname");
                    avatarUrl = object.getString("headimgurl");
                    loginHandler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Registers the app with the WeChat SDK and, if WeChat is installed, asks for an
     * snsapi_userinfo auth code. The code comes back to onPostResume through
     * MuenActivity.pendingAuthCode.
     */
    private void loginWithWechat() {
        String appid = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(this, appid, true);
        wxApi.registerApp(appid);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    /**
     * Parameters are final so the anonymous callback can capture them. The loading dialog is
     * dismissed on both success and failure.
     */
    private void uploadUserInfo(final String openId, final String sex, final String nickname, final String avatarUrl) {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("image", avatarUrl);
        params.put("sex", sex);
        Log.i("aa", openId + "======" + nickname + "======" + avatarUrl + "=========" + sex);
        http.post("http://app.example/videos_user_insertVideouser.php?", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("aa", s + "============reback");
                BaseNavigationBean object = JSON.parseObject(s, BaseNavigationBean.class);
                int code = object.code;
                DialogUtil.dismissLoading();
                // Server codes 1 and 2 both count as success. Only then are the values stored, and
                // the "OpenId" key is what action_publish checks to skip the login dialog.
                if (code == 1 || code == 2) {
                    Sharedpreference.getinitstance(MyVideoActivity.this).setstring("OpenId", openId);
                    Sharedpreference.getinitstance(MyVideoActivity.this).setstring("sex", sex);
                    Sharedpreference.getinitstance(MyVideoActivity.this).setstring("nickname", nickname);
                    Sharedpreference.getinitstance(MyVideoActivity.this).setstring("user_image", avatarUrl);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i("aa", strMsg + "============reback");
                DialogUtil.dismissLoading();
            }
        });
    }

    private void shareVideoToWechat(File videoFile) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
            } else {
                uri = Uri.fromFile(videoFile);
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls requestWindowFeature, which must run before any content view is set, so it comes
        // ahead of super.onCreate and setContentView.
        setnotififull();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_ui);
        gridView = (GridView) findViewById(R.id.gview);
        // The adapter exists before the scan starts, because listHandler writes into it when
        // results arrive.
        adapter = new AudioAdapter();
        adapter.setactivity(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.muen_title_4);
        initTencent();
        loadVideos(getExternalCacheDir().getPath());
        // A tap opens VideoViewActivity, passing the video file path as the "name" extra.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                it.putExtra("name", ((FileBean) adapter.getdata().get(position)).path);
                it.setClass(MyVideoActivity.this, VideoViewActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Consumes a WeChat auth code left in a static field. Clearing it afterwards stops a second
     * resume from exchanging the same code again. The loading dialog shown here is dismissed by
     * uploadUserInfo.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!TextUtils.isEmpty(MuenActivity.pendingAuthCode)) {
            DialogUtil.showLoading(MyVideoActivity.this);
            fetchWechatToken(MuenActivity.pendingAuthCode);
            MuenActivity.pendingAuthCode = null;
        }

    }

    /**
     * Replaces tencent with a new instance on every call and builds both QQ listeners. The login
     * listener must exist before tencent.login and onActivityResult use it.
     */
    public void initTencentLogin() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqLoginListener = new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object response) {
                // The QQ SDK delivers the login response as an org.json JSONObject, not the
                // fastjson type used for WeChat.
                JSONObject jo = (JSONObject) response;
                Log.e("COMPLETE:", jo.toString());
                try {
                    openId = jo.getString("openid");
                    accessToken = jo.getString("access_token");
                    String expires = jo.getString("expires_in");
                    // Stores openid and token on tencent, because the UserInfo request in
                    // onActivityResult is built from tencent.getQQToken().
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(accessToken, expires);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onWarning(int i) {

            }
        };

        // Fills nickname, sex and avatarUrl from the QQ profile and posts message 1 to
        // loginHandler. QQ already sends gender as text, so no mapping is needed as on the WeChat
        // path.
        qqUserInfoListener = new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) o;
                    Log.i("JO:", jo.toString());
                    // getInt throws when "ret" is missing, so such a response skips every field
                    // update. The empty catch swallows that case silently.
                    jo.getInt("ret");
                    nickname = jo.getString("nickname");
                    sex = jo.getString("gender");
                    avatarUrl = jo.getString("figureurl_qq_2");
                    Message msg = new Message();
                    msg.obj = jo.getString("figureurl_qq_2");
                    msg.what = 1;
                    loginHandler.sendMessage(msg);

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onWarning(int i) {

            }
        };
    }

    /**
     * Shared by initTencent, initTencentLogin and onActivityResult. Whichever of the two init
     * methods ran last owns the instance.
     */
    Tencent tencent;
    String accessToken;
    String openId;
    String sex;

    /**
     * Static, so these values outlive this activity instance and are shared across all instances.
     * Both login paths overwrite them.
     */
    public static String nickname;
    public static String avatarUrl;
    IUiListener qqLoginListener;
    IUiListener qqUserInfoListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ login request
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            // Hands the QQ login result to the SDK, which reports it to qqLoginListener. Only
            // after that does the user-info request start.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
            Tencent.handleResultData(data, qqLoginListener);
            UserInfo info = new UserInfo(this, tencent.getQQToken());
            info.getUserInfo(qqUserInfoListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int state = 0;
    /**
     * what 1 is posted by both login paths; it uploads when an openId is present and otherwise
     * shows an "app not authorized" snackbar. what 0 expects a JSONObject in msg.obj and only
     * updates nickname.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject jo = (JSONObject) msg.obj;
                if (jo.has("nickname")) {
                    try {
                        nickname = jo.getString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                Log.i("aa", "info===" + nickname + "===" + avatarUrl + "===" + accessToken + "====" + openId + "===" + sex);
                if (TextUtils.isEmpty(openId)) {
                    Snackbar.make(findViewById(R.id.gview), "应用未授权", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    uploadUserInfo(openId, sex, nickname, avatarUrl);
                }

            }
        }
    };

    /**
     * Only the view with id back reacts: it releases sound and closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            SoundControl.getInstance(this).release();
            finish();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The FileBean comes from the tag on the menu item's action view, so whoever builds the
        // menu must set that tag.
        FileBean cur = (FileBean) item.getActionView().getTag();
        File file = new File(cur.path);
        switch (item.getItemId()){

            case R.id.action_delete:
                try {
                    // Deletes the file, then its media store row matched on DATA equal to the
                    // absolute path, so the next scan no longer lists it.
                    file.delete();
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Runs even if deletion threw, so the grid entry is removed either way.
                adapter.getdata().remove(cur);
                adapter.notifyDataSetChanged();
                break;
            case R.id.action_publish:
                    // Read fresh from preferences each time, so a login stored by uploadUserInfo
                    // takes effect without a restart.
                    openId = Sharedpreference.getinitstance(this).getstring("OpenId");
                    if (TextUtils.isEmpty(openId)) {
                        showLoginDialog();
                    } else {

                        Intent intent = new Intent();
                        // Passes the whole FileBean, which the putExtra overloads accept only as
                        // Serializable or Parcelable.
                        intent.putExtra("name",cur);
                        intent.setClass(this,ShareVideoActivity.class);
                        startActivity(intent);

                    }
                break;
            case R.id.action_share_qq:
                    shareToQq(cur.path);

                break;

            // QZone shares the same QQ send path as plain QQ.
            case R.id.action_share_qqzone:
                  shareToQq(cur.path);

                break;

            case R.id.action_wechat:
                shareVideoToWechat(file);
                break;
            case R.id.action_wechatmoment:
                shareToWechatTimeline(file);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Scans every video in the external media store. If storage is not mounted, nothing is posted
     * and the list stays as it was.
     */
    class VideoScanThread extends Thread {
        public void run() {
            // 外部存储可用时查询媒体库
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getApplicationContext().getContentResolver();

                Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, null);
                // A null cursor still posts the current list, so the UI gets its callback and the
                // loading dialog is closed.
                if (mCursor == null) {
                    Message msg = new Message();
                    msg.obj = videoList;
                    listHandler.sendMessage(msg);
                    return;
                }
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // 获取视频的名称
                    String name = mCursor
                            .getString(
                                    mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    // 获取视频的路径
                    String path = mCursor
                            .getString(
                                    mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // 获取视频的大小
                    long size = mCursor
                            .getLong(
                                    mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Read with getInt and widened to long; it only feeds the log line.
                    long duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String[] selectionArgsThumb = {id + ""}; // 按视频ID检索缩略图
                    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                    // Looks up the thumbnail row for this video ID.
                    Cursor thumbCursor = getApplicationContext().getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=?", selectionArgsThumb, null);
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    }
                    // Closed whether or not a row matched, so one cursor per video is never left
                    // open.
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }

                    Log.i("aa", name + "=============" + path + "==========" + size + "====" + duration);
                    // 只保留本应用输出目录中的视频
                    if (path.contains("img_cache/output")) {
                        FileBean fb = new FileBean();
                        fb.path = path;
                        fb.filename = name;
                        // The thumbnail is cached under img_cache in the external cache directory,
                        // named from the video title. An existing file is reused, so frame
                        // extraction runs once per name.
                        String savePath = getExternalCacheDir() + "/img_cache/" + AdViewUtil.parseAdId(name);
                        File imgFile = new File(savePath);
                        if (!imgFile.exists()) {
                            Bitmap bit = extractVideoFrame(path);
                            if (bit != null) {
                                HandleFile.getinstance().SaveHostSreecn(bit, savePath);
                            } else {
                                // When no frame can be read, the error icon is saved instead, so
                                // every listed video still gets an image file.
                                bit = BitmapFactory.decodeResource(getResources(), R.mipmap.error_icon);
                                HandleFile.getinstance().SaveHostSreecn(bit, savePath);
                            }
                        }
                        fb.imagepath = savePath;
                        videoList.add(fb);

                    }
                    mCursor.moveToNext();
                }
                // Closed before posting, since the handler only needs the list.
                mCursor.close();
                Message msg = new Message();
                msg.obj = videoList;
                listHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Shows the loading dialog on the caller's thread before the scan starts; listHandler closes
     * it when results arrive.
     */
    void loadVideos(String album_id) {
        DialogUtil.showLoading(this);
        new VideoScanThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Creates the Tencent instance only if none exists yet, using the activity as context;
     * initTencentLogin later replaces it unconditionally.
     */
    protected void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    /**
     * Hides the title bar. API 19 and up get a translucent status bar, older versions set the
     * translucent navigation flag instead.
     */
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        } else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Returns a frame from the video at the given path, or null if the retriever rejects the path
     * or cannot decode it. The retriever is released in finally on every path.
     */
    public Bitmap extractVideoFrame(String mVideoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // With no time argument, the retriever returns a frame it picks itself.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Sends the video to QQ's JumpActivity using the same URI rule as the WeChat senders, wrapped
     * in a chooser titled "发送".
     */
    public void shareToQq(String shareVideoPath) {
        File videoFile = new File(shareVideoPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        Intent intent = new Intent(Intent.ACTION_SEND); // "android.intent.action.SEND"
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        startActivity(Intent.createChooser(intent, "发送"));
    }
}
