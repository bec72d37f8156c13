/*
 * Lists JCbean audio entries with a name and duration, and acts on taps on either the whole row or
 * the play icon. The adapter is the single click listener, and each tapped view's tag is its row's
 * bean. playOrDownload looks in the external cache folder output_audio for a file named after the
 * last segment of musicpath. If no such file exists, it downloads one there with FinalHttp first.
 * A row tap hands the bean back to the calling activity and finishes it, while a play tap starts
 * PlayerService on the local file.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.ui.PlayerService;
import com.pridatra.npc.monyethem.util.AdViewUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MusicAdapter extends JAdapter implements View.OnClickListener {
    private CacheView cacheView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.music_item_ui, null);
            cacheView = new CacheView();
            cacheView.imageOne =(ImageView) convertView.findViewById(R.id.play);
            cacheView.R1 =(RelativeLayout) convertView.findViewById(R.id.R1);
            cacheView.T1 =(TextView) convertView.findViewById(R.id.name);
            cacheView.T2 =(TextView) convertView.findViewById(R.id.size);
            convertView.setTag(cacheView);
        }else{
            cacheView=(CacheView)convertView.getTag();
        }
        JCbean jCbean =(JCbean) data.get(position);
        // Tags and listeners are set again on every bind because rows are recycled, so a tap
        // always reaches the bean currently shown.
        cacheView.imageOne.setTag(jCbean);
        cacheView.imageOne.setOnClickListener(this);
        cacheView.R1.setTag(jCbean);
        cacheView.R1.setOnClickListener(this);
        cacheView.T1.setText(jCbean.name);
        // The duration is shown with a prefix and two quote marks, so a time_size of 45 reads
        // "时长：45''".
        cacheView.T2.setText("时长："+jCbean.time_size+"''");
        return convertView;
    }



    @Override
    public void onClick(View v) {
        JCbean jCbean =(JCbean)v.getTag();
        String path = jCbean.musicpath;
        // The last path segment names the cached copy, so an entry saved on an earlier tap passes
        // file.exists() and is not downloaded again.
        String filename = AdViewUtil.getLastSegment(path);
        switch (v.getId()){
            case R.id.R1:
                playOrDownload(jCbean, path, filename,0);
                break;
            case R.id.play:
                playOrDownload(jCbean, path, filename,1);
                break;
        }
    }

    // mode 1 plays the cached file, any other mode returns the item to the calling activity
    private void playOrDownload(final JCbean jCbean, String path, final String filename, final int i) {
        // The same folder and name serve both as the existence check and as the download target,
        // so a finished download is found on the next tap.
        File file = new File(activity.getExternalCacheDir() + "//output_audio/" + filename);
        final Intent intent = new Intent();
        if (file.exists()) {
            Log.i("aa", "file===exist========" + file.getAbsolutePath());
            if(i!=1) {
                intent.putExtra("name", jCbean);
                // Result code 1 with the bean under "name" is what the calling activity receives
                // once this one finishes.
                activity.setResult(1, intent);
                activity.finish();
            }else {
                intent.putExtra("url", file.getAbsolutePath());
                intent.putExtra("MSG", 0);
                intent.setClass(activity, PlayerService.class);
                activity.startService(intent);
            }
        } else {
            FinalHttp finalHttp = new FinalHttp();
            // The download is asynchronous, so the callback repeats the mode check itself. That is
            // why jCbean, filename and i are final.
            finalHttp.download(path, activity.getExternalCacheDir() + "//output_audio/" + filename, new AjaxCallBack<File>() {
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    Log.i("aa", "=====down=2===" + file.getPath());
                    Intent intent = new Intent();
                    if(i!=1) {
                        intent.putExtra("name", jCbean);
                        activity.setResult(1, intent);
                        activity.finish();
                    }else {
                        intent.putExtra("url", file.getAbsolutePath());
                        intent.putExtra("MSG", 0);
                        intent.setClass(activity, PlayerService.class);
                        activity.startService(intent);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Log.i("aa", strMsg+"===========");
                }
            });
        }
    }
}
