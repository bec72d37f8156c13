package com.alvazo.npclib.www.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The page cache the scrapers and lists read when offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCacheTest {

    @Test
    public void savesFindsReadsBackAndDeletesByKey() {
        Application app = RuntimeEnvironment.getApplication();
        String key = "http://www.jiuwa.net/face/p-2?tag=热门&page=2";
        assertFalse(FileCache.fileexist(app, key));
        assertNull(FileCache.readFile(app, key));

        FileCache.saveFile(app, "{\"J_return\":true,\"J_data\":\"表情\"}", key);
        assertTrue(FileCache.fileexist(app, key));
        assertFalse(FileCache.fileexist(app, key + "&x"));
        assertEquals("{\"J_return\":true,\"J_data\":\"表情\"}", FileCache.readFile(app, key));

        FileCache.saveFile(app, "newer", key);
        assertEquals("newer", FileCache.readFile(app, key));
        FileCache.deleteFile(app, key);
        assertFalse(FileCache.fileexist(app, key));
    }
}
