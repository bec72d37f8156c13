/*
 * Keeps one open helper for the rs_db database and creates its three tables whenever an instance
 * is built. It offers insert, update, delete and raw query calls, plus readers that turn a cursor
 * into ContentValues lists. getInstance builds the singleton on first use or when the application
 * context changes. openReadable puts a handle into the static database field, which update, delete
 * and rawQuery also overwrite and SubjectTypeProvider reads directly.
 */
package com.pridatra.npc.monyethem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

    /**
     * Holds whichever handle was fetched last by openReadable, update, delete or rawQuery;
     * SubjectTypeProvider works through it.
     */
    public static SQLiteDatabase database;
    private Cursor cursor;
    private static SqlHelper instance;
    public BasedbHelper dbHelper;

    /**
     * @param context 上下文 创建数据库帮助类，创建数据库
     */
    private SqlHelper(Context context) {
        if (dbHelper == null) {
            // Opens the database by absolute path under the app's databases folder, at schema
            // version 1.
            dbHelper = new BasedbHelper(context, "/data/data/com.pridatra.npc.monyethem/databases/rs_db", null, 1);
        }
        // The CREATE TABLE IF NOT EXISTS statements are harmless to repeat, so each rebuilt
        // instance still ensures all three tables exist.
        createTables(dbHelper.getWritableDatabase());
    }

    /**
     * 这里写建表代码
     *
     * @param database
     */
    private void createTables(SQLiteDatabase database) {
        database.execSQL("create table IF NOT EXISTS db_table_name_subject ([_id]   integer PRIMARY KEY autoincrement,[id]  text,[type]  text,[image_id]  text,[image]  text,[Name]  text,[option]  text,[tags]  text,[real_Answer]  text,[c_Name]  text,[version]  text,[typesubjectid]  text,[mark]  text )");
        // Its id, stard_id and end_id columns are text but are read back as ints by
        // readSubjectTypes.
        database.execSQL("create table IF NOT EXISTS db_table_name_typesubject ([_id]   integer PRIMARY KEY autoincrement,[id]  text,[type]  text,[Name]  text,[image_url]  text,[stard_id]  text,[end_id]  text )");
        database.execSQL("create table IF NOT EXISTS Messages ([_id]   integer PRIMARY KEY autoincrement,[id]  text,[type]  text,[title]  text,[message]  text,[time]  text,[url]  text,[imagepath]  text )");
        // Only this setup handle is closed; later callers fetch their own from dbHelper.
        database.close();
    }

    /**
     * 获取可读数据库
     *
     * @param context
     * @return
     */
    public static SQLiteDatabase openReadable(Context context) {

        // An open read-only handle is closed and the singleton dropped, so getInstance rebuilds
        // the helper before a new handle is fetched. In every other case, including a null or
        // closed field, a readable handle is simply fetched.
        if (SqlHelper.database != null && SqlHelper.database.isOpen() && SqlHelper.database.isReadOnly()) {
            database.close();
            instance = null;
            SqlHelper.database = SqlHelper.getInstance(context).dbHelper.getReadableDatabase();
        } else
            SqlHelper.database = SqlHelper.getInstance(context).dbHelper.getReadableDatabase();
        return SqlHelper.database;

    }

    private static Context instanceContext;

    /**
     * One instance, and so one open helper, serves every call of the application.
     *
     * @param context
     * @return
     */
    public static SqlHelper getInstance(Context context) {
        // Rebuilt when no instance exists or the caller's application context differs from the
        // stored one; otherwise the existing instance is returned.
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = new SqlHelper(instanceContext);
        }
        return instance;
    }

    /**
     * Reads from the cursor's current position to its end, so a fresh cursor yields every row and
     * an empty one yields an empty list. Column indexes are looked up once before the loop. The
     * cursor is closed before returning, so callers must not reuse it.
     */
    public synchronized List<ContentValues> readSubjects(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int _id = cursor.getColumnIndex("_id");
        int id = cursor.getColumnIndex("id");
        int type = cursor.getColumnIndex("type");
        int image_id = cursor.getColumnIndex("image_id");
        int image_url = cursor.getColumnIndex("image");
        int problem = cursor.getColumnIndex("Name");
        int options = cursor.getColumnIndex("option");
        int tags = cursor.getColumnIndex("tags");
        int real_answers = cursor.getColumnIndex("real_Answer");
        int c_name = cursor.getColumnIndex("c_Name");
        int mark = cursor.getColumnIndex("mark");
        while (cursor.moveToNext()) {//如果移动到这个地方了就执行下面语句把数据赋值给list,然后循环
            ContentValues info = new ContentValues();
            info.put("_id", cursor.getInt(_id));
            info.put("id", cursor.getString(id));
            // type is stored as text but read as an int; SQLite turns text such as "3" into 3.
            info.put("type", cursor.getInt(type));
            info.put("image_id", cursor.getString(image_id));
            info.put("image", cursor.getString(image_url));
            info.put("Name", cursor.getString(problem));
            info.put("option", cursor.getString(options));
            info.put("tags", cursor.getString(tags));
            info.put("real_Answer", cursor.getString(real_answers));
            info.put("c_Name", cursor.getString(c_name));
            info.put("mark", cursor.getString(mark));
            list.add(info);
        }
        cursor.close();
        refresh();
        return list;
    }

    /**
     * Same pattern as readSubjects, applied to the type table.
     */
    public synchronized List<ContentValues> readSubjectTypes(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int _id = cursor.getColumnIndex("_id");
        int id = cursor.getColumnIndex("id");
        int type = cursor.getColumnIndex("type");
        int problem = cursor.getColumnIndex("Name");
        int image_url = cursor.getColumnIndex("image_url");
        int stard_id = cursor.getColumnIndex("stard_id");
        int end_id = cursor.getColumnIndex("end_id");
        while (cursor.moveToNext()) {
            ContentValues info = new ContentValues();
            info.put("_id", cursor.getInt(_id));
            info.put("id", cursor.getInt(id));
            info.put("type", cursor.getInt(type));
            info.put("Name", cursor.getString(problem));
            info.put("image_url", cursor.getString(image_url));
            info.put("stard_id", cursor.getInt(stard_id));
            info.put("end_id", cursor.getInt(end_id));
            list.add(info);
        }
        cursor.close();
        refresh();
        return list;
    }

    public synchronized List<ContentValues> readMessages(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int _id = cursor.getColumnIndex("_id");
        int id = cursor.getColumnIndex("id");
        int type = cursor.getColumnIndex("type");
        int title = cursor.getColumnIndex("title");
        int message = cursor.getColumnIndex("message");
        int time = cursor.getColumnIndex("time");
        int url = cursor.getColumnIndex("url");
        int imagepath = cursor.getColumnIndex("imagepath");
        while (cursor.moveToNext()) {
            ContentValues info = new ContentValues();
            info.put("_id", cursor.getInt(_id));
            // Here id becomes an int while type stays a string.
            info.put("id", cursor.getInt(id));
            info.put("type", cursor.getString(type));
            info.put("title", cursor.getString(title));
            info.put("message", cursor.getString(message));
            info.put("time", cursor.getString(time));
            info.put("url", cursor.getString(url));
            info.put("imagepath", cursor.getString(imagepath));
            list.add(info);
        }
        cursor.close();
        refresh();
        return list;
    }

    /**
     * 插入
     *
     * @param content
     */
    public synchronized long insert(ContentValues content, String tablename) {
        // A local handle is used, so the static field is left unchanged; the result is the new row
        // id, or -1 when the insert fails.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.insert(tablename, null, content);
    }


    public synchronized int update(ContentValues content, String tablename, String conditionColumn, String conditionValue) {
        database = dbHelper.getWritableDatabase();
        // conditionColumn goes into the SQL text and must be a column name; only conditionValue is
        // bound. Column "id" with value "7" gives the clause id=? with argument 7, and the count
        // of updated rows is returned.
        String[] args = {conditionValue};
        return database.update(tablename, content, conditionColumn + "=?", args);
    }

    public synchronized void delete(String tablename, String conditionColumn, String conditionValue) {
        database = dbHelper.getWritableDatabase();
        String[] args = {conditionValue};
        // Uses the same single-column clause as update and prints the deleted row count.
        int i = database.delete(tablename, conditionColumn + "=?", args);
        System.out.println(i);
        refresh();
    }


    public synchronized Cursor rawQuery(String sql, String[] condition) {
        try {
            database = dbHelper.getReadableDatabase();
            // The cursor is also kept in the cursor field, and the caller must close it, for
            // instance by passing it to a read method.
            cursor = database.rawQuery(sql, condition);
        } catch (Exception e) {
            // a failed query gives no cursor, not the one before it
            cursor = null;

        }
        return cursor;
    }

    public void refresh() {

    }
}
