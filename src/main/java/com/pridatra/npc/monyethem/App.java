/*
 * Sets up process-wide services at startup: multidex, logging, a Fresco image pipeline with custom
 * memory and disk caches, payment SDK credentials, the ad SDK when a stored flag allows it, and
 * the video wallpaper service if not already running. A video proxy cache is built separately,
 * only when a caller first asks for it through getProxyCache.
 */
package com.pridatra.npc.monyethem;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import cn.beecloud.BeeCloud;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.pridatra.npc.monyethem.Service.VideoWallpaperService;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.util.List;

public class App extends Application {

    /**
     * A quarter of the maximum heap, cast to int before dividing; 256 MB gives 64 MB.
     */
    public static final int memCacheSize = ((int) Runtime.getRuntime().maxMemory()) / 4;
    private HttpProxyCacheServer proxyCache;
    private ImagePipelineConfig createImagePipelineConfig(){
        // Fresco reads these as cache bytes, entry count, eviction queue bytes, eviction queue
        // entries and largest single entry, so only the two byte totals are limited.
        final MemoryCacheParams params = new MemoryCacheParams(memCacheSize,
                Integer.MAX_VALUE, memCacheSize, Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> paramsSupplier =
                new Supplier<MemoryCacheParams>() {

                    @Override
                    public MemoryCacheParams get() {
                        return params;
                    }
                };

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(getApplicationContext().getExternalCacheDir())
                // 缓存图片基路径
                .setBaseDirectoryName("NpcPanda") // 文件夹名
                .setMaxCacheSize(200 * 1024 * 1024) // 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(100 * 1024 * 1024) // 缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(80 * 1024 * 1024) // 缓存的最大大小,当设备极低磁盘空间
                .build();

       // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no transparency.
       return  ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565).setBitmapMemoryCacheParamsSupplier(paramsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig).build();
    }


    /**
     * Created on the first call and reused afterwards; the application context must be this App or
     * the cast throws ClassCastException.
     */
    public static HttpProxyCacheServer getProxyCache(Context context) {
        App app = (App) context.getApplicationContext();
        return app.proxyCache == null ? (app.proxyCache = app.createProxyCache()) : app.proxyCache;
    }

    private void initFresco(){
        Fresco.initialize(this,createImagePipelineConfig());
    }
    private void startWallpaperService(){
        if(!isServiceRunning(getApplicationContext(), VideoWallpaperService.class.getName())){
            Intent intent= new Intent();
            intent.setClass(getApplicationContext(), VideoWallpaperService.class);
            startService(intent);
        }

    }
    /**
     * Checks at most 30 running services and matches the full class name exactly; an empty list
     * gives false.
     */
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if(serviceList.size()<=0){
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private HttpProxyCacheServer createProxyCache() {
        // Video cache limit of 1024*1024*1024 bytes, which is 1 GiB and still fits in an int.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024*1024*1024)
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext lets classes from secondary dex files load during the
        // rest of startup.
        MultiDex.install(this);


    }
    public void initGdtAds() {
            // The ad SDK is initialized only when the stored int under this key equals 1.
            if(SharedpreferenceUtils.getInstance(this).getInt("ruel_flag_key")==1){
                GDTAdSdk.init(getApplicationContext(), "YOUR_GDT_APP_ID");
            }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        LogUtil.setEnabled(true);
        // Fresco must be initialized before any drawee view loads an image, so it runs ahead of
        // the other SDKs.
        initFresco();
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");

        initGdtAds();

        // Starts the wallpaper service only when it is not already listed as running.
        startWallpaperService();

    }
}
