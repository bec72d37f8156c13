/*
 * Replacement for afinal (net.tsz.afinal, not served by any registry), with the members the app calls.
 * It does the work for real: HTTP through OkHttp, images through Glide, background tasks on a thread
 * pool; callbacks arrive on the main thread, as afinal delivers them.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(request(url).build(), null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(request(url).post(params.toRequestBody()).build(), null, callBack);
    }

    /** Saves the body at target and answers with that file. */
    public void download(String url, String target, AjaxCallBack<File> callBack) {
        send(request(url).build(), new File(target), callBack);
    }

    private Request.Builder request(String url) {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return request;
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Request request, final File target, final AjaxCallBack<T> callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        final String message = code + " " + response.message();
                        MAIN.post(() -> callBack.onFailure(new IOException(message), code, message));
                        return;
                    }
                    final Object result;
                    if (target == null) {
                        result = body.string();
                    } else {
                        target.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(target)) {
                            // The whole body is read into memory and written in one go, so a
                            // download sends no progress reports to the callback, unlike afinal,
                            // which writes a download to the file in chunks and can report
                            // progress as it goes.
                            out.write(body.bytes());
                        }
                        result = target;
                    }
                    MAIN.post(() -> callBack.onSuccess((T) result));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
