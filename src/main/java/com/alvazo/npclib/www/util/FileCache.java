package com.alvazo.npclib.www.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Keeps text (such as a page's JSON) in the app's cache folder under a key such as its url. */
public class FileCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** A file name for the key that keeps it readable: each character a file name can't hold becomes _. */
    public static String formatFileName(String key) {
        return key.replaceAll("[^\\w.-]", "_");
    }

    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), formatFileName(key));
    }

    public static boolean fileexist(Context context, String key) {
        return file(context, key).isFile();
    }

    public static void saveFile(Context context, String content, String key) {
        try (OutputStream out = new FileOutputStream(file(context, key))) {
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text kept under the key, or null when there is none. */
    public static String readFile(Context context, String key) {
        try (InputStream in = new FileInputStream(file(context, key))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(Context context, String key) {
        file(context, key).delete();
    }
}
