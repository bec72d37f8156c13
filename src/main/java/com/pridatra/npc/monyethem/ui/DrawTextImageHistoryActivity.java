/*
 * Lists the saved drawing records from the hidden folder that DrawIngActivity writes to, and can
 * empty that folder. loadHistory reads and parses every list file on a worker thread and hands the
 * result to loadHandler. loadHandler binds it to the ListView on the main thread and closes the
 * progress dialog. The clear button asks for confirmation, deletes the folder's entries, sets
 * result 1 and closes; DrawIngActivity finishes on that result when it used request code 1.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.DrawTextHistoryAdapter;
import com.pridatra.npc.monyethem.bean.DrawImageBean;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.util.SoundControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class DrawTextImageHistoryActivity extends AppCompatActivity
        implements View.OnClickListener {

    private ListView listView;
    private DrawTextHistoryAdapter historyAdapter;
    /**
     * Shared by loadHistory and loadHandler, which cancels it once the list is bound.
     */
    ProgressDialog progressDialog;

    /**
     * Shows the dialog on the main thread, then does all file reading off it.
     */
    private void loadHistory(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.data_loading));
        progressDialog.show();
        new Thread(){
            public void run() {
                List<FileBean> list = listHistoryFiles(Environment.getExternalStorageDirectory()
                        +"/"+ DrawIngActivity.tempDirName);
                Message message = new Message();
                message.what = 1;
                message.obj = list;
                loadHandler.sendMessage(message);
            };
        }.start();
    }

    /**
     * Takes a full path, unlike DrawIngActivity.readFileContent, which joins a folder and a
     * formatted name. Each line gets a trailing newline, and read errors are printed and return
     * what was read so far.
     */
    public static String readFileContent(String filePath) {
        File f = new File(filePath);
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
     * Runs on the main thread. Each direct entry is deleted with File.delete, whose result is
     * ignored, so a non-empty subfolder would stay. Result 1 then lets the calling DrawIngActivity
     * finish too.
     */
    void clearDirectory(String dir){
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.clear_progess));
        progressDialog.show();
        File dirFile = new File(dir);
        if (!dirFile.exists())
            return;
        File files[] = dirFile.listFiles();
        if (files == null)
            return;
        for (File serverFile : files)
            serverFile.delete();
        progressDialog.cancel();
        setResult(1);
        finish();
    }

    /**
     * Only plain files whose names contain no '.' count as list files, so the .jpg images in the
     * same folder are skipped. Each kept file is parsed as a JSON array of DrawImageBean.
     * File.listFiles gives no fixed order, so the history order follows the file system. A missing
     * or unlistable folder yields an empty list.
     */
    List<FileBean> listHistoryFiles(String dir){
        List<FileBean> list = new ArrayList<FileBean>();
        File dirFile = new File(dir);
        if (!dirFile.exists()){
            return list;
        }
        File files[] = dirFile.listFiles();
        if (files == null){
            return list;
        }
        for (File serverFile : files){
            FileBean fileBean = new FileBean();
            if(serverFile.isDirectory()||TextUtils.isEmpty(serverFile.getName())
                    ||TextUtils.isEmpty(serverFile.getAbsolutePath())||serverFile.getName().contains(".")){
                continue;
            }
            fileBean.filename = serverFile.getName();
            Log.i("aa",fileBean.filename+"=================");
            fileBean.path = serverFile.getAbsolutePath();
            String strFile = readFileContent(serverFile.getAbsolutePath());
            Log.i("aa",strFile);
            List<DrawImageBean> drawImageBeans = JSON.parseArray(strFile, DrawImageBean.class);
            fileBean.drawImageBeenlist = drawImageBeans;
            list.add(fileBean);
        }
        return  list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.clear:
                SoundControl.getInstance(this).release();
                // Nothing is deleted until the positive button is pressed; the negative button
                // only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.tip_title))
                        .setMessage(R.string.delete_file_tip)
                        .setNegativeButton(R.string.delete_flase,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(R.string.delete_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        clearDirectory(Environment.getExternalStorageDirectory()
                                                +"/"+ DrawIngActivity.tempDirName);
                                    }
                                })
                        .show();
                break;
            case R.id.back:
                SoundControl.getInstance(this).release();
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the no-title request comes before setContentView.
        setnotififull();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ui);
        listView = (ListView) findViewById(R.id.listview);
        historyAdapter = new DrawTextHistoryAdapter();
        historyAdapter.setactivity(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        loadHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa","stop");
    }
    @SuppressLint("InlinedApi")
    public void setnotififull(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Created on the main thread, so the list built by the worker thread is bound on the UI
     * thread.
     */
    private Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                List<FileBean> list = (List<FileBean>) msg.obj;
                historyAdapter.setdata(list);
                listView.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                try {
                    // Scrolls to the last entry; with an empty list this asks for position -1, and
                    // any exception is printed so the dialog below still closes.
                    listView.setSelection(historyAdapter.getCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();}
                if(progressDialog!=null) progressDialog.cancel();
            }
        };
    };
}
