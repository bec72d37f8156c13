package com.pridatra.npc.monyethem.testing;

import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device the window manager tells a shown app window that it is visible; Robolectric's window
 * session on SDK 35 does not, so every window's views report GONE and a view that waits to be seen
 * (Fresco's SimpleDraweeView) never asks for its picture. Here a window is as visible as its root view.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class ShadowShownWindow extends ShadowViewRootImpl {
    @Implementation
    protected int getHostVisibility() {
        View view = ReflectionHelpers.getField(realObject, "mView");
        return view == null ? View.GONE : view.getVisibility();
    }
}
