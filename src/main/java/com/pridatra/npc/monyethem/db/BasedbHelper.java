package com.pridatra.npc.monyethem.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the database file at the given path and version. SqlHelper creates the tables itself, so
 * nothing is created or upgraded here. A path in this app's own databases folder is opened by its
 * name, which puts it in that same folder on a device and in the app's data folder on a host.
 */
public class BasedbHelper extends SQLiteOpenHelper {

    public BasedbHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, path.startsWith("/data/data/" + context.getPackageName() + "/databases/")
                ? new File(path).getName() : path, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
