/*
 * Robolectric tests that start DownService with a "value" extra in its two accepted forms: a bare
 * url string, or a map holding "apkname" and "path". Each test then reads back, from the shadowed
 * DownloadManager, the one request the service made and checks its uri and title. The helper
 * enqueued finds that request through the id the service stored under "downloadId" in
 * SharedpreferenceUtils, so it can only be called after the service has been started.
 */
package com.alvazo.npclib.www.util;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.pridatra.npc.monyethem.testing.LegacyStorageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The update download: DownService enqueues the url it is handed, in either form its starters use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LegacyStorageRequest.class)
public class DownServiceTest {

    /**
     * Asserts that exactly one request was enqueued, then looks it up by the id the service saved,
     * which ties the check to the service's own record of its download.
     */
    private ShadowDownloadManager.ShadowRequest enqueued() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager shadow = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, shadow.getRequestCount());
        // the request that the service stored as its download
        return shadowOf(shadow.getRequest(SharedpreferenceUtils.getInstance(app).getLong("downloadId")));
    }

    @Test
    public void theAppsBareUrlIsEnqueued() {
        Intent intent = new Intent().putExtra("value", "http://app.example/apk/npc_2.0.apk");
        // create then startCommand(0, 1) runs onCreate and then onStartCommand with no flags and
        // start id 1, as for a first start.
        Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);

        ShadowDownloadManager.ShadowRequest request = enqueued();
        assertEquals("http://app.example/apk/npc_2.0.apk", request.getUri().toString());
        // For a bare url the title is the file name without its extension: "npc_2.0.apk" becomes
        // "npc_2.0", so only the final ".apk" goes and the dot inside the version stays.
        assertEquals("npc_2.0", request.getTitle().toString());
    }

    @Test
    public void theLibrarysNameAndPathAreEnqueued() {
        HashMap<String, String> value = new HashMap<>();
        value.put("apkname", "2.1");
        value.put("path", "http://app.example/apk/latest.apk");
        Robolectric.buildService(DownService.class, new Intent().putExtra("value", value)).create().startCommand(0, 1);

        ShadowDownloadManager.ShadowRequest request = enqueued();
        assertEquals("http://app.example/apk/latest.apk", request.getUri().toString());
        // In the map form the title is the "apkname" value as given, not the path's file name
        // "latest".
        assertEquals("2.1", request.getTitle().toString());
    }
}
