/*
 * Wraps DownloadManager queries for one download id, reading its status or its progress from the
 * first row of a filtered cursor. Both query methods close the cursor in a finally block and fall
 * back to default values when no row matches. DownService calls queryProgress for its progress
 * messages and queryStatus before installing.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public class DownloadManagerPro {
    public static final Uri myDownloadsUri = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;

    @SuppressLint("NewApi")
    public DownloadManagerPro(DownloadManager mDownloadManager) {
        this.downloadManager = mDownloadManager;
    }

    @SuppressLint("NewApi")
    private int queryIntColumn(long downloadId, String column) {
        // Stays -1 when the query finds no row for the id.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public int[] queryProgress(long downloadId) {
        // Holds bytes so far, total bytes and status, in that order; with no matching row it stays
        // {-1, -1, 0}, and status 0 equals none of DownloadManager's status constants.
        int[] result = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public int queryStatus(long downloadId) {
        return queryIntColumn(downloadId, DownloadManager.COLUMN_STATUS);
    }

    private static Method reflectedMethod = null;
    private static boolean methodResolved = false;

    public static class RequestPro extends DownloadManager.Request {
        protected RequestPro() {
            super((Uri) null);
        }
    }

    private static Method otherReflectedMethod = null;
    private static boolean otherMethodResolved = false;
}
