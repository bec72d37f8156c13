/*
 * Serves db_table_name_typesubject through the ContentProvider interface using the static
 * SqlHelper.database handle instead of fetching its own. onCreate must run first so openReadable
 * fills that field. Later SqlHelper calls that reassign the field change the handle used here, and
 * operations ignore the uri.
 */
package com.pridatra.npc.monyethem.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class SubjectTypeProvider extends ContentProvider {
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return SqlHelper.database.delete(
                "db_table_name_typesubject", selection, selectionArgs);// 执行sqlite删除
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowid = SqlHelper.database.insert(
                "db_table_name_typesubject", "", values);// 执行sqlite插入
        // A rowid of 1 or more is success, and the caller's uri is returned as is.
        if (rowid > 0) {
            Log.i("aa", rowid + "\ufffd\u0279\ufffd");
            return uri;
        } else {
            throw new SQLException("Failed to insert row into" + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Fills SqlHelper.database through openReadable, building the SqlHelper singleton if
        // needed.
        SqlHelper.openReadable(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String sql = "select * from db_table_name_typesubject";
        // Projection, selection, arguments and sort order are ignored, so every row and column
        // comes back; the caller closes the cursor.
        Cursor cursor = SqlHelper.database.rawQuery(sql, null);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return SqlHelper.database.update("db_table_name_typesubject",
                values, selection, selectionArgs);// 执行sqlite更新
    }
}
