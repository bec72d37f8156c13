/*
 * Adapts a wrapped view to act as a SmartRefreshLayout footer. When the view is itself a
 * RefreshInternal, onInitialized hands it a dynamic proxy of RefreshKernel instead of the real
 * kernel, with this object as the proxy's handler. Three calls made on the proxy before the real
 * kernel is stored teach it which methods to rewrite. Otherwise only the layout's background
 * colour is sent to the kernel.
 */
package com.scwang.smartrefresh.layout.impl;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RefreshFooterWrapper extends RefreshInternalWrapper implements RefreshFooter, InvocationHandler {
    private RefreshKernel realKernel;
    private Method firstRecorded;
    private Method secondRecorded;
    private Method thirdRecorded;

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Forwarded only to a view that implements RefreshFooter; the result is always false,
        // whatever the view does.
        if (this.wrappedView instanceof RefreshFooter) {
            ((RefreshFooter)this.wrappedView).setNoMoreData(noMoreData);
        }
        return false;
    }

    // Kernel methods called while the real kernel is not yet set are recorded;
    // later calls to them are redirected to the matching calls on the real kernel.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object result = null;
        if (this.realKernel != null) {
            if (method.equals(this.firstRecorded)) {
                this.realKernel.a((Integer)args[0]);
            } else if (method.equals(this.secondRecorded)) {
                this.realKernel.g();
            } else if (method.equals(this.thirdRecorded)) {
                this.realKernel.f((Boolean)args[0]);
            } else {
                result = method.invoke(this.realKernel, args);
            }
        }

        // Recording needs the method to return RefreshKernel and be declared on RefreshKernel; at
        // most three are kept, in the order first called.
        if (method.getReturnType().equals(RefreshKernel.class)) {
            if (this.realKernel == null && RefreshKernel.class.equals(method.getDeclaringClass())) {
                if (this.firstRecorded == null) {
                    this.firstRecorded = method;
                } else if (this.secondRecorded == null) {
                    this.secondRecorded = method;
                } else if (this.thirdRecorded == null) {
                    this.thirdRecorded = method;
                }
            }

            // Methods returning RefreshKernel yield the proxy rather than the real kernel's
            // result, so chained calls keep going through this handler.
            return proxy;
        } else {
            return result;
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (this.wrappedView instanceof RefreshInternal) {
            RefreshKernel kernelWrapper = (RefreshKernel)Proxy.newProxyInstance(RefreshKernel.class.getClassLoader(), new Class[]{RefreshKernel.class}, this);
            // These three run while realKernel is still null, so they only fill the recorded
            // slots: k becomes firstRecorded, c second and b third. Afterwards a call to k(n) on
            // the proxy reaches the real kernel as a(n), c as g, and b as f.
            kernelWrapper.k(0);
            kernelWrapper.c();
            kernelWrapper.b(false);
            this.realKernel = kernel;
            ((RefreshInternal)this.wrappedView).onInitialized(kernelWrapper, height, maxDragHeight);
        } else {
            ViewGroup.LayoutParams lp = this.wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.a(((SmartRefreshLayout.LayoutParams)lp).backgroundColor);
            }

        }
    }
}
