/*
 * Base activity for screens that supply their layout and view setup. onCreate removes the title
 * bar, inflates getLayoutId(), binds ButterKnife fields and then calls initView. Subclasses can
 * therefore look up views and bound fields inside initView. setDebouncedClick wraps a view's
 * clicks so that rapid repeats are dropped.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.pridatra.npc.monyethem.orc.ViewOnClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class BaseLayout extends BaseSwipeBackActivity {

    /**
     * 设置防抖处理点击事件
     */
    public void setDebouncedClick(final View view, final ViewOnClickListener listener) {
        // Only onNext acts; errors and completion are ignored.
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object aObject) {
                listener.onClick(view);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        };
        // throttleFirst lets the first click through and drops the others for one second; taps at
        // 0 s, 0.4 s and 1.2 s call the listener at 0 s and 1.2 s.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This is called before setContentView, and any exception it throws is printed and
            // ignored.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // initView runs last, after the layout is inflated and the ButterKnife fields are bound.
        initView();
    }

    public abstract void initView();

    public abstract int getLayoutId();
}
