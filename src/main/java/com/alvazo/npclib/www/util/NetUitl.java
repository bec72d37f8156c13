/*
 * Reports whether the device lacks a connected network by asking the system ConnectivityManager
 * for its active network.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUitl {
    /** True when no network is connected. */
    public static boolean isNotConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected, so the method
        // returns true instead of failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
