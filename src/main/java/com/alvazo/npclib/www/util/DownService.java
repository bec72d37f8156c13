/*
 * Downloads an apk through the system DownloadManager and installs it once the download completes.
 * onStartCommand reads the request from the "value" extra, either a bare url or a map holding
 * apkname and path, sets apkName and calls startDownload, which clears any old file and enqueues
 * the request. The download id lives both in the downloadId field and in shared preferences, so a
 * recreated service can query the earlier download. Progress flows from
 * DownloadManagerPro.queryProgress through updateProgress as a message to MyHandler, and
 * CompleteReceiver checks the finished id against downloadId before calling installApk. onCreate
 * must run first, as it creates the handler, manager and receiver the rest rely on.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DownService extends Service {
    /**
     * Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14" and 2.0 gives "2".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private DownloadManagerPro downloadManagerPro;
    private MyHandler handler;
    /**
     * Zero until a download is enqueued or a saved id is loaded; CompleteReceiver ignores
     * broadcasts carrying any other id.
     */
    private long downloadId = 0;
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver changeObserver;
    private DownloadManager downloadManager;
    /**
     * File name including the .apk suffix; CompleteReceiver appends it to the public apk folder to
     * find the file to install.
     */
    private String apkName;
    @SuppressLint("NewApi")
    private void startDownload(String name,String url) {

        File path = new File(Environment.getExternalStoragePublicDirectory("NpcPanda/apk").getPath());
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }
        // Removes a file left under apkName so the new download can take the same name the
        // completion receiver installs from; a failed delete is only logged.
        try {
            String apkFileUrl = Environment.getExternalStoragePublicDirectory("NpcPanda/apk").getPath()
                    + File.separator + apkName;
            File apkFile = new File(apkFileUrl);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置存储文件路径，存放在外部公共目录下
        request.setDestinationInExternalPublicDir("NpcPanda/apk", name + ".apk");
        request.setTitle(name);
        request.setDescription(name+"正在下载...");
        //显示下载通知，完成后保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Kept out of the system downloads list; roaming networks are allowed.
        request.setVisibleInDownloadsUi(false);
        request.setAllowedOverRoaming(true);
        //文件类型
        request.setMimeType("application/vnd.android.package-archive");
        // Saving the id to preferences lets onStartCommand read it again after the service is
        // recreated; progress is then queried once right away.
        downloadId = downloadManager.enqueue(request);
        SharedpreferenceUtils.getInstance(this).putLong("downloadId",downloadId);
        updateProgress();
    }

    // 下载进行中（运行、暂停、等待）
    public static boolean isDownloadingStatus(int status) {
        return status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING;
    }

    /**
     * Receives messages from updateProgress: what is 0, arg1 the bytes so far, arg2 the total size
     * and obj the boxed status.
     */
    public class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int status = (int) msg.obj;

                LogUtil.log("jzj","status==="+status);

                if (isDownloadingStatus(status)) {
                    // A total below zero while the status still counts as in progress is treated
                    // as a download error and shown as a toast.
                    if (msg.arg2 < 0) {

                        ToastShowUtil.show(DownService.this,"下载异常");

                    }
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    LogUtil.log("jzj","DownloadManager.STATUS_SUCCESSFUL");
                }
            }

        }
    }

    /**
     * Acts only when the broadcast's id equals downloadId and the manager reports
     * STATUS_SUCCESSFUL; it then installs from the public apk folder joined with apkName.
     */
    public class CompleteReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {


            LogUtil.log("jzj", "====CompleteReceiver");

            // A broadcast without the id extra yields -1.
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownLoadId == getDownloadId(DownService.this)) {

                if (getDownloadManagerPro(DownService.this).queryStatus(getDownloadId(DownService.this)) == DownloadManager.STATUS_SUCCESSFUL) {

                    String apkFileUrl = Environment.getExternalStoragePublicDirectory("NpcPanda/apk").getPath()
                            + File.separator + getApkName(DownService.this);
                    installApk(context,apkFileUrl);


                    LogUtil.log("jzj","install");
                }
            }

        }

    }

    /**
     * These static accessors read a given service's fields; the inner classes use them to reach
     * the outer instance's state.
     */
    public static MyHandler getHandler(DownService downService) {
        return downService.handler;
    }

    public static long getDownloadId(DownService downService) {
        return downService.downloadId;
    }

    public static DownloadManagerPro getDownloadManagerPro(DownService downService) {

        return downService.downloadManagerPro;
    }

    public static String getApkName(DownService downService) {

        return downService.apkName;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void installApk(Context mContext,String fileUri) {
        LogUtil.log("jzj", "fileUri===" + fileUri);
        // An empty path does nothing; any Throwable, such as a missing file provider setup, is
        // caught and shown as an install-failed toast.
        if (!TextUtils.isEmpty(fileUri)) {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                File file = new File(fileUri);

                // 兼容版本
                // 安卓7.0以上需做适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Build.VERSION_CODES.N=24
                    // From API 24 the file is shared as a content URI with read permission granted
                    // to the installer, since plain file URIs can't be passed to other apps there.
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // 从非Activity的Context启动需要新任务栈
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtil.log("jzj", "mContext.getPackageName()===" + mContext.getPackageName());
                    // The authority is the package name plus ".fileprovider", which must match a
                    // provider declared for the app or getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(
                            mContext,
                            mContext.getPackageName() + ".fileprovider",
                            file);
                    LogUtil.log("jzj", "contentUri===" + contentUri.getPath());
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    //兼容8.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Build.VERSION_CODES.O=26
                        // From API 26, without install permission the user is sent to the settings
                        // screen and the method returns; nothing here retries the install
                        // afterwards.
                        boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            openUnknownSourcesSettings(mContext);
                            return;
                        }
                    }
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                LogUtil.log("jzj", "mContext.getPackageManager().queryIntentActivities(intent, 0).size()===" + mContext.getPackageManager().queryIntentActivities(installIntent, 0).size());
                // Starts the installer only when some activity resolves the intent, so an
                // unmatched intent is dropped instead of throwing ActivityNotFoundException.
                if (mContext.getPackageManager().queryIntentActivities(installIntent, 0).size() > 0) {
                    mContext.startActivity(installIntent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ToastShowUtil.show(mContext, "安装失败");
            }
        }
    }


    public class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Change callbacks run on the service's handler, so this constructor needs the handler
            // onCreate creates just before it.
            super(DownService.getHandler(DownService.this));
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         *
         * @param selfChange 此值意义不大, 一般情况下该回调值false
         */
        @Override
        public void onChange(boolean selfChange) {
            // Each change re-queries the download and sends fresh progress to the handler.
            updateProgress();

        }
    }

    /**
     * Relies on downloadManagerPro and handler from onCreate; calling it before onCreate throws
     * NullPointerException.
     */
    public void updateProgress() {

        int[] result = downloadManagerPro.queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(0, result[0], result[1], result[2]));
    }

    public HashMap<String,String> intentValues;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new MyHandler();
        //下载管理类
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 自定义下载类
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        // 下载信息内容观察者
        changeObserver = new DownloadChangeObserver();
        // 注册下载完成广播接收器
        completeReceiver = new CompleteReceiver();
        // One receiver instance handles both actions, so it is registered once per filter.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.log("jzj","=onStartCommand==");

        if (intent != null && intent.getSerializableExtra("value") instanceof String) {
            // The app hands on the bare url: the apk is named after the url's file.
            String url = intent.getStringExtra("value");
            HashMap<String, String> value = new HashMap<>();
            // For ".../files/game.apk" the last segment is "game.apk", giving apkname "game";
            // replace removes every ".apk" in the segment, not just a trailing one.
            value.put("apkname", Uri.parse(url).getLastPathSegment().replace(".apk", ""));
            value.put("path", url);
            // The map replaces the String extra so the check below sees the same shape either way.
            intent.putExtra("value", value);
        }
        // With no intent or no map under "value", nothing is downloaded and the default start
        // result is returned.
        if (intent == null || (intentValues = (HashMap<String, String>) intent.getSerializableExtra("value")) == null)
            return super.onStartCommand(intent, flags, startId);

        // Loads the id saved by an earlier startDownload and reports that download's state before
        // the new request replaces it.
        downloadId = SharedpreferenceUtils.getInstance(this).getLong("downloadId");
        updateProgress();
        // Set before startDownload because that method deletes the old file by this name.
        apkName = intentValues.get("apkname")+".apk";

        startDownload(intentValues.get("apkname"),intentValues.get("path"));

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns null.
        return null;
    }
}
