/*
 * A content provider registered under the "media" authority that answers queries from two static
 * lists a test fills, one of video paths and one of image paths. install clears both lists and
 * registers the provider, so it must run before a test adds media. addImage writes a real PNG so
 * the path it lists can be decoded. query builds a new MatrixCursor on each call, so its rows
 * follow the lists as they are at that moment.
 */
package com.pridatra.npc.monyethem.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store ("media"), holding the videos and images that a test puts there. */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Static, so entries outlive a test until install clears them.
     */
    public static final List<String> videos = new ArrayList<>();
    public static final List<String> images = new ArrayList<>();

    public static void install() {
        videos.clear();
        images.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    /** A picture of one colour, stored as a PNG file and listed in the store. */
    public static String addImage(File file, int color) throws IOException {
        // A 40 by 60 bitmap filled with one colour; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        images.add(file.getPath());
        return file.getPath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.getPath().startsWith("/external/video/media")) {
            // Video uris get the columns a video listing reads; ids run from 1, and every video
            // reports a size of 2048 and a duration of 5000.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "_size", "duration"});
            for (int i = 0; i < videos.size(); i++) {
                cursor.addRow(new Object[]{i + 1, new File(videos.get(i)).getName(), videos.get(i), 2048, 5000});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
        // Any other uri gets an image cursor that stays empty unless the path is under
        // /external/images/media; two images give rows (path 0, 1) and (path 1, 2).
        for (int i = 0; uri.getPath().startsWith("/external/images/media") && i < images.size(); i++) {
            cursor.addRow(new Object[]{images.get(i), i + 1});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider loaded; the write methods below change nothing.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
