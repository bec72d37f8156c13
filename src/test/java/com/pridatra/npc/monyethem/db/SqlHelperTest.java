/*
 * Checks the local storage behind SqlHelper: message rows inserted, read back in order and deleted
 * by column value, and subject and subject-type rows that two content provider URIs then serve.
 * Rows are written with SqlHelper.insert and read with readMessages, readSubjects or
 * readSubjectTypes. Each of these turns a Cursor into ContentValues, whether the cursor came from
 * rawQuery or from the ContentResolver. The @Config sets a plain Application, so the app's own
 * Application class is not used.
 */
package com.pridatra.npc.monyethem.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The local database tables, read back through SqlHelper and both content providers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a Messages row whose time string also serves as its sort key and as the value matched
     * on deletion.
     */
    private static ContentValues message(String title, String time) {
        ContentValues cv = new ContentValues();
        cv.put("type", "text");
        cv.put("title", title);
        cv.put("message", "body of " + title);
        cv.put("time", time);
        return cv;
    }

    @Test
    public void messagesAreStoredReadBackAndDeleted() {
        SqlHelper helper = SqlHelper.getInstance(app);
        // insert returns the new row's id, which the test requires to be positive.
        assertTrue(helper.insert(message("first", "2026-01-01 08:00:00"), "Messages") > 0);
        assertTrue(helper.insert(message("second", "2026-01-02 08:00:00"), "Messages") > 0);

        // The times share a fixed yyyy-MM-dd HH:mm:ss form, so descending text order is descending
        // time order and puts "second" first.
        List<ContentValues> rows = helper.readMessages(helper.rawQuery("select * from Messages order by time desc", null));
        assertEquals(2, rows.size());
        assertEquals("second", rows.get(0).getAsString("title"));
        assertEquals("body of first", rows.get(1).getAsString("message"));
        assertEquals("text", rows.get(1).getAsString("type"));

        // delete takes the table, a column and a value, and here must remove only the row whose
        // time equals the second message's.
        SqlHelper.getInstance(app).delete("Messages", "time", "2026-01-02 08:00:00");
        rows = helper.readMessages(helper.rawQuery("select * from Messages", null));
        assertEquals(1, rows.size());
        assertEquals("first", rows.get(0).getAsString("title"));

        // one helper serves the application, and a failed query gives no cursor, not the last one
        assertSame(helper, SqlHelper.getInstance(app));
        // A query on a table that does not exist must give null rather than a cursor.
        assertNull(helper.rawQuery("select * from NoSuchTable", null));
    }

    @Test
    public void providersAnswerRowsStoredThroughSqlHelper() {
        SqlHelper helper = SqlHelper.getInstance(app);
        ContentValues subject = new ContentValues();
        subject.put("id", "7");
        subject.put("Name", "三国演义");
        helper.insert(subject, "db_table_name_subject");
        ContentValues type = new ContentValues();
        type.put("id", "3");
        type.put("Name", "历史");
        type.put("stard_id", "10");
        type.put("end_id", "20");
        helper.insert(type, "db_table_name_typesubject");

        // MyContentProvider first: it opens its own handle.
        Cursor cursor = app.getContentResolver().query(ContentProviderConstant.UserContentProvider.myProviderUri,
                null, "id=?", new String[]{"7"}, null);
        // The id=? selection through the provider must leave only the row with id 7.
        List<ContentValues> subjects = helper.readSubjects(cursor);
        assertEquals(1, subjects.size());
        assertEquals("三国演义", subjects.get(0).getAsString("Name"));
        cursor = app.getContentResolver().query(ContentProviderConstant.UserContentProvider.subjectTypeProviderUri,
                null, null, null, null);
        List<ContentValues> types = helper.readSubjectTypes(cursor);
        assertEquals(1, types.size());
        assertEquals("历史", types.get(0).getAsString("Name"));
        // stard_id went in as the string "10", and getAsInteger must read it back as the integer
        // 10.
        assertEquals(Integer.valueOf(10), types.get(0).getAsInteger("stard_id"));
        // Deleting through the provider must report one row removed.
        assertEquals(1, app.getContentResolver().delete(ContentProviderConstant.UserContentProvider.myProviderUri,
                "id=?", new String[]{"7"}));
    }
}
