/*
 * Lists the videos in the shared media store as a grid and lets one be chosen as a live wallpaper.
 * onActivityCreated shows a loading dialog and starts VideoLoadThread, which queries the videos
 * and their thumbnails off the main thread and posts the list to the handler. The handler fills
 * the adapter, attaches it and dismisses the dialog. A context-menu action on an item stores its
 * path and opens the system live-wallpaper picker with one of two wallpaper services, switching
 * between them through a stored flag. A dialog explains wallpaper setup until the user
 * acknowledges it.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.Service.VideoWallpaper2Service;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.adapter.AudioAdapter;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class LoacalVideoFragment extends Fragment {
    View rootView;

    GridView gridView;
    AudioAdapter adapter;

    /**
     * initViews runs from onCreateView, so the grid and adapter exist before onActivityCreated
     * starts the load.
     */
    private void initViews(){
        gridView = rootView.findViewById(R.id.gview);
        adapter=new AudioAdapter();
        adapter.setactivity(getActivity());

    }

    public static LoacalVideoFragment newInstance() {
        LoacalVideoFragment fragment = new LoacalVideoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * Created with the fragment on the main thread, so messages from VideoLoadThread are handled
     * there; this is the only place the loading dialog is dismissed.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adapter.setdata((ArrayList<FileBean>) msg.obj);
            gridView.setAdapter(adapter);
            DialogUtil.dismissLoading();
            super.handleMessage(msg);
        }
    };

    private void showWallpaperToast(){
        // Nothing is shown while the "setwarpp_toast" preference reads false; pressing the button
        // sets it to false, so the dialog stops appearing.
        if(!Sharedpreference.getinitstance(getActivity()).getBoolean("setwarpp_toast")){
            return;
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        AlertDialog dialog= builder.setMessage(R.string.mp4_set_warpper_toast)
                .setPositiveButton(R.string.know_ago, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Sharedpreference.getinitstance(getActivity()).setboolean("setwarpp_toast",false);
                    }
                }).create();
        dialog.show();
    }


    void loadVideos(){
        // The dialog is shown before the thread starts and stays up until the handler receives the
        // list.
        DialogUtil.showLoading(getActivity());
        new VideoLoadThread().start();
    }

    public void setWallpaper(String filePath){
        // The chosen path is stored under "wallpaper_url" before the picker opens.
        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url",filePath);
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The stored flag picks the service and is flipped on each call: with 0,
        // VideoWallpaperService is offered and the flag becomes 1, and the next call offers
        // VideoWallpaper2Service and sets it back to 0.
        if(Sharedpreference.getinitstance(getActivity()).getint(Constant.wallpaperKey)==0) {
            Sharedpreference.getinitstance(getActivity()).setint(Constant.wallpaperKey,1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        }
        else {
            Sharedpreference.getinitstance(getActivity()).setint(Constant.wallpaperKey,0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaper2Service.class.getCanonicalName()));
        }
        // Started from the fragment, so any result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, 8008);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadVideos();
        showWallpaperToast();
    }

    class VideoLoadThread extends Thread{
        // taken on the thread that starts the load: the fragment may have left its activity by the
        // time run() reads it
        final Context context = getActivity().getApplicationContext();
        @Override
        public void run() {
            // each load fills a list of its own, handed to the adapter on the main thread
            List<FileBean> files = new ArrayList<>();

            // Without mounted external storage, the thread returns without posting anything.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))	// 判断sdcard是否存在
            {
                return;
            }

            ContentResolver cr = context.getContentResolver();

            Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;	// 外存卡

            Cursor cursor = cr.query(mImageUri, null, null, null, null);

            // A null cursor still posts the empty list, so the handler runs and the dialog is
            // dismissed.
            if(cursor == null)
            {
                Message message=new Message();
                message.obj=files;
                handler.sendMessage(message);
                return;
            }
            // With no rows the cursor is already after the last row, so the loop body never runs
            // and an empty list is posted.
            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                // Column indexes are looked up for each row; getColumnIndexOrThrow throws
                // IllegalArgumentException if a column is missing.
                int column_index_title = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
                int column_index_path = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);

                int column_index_size = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
                int column_index_time = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
                int column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);

                String title = cursor.getString(column_index_title);
                String path = cursor.getString(column_index_path);
                long size = cursor.getLong(column_index_size);	// 获取文件byte大小
                // The duration column is read as an int and stored in bean.time.
                long dates = cursor.getInt(column_index_time);
                int id = cursor.getInt(column_index_id);	// 为了获取视频缩略图地址而查询
                String[] possj=new String[]{"" + id};

                String[] projection = { MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };

                // A second query per video looks up its thumbnail row by VIDEO_ID, and that cursor
                // is closed whether or not a row was found.
                Cursor cursorThumb = context.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", possj, null);

                String img_path = "";

                if(cursorThumb != null && cursorThumb.moveToFirst())
                {
                    img_path = cursorThumb.getString(cursorThumb.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                }
                if (cursorThumb != null) {
                    cursorThumb.close();
                }

                FileBean bean=new FileBean();
                bean.path=path;
                bean.filename=title;
                bean.size=size;
                bean.time=dates;
                // Rows are appended to this load's list, so a second load shows each video once.
                files.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
            Message message=new Message();
            message.obj=files;
            handler.sendMessage(message);

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Expects the menu item's action view to carry the FileBean as its tag; only the
        // action_share_qq item sets the wallpaper.
        FileBean bean=(FileBean) item.getActionView().getTag();
        int id=item.getItemId();
        if(id==R.id.action_share_qq){
            setWallpaper(bean.path);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; initViews then uses this same rootView to find the grid.
        rootView = (View) inflater.inflate(R.layout.gridview_ui,null);

        initViews();

        return rootView;
    }
}
