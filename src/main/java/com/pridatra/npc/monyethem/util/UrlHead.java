/*
 * Builds a JSON description of the app and device, serialized with fastjson from a DeviceInfo
 * holder: user id, model, brand, a fixed os value of "2", the app version code and the package
 * name. The singleton itself holds no state.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;

import java.io.Serializable;

public class UrlHead {
    public static UrlHead instance;

    public static UrlHead getInstance() {
        if (instance == null)
            instance = new UrlHead();
        return instance;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getVersionCode(Context ctx) {
        String versionCode = "";
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // The version code becomes its decimal string, e.g. 12 gives "12"; if the package
            // lookup fails, the initial versionCode value is returned unchanged.
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String buildDeviceInfoJson(Context context) {
        String uid = "-1";
        String OpenId = Sharedpreference.getinitstance(context).getstring("OpenId");
        // uid stays "-1" unless a non-empty OpenId is stored.
        if (!TextUtils.isEmpty(OpenId))
            uid = OpenId;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.uid = uid;
        deviceInfo.model = getModel();
        deviceInfo.os = "2";
        deviceInfo.brand = getBrand();
        deviceInfo.version = getVersionCode(context);
        deviceInfo.packageName =context.getPackageName();
        // The public fields of DeviceInfo become the JSON keys.
        String s = JSON.toJSONString(deviceInfo);
        Log.i("aa", "heard=" + s);
        return s;
    }

    class DeviceInfo implements Serializable {
        public String uid;
        public String model;
        public String os;
        public String brand;
        public String version;
        public String packageName;
    }
}
