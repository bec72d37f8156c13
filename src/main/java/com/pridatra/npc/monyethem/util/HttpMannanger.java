/*
 * Sends GET and form POST requests with OkHttp and delivers each outcome through HttpCallBack on
 * the Android main thread. Both request methods refuse to run when NetUitl reports a system HTTP
 * proxy, and report through onError instead. Each request carries a "header" header built from
 * UrlHead device info and runs asynchronously on its own client. On completion the body string
 * goes to onSuccess, or the exception message goes to onFailure. The three callback helpers share
 * one pattern: they wrap the value in a single-item Observable and observe it on the main thread.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpMannanger {

    /**
     * Any response that arrives, whatever its status code, goes to onSuccess, because only
     * transport exceptions reach onFailure.
     */
    public static void httpGet(Context context, String url, final HttpCallBack callback) {
        if (NetUitl.hasProxy(context)) {
            callbackError("当前网络无访问权限", callback);
            return;
        }
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader("header", UrlHead.getInstance().buildDeviceInfoJson(context))
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackFailure(e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a string on OkHttp's callback thread; only the
                // resulting string is passed on to the main thread.
                callbackSuccess(response.body().string(), callback);
            }
        });
    }

    /**
     * Each map entry becomes one form field and is logged before it is added.
     */
    public static void postForm(Context context, String url, Map<String, String> postBody, final HttpCallBack callback) {
        if (NetUitl.hasProxy(context)) {
            callbackError("当前网络无访问权限", callback);
            return;
        }
        FormBody.Builder mFormBody = new FormBody.Builder();
        Set<Map.Entry<String, String>> set = postBody.entrySet();
        for (Map.Entry<String, String> entry : set) {
            LogUtil.log("jzj", entry.getKey() + "==key==value==" + entry.getValue());
            mFormBody.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = mFormBody.build();    //提交参数
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .addHeader("header", UrlHead.getInstance().buildDeviceInfoJson(context))
                .url(url)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                callbackFailure(e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callbackSuccess(response.body().string(), callback);
            }
        });
    }




    /**
     * Emits the result once on an io thread and delivers it on the main thread to onFailure. A
     * null callback is allowed and simply drops the value.
     */
    public static void callbackFailure(final Object result, final HttpCallBack callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (callback != null) {
                            callback.onFailure(object);
                        }
                    }
                }, Functions.ON_ERROR_MISSING, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * Same delivery as callbackFailure but ends in onError; the proxy check in both request
     * methods uses it.
     */
    public static void callbackError(final Object result, final HttpCallBack callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (callback != null) {
                            callback.onError(object);
                        }
                    }
                }, Functions.ON_ERROR_MISSING, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * Same delivery as callbackFailure but ends in onSuccess, carrying the response body string.
     */
    public static void callbackSuccess(final Object result, final HttpCallBack callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                    }
                }, Functions.ON_ERROR_MISSING, new Action() {
                    @Override
                    public void run() {
                    }
                });
    }
}
