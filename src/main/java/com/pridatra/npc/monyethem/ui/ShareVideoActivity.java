/*
 * Publishes a video file with a title. The ok button checks the title, then upload builds a
 * multipart form (uid from the stored OpenId, the title, and the file as video/mp4) and posts it
 * with OkHttp under a device-info header. OkHttp's result goes through HttpMannanger's callback
 * helpers to the local HttpCallBack. That callback closes the progress dialog, shows the server's
 * msg and finishes the screen on success.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.FileBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.UrlHead;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Publishes a made video ("name": FileBean) under a title: it is uploaded with the user's id and
 * waits for review.
 */
public class ShareVideoActivity extends AppCompatActivity {
    private EditText titleView;
    private FileBean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editcomment_ui);
        getSupportActionBar().setTitle(R.string.u_pblish_);
        // Must carry a path, because upload reads video.path when the title is sent.
        video = (FileBean) getIntent().getSerializableExtra("name");
        titleView = (EditText) findViewById(R.id.editView);
        titleView.setHint("给视频起个标题");
        findViewById(R.id.closelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title of only spaces trims to empty and is refused.
                String title = titleView.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast(ShareVideoActivity.this, "请输入标题", 2000);
                } else {
                    upload(title);
                }
            }
        });
    }

    private void upload(String title) {
        // Shown before the request; each of callBack's three methods dismisses it.
        ProgressBarUitl.getInstance().showDialog(this, "正在上传...");
        File file = new File(video.path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", Sharedpreference.getinitstance(this).getstring("OpenId"))
                .addFormDataPart("title", title)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file))
                .build();
        Request request = new Request.Builder().url("http://video-api.example/video/uploadVideo.php")
                .addHeader("header", UrlHead.getInstance().buildDeviceInfoJson(this)).post(body).build();
        final HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                ProgressBarUitl.getInstance().dismissDialog();
                UrlBackDataBean bean = JSON.parseObject(data.toString(), UrlBackDataBean.class);
                // msg is shown for both outcomes; only a true J_return finishes the screen.
                ToastUtil.showToast(ShareVideoActivity.this, bean.J_data.msg, 2000);
                if (bean.J_return) {
                    finish();
                }
            }

            @Override
            public void onError(Object data) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(ShareVideoActivity.this, data.toString(), 2000);
            }

            @Override
            public void onFailure(Object data) {
                // A failure is handled the same way as an error: the dialog is dismissed and the
                // data shown.
                onError(data);
            }
        };
        // A new client is made for each upload. enqueue runs the call off the main thread, and
        // results go through HttpMannanger's helpers rather than straight to callBack.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpMannanger.callbackFailure(e.getMessage(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string and handed to callbackSuccess.
                HttpMannanger.callbackSuccess(response.body().string(), callBack);
            }
        });
    }
}
