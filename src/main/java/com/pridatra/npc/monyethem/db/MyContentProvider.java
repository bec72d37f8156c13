/*
 * Exposes the db_table_name_subject table through the ContentProvider interface, and every
 * operation goes to that table whatever the uri says. Each call takes its handle from the shared
 * SqlHelper singleton and stores it in the database field, so the field holds only the handle of
 * the latest call. Selection and arguments pass to SQLite unchanged.
 */
package com.pridatra.npc.monyethem.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {
    private SQLiteDatabase database;

    /**
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return 受影响的行数
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLiteDatabase.delete does.
        database = SqlHelper.getInstance(getContext()).dbHelper.getWritableDatabase();
        int count = database.delete("db_table_name_subject", selection, selectionArgs);//调用数据库的方法，删了几行赋给count
        return count;//返回受影响的行数
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        database = SqlHelper.getInstance(getContext()).dbHelper.getWritableDatabase();
        long rowid = database.insert("db_table_name_subject", "", contentValues);
        // SQLiteDatabase.insert returns -1 on failure, so a rowid of 1 or more counts as success;
        // the caller gets back its own uri, not one naming the new row.
        if (rowid > 0) {
            return uri;
        } else {
            throw new SQLException("Failed to insert row into" + uri);
        }
    }

    /**
     * @param uri           内容提供者的路径
     * @param projection    要查询的列，没有就为全部
     * @param selection     查询条件
     * @param selectionArgs 查询条件的参数类型
     * @param sortOrder     排序的
     * @return
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        database = SqlHelper.getInstance(getContext()).dbHelper.getReadableDatabase();
        // Arrays print as their identity string here, not their elements.
        Log.i("aa", projection + "");
        Log.i("aa", selection + "");
        Log.i("aa", selectionArgs + "");
        // The cursor goes to the caller, who must close it.
        Cursor count = database.query("db_table_name_subject", projection, selection, selectionArgs, null, null, sortOrder);//查询结果赋给count
        return count;//返回查询结果
    }

    /**
     * Nothing is opened here; insert, delete, query and update each open the database on every call.
     */
    @Override
    public boolean onCreate() {

        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        database = SqlHelper.getInstance(getContext()).dbHelper.getWritableDatabase();
        return database.update("db_table_name_subject", values, selection, selectionArgs);
    }
}
