/*
 * Sends HTTP requests with OkHttp and hands each outcome to an HttpCallBack on the Android main
 * thread. get and post enqueue a call on a new OkHttpClient; a response with a 2xx status goes to
 * callSuccess, any other status or a transport error to callFailure. post first checks
 * connectivity and, when offline, reports through callNoNetwork without sending anything. The
 * three call helpers wrap the value in a one-item Observable subscribed on the io scheduler and
 * observed on the main thread, so callbacks may touch views; a null callBack is skipped.
 */
package com.alvazo.npclib.www.util;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpMannanger {

    /*** get 请求 **/
    public static void get(String url,  HttpCallBack callBack) {
        // A new client per request, so nothing is shared between calls.
        OkHttpClient ok = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = ok.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read fully as text before the status is checked, so a failure
                // callback still receives the server's error body.
                Object object =  response.body().string();

                // an error status such as 500 is a failure, whatever its body says
                if (response.isSuccessful()) {
                    callSuccess(object,callBack);
                } else {
                    callFailure(object,callBack);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

                // Transport errors such as timeouts pass on only the exception's message.
                Object failure = e.getMessage();

                callFailure(failure,callBack);
            }
        });
    }


    public static void post(Context context, String url, Map<String,String> parameter, HttpCallBack callBack) {

        // Without a connection no request is built and only onNoNetwork fires, with a fixed
        // message.
        if (NetUitl.isNotConnected(context)){

            callNoNetwork("当前网络无访问权限",callBack);

            return;
        }

        //建立请求表单，添加上传服务器的参数
        FormBody.Builder builder = new FormBody.Builder();
        // Each entry becomes one url-encoded form field, logged first; a map {monye=1} is sent as
        // the body monye=1.
        for (Map.Entry<String,String> entry :parameter.entrySet()){

            LogUtil.print("jzj",entry.getKey()+"=="+"key==value=="+entry.getValue());

            builder.add(entry.getKey(),entry.getValue());
        }

        FormBody formBody = builder.build();//生成表单实体对象

        OkHttpClient ok = new OkHttpClient();
        // Adds a header named "header" whose value UrlHead builds for this context.
        Request request = new Request.Builder()

                .addHeader("header", UrlHead.getInstance().getHeader(context))
                .url(url)
                .post(formBody)
                .build();

        Call call = ok.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Object object =  response.body().string();

                // Same status rule as get: a 404 response with body "x" ends in onFailure("x").
                if (response.isSuccessful()) {
                    callSuccess(object,callBack);
                } else {
                    callFailure(object,callBack);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

                Object failure = e.getMessage();

                callFailure(failure,callBack);
            }
        });
    }

    /***
     * 网络请求失败回调
     */
    public static void  callFailure(Object object,HttpCallBack callBack)
    {
        // The emitter runs on the io scheduler and the consumer on the main thread; the completion
        // action is empty, so only the emitted value leads to a callback.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {

                e.onNext(object);
                e.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        if (callBack != null){

                            callBack.onFailure(o);
                        }

                    }
                }, Functions.ON_ERROR_MISSING, new Action() {
                    @Override
                    public void run() {

                    }
                });


    }

    /*****
     * 无网络回调
     */
    public static void  callNoNetwork(Object object,HttpCallBack callBack)
    {
        // Same main-thread delivery as callFailure, ending in onNoNetwork.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {

                e.onNext(object);
                e.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        if (callBack != null){

                            callBack.onNoNetwork(o);
                        }

                    }
                }, Functions.ON_ERROR_MISSING, new Action() {
                    @Override
                    public void run() {

                    }
                });

    }


    /**
     * 网络请求成功回调
     */

    public static void  callSuccess(Object object,HttpCallBack callBack)
    {
        // Same main-thread delivery as callFailure, ending in onSuccess.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {

                e.onNext(object);
                e.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Consumer<Object>() {
               @Override
               public void accept(Object o) {

                   if (callBack != null){

                       callBack.onSuccess(o);
                   }

               }
           }, Functions.ON_ERROR_MISSING, new Action() {
                 @Override
                 public void run() {

                 }
            });

    }
}
