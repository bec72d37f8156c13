/*
 * Checks whether a system HTTP proxy is configured and whether the active network is available.
 */
package com.pridatra.npc.monyethem.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class NetUitl {

    /**
     * On API 14 and above this reads the JVM properties http.proxyHost and http.proxyPort, and
     * older versions ask android.net.Proxy. It returns true only when the host is non-empty and
     * the port is not -1, so a host with no port gives false. A non-numeric port property throws
     * NumberFormatException.
     */
    public static boolean hasProxy(Context context) {
        String proxyHost;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");

            proxyPort =  (port != null ? Integer.parseInt(port) :  -1);

        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        if(TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
            return false;
        }
        return true;
    }


    /**
     * Returns false for a null activity or when there is no active network.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        if (activity!=null){
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }

        return false;
    }
}
