/*
 * Walks the novel reader from a category's books through one book's introduction and chapter list
 * to a chapter and the next one. Each screen is built from the intent the previous one started,
 * with data from Backend. Opening the chapters must add one row to db_table_name_subject, whose
 * "image" column holds the book's title. After the reader moves on, that row's "Name" column must
 * hold the address of the last chapter shown. The private helpers reach the list inside a wrapper
 * view and read one row's text without layout.
 */
package com.pridatra.npc.monyethem.reader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.ChapterActivity;
import com.pridatra.npc.monyethem.ui.ContentActivity;
import com.pridatra.npc.monyethem.ui.HistoyTypeActivity;
import com.pridatra.npc.monyethem.ui.IntordactionActivity;
import com.pridatra.npc.monyethem.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's books, a book's introduction, its chapters and a chapter, with the row it keeps. */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    /**
     * Returns the first RecyclerView directly inside the view with this id, and fails with "no
     * list" rather than returning null.
     */
    private static RecyclerView list(Activity screen, int id) {
        ViewGroup pull = screen.findViewById(id);
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pull.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static String text(RecyclerView list, int position, int id) {
        // A fresh holder is created and bound for the position, so a row can be read whether or
        // not it has been laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void readsABookFromItsCategoryToAChapterAndKeepsThePlace() {
        // The "intentkey_value" extra 2 selects the category.
        HistoyTypeActivity category = Robolectric.buildActivity(HistoyTypeActivity.class,
                new Intent().putExtra("intentkey_value", 2)).setup().get();
        RecyclerView books = list(category, R.id.review);
        Wait.until("the books", () -> books.getAdapter().getItemCount() == 3);
        assertEquals("侠客行歌", text(books, 0, R.id.title));

        // The book is built by hand with only its title and address, which is all the introduction
        // needs to load.
        Jc_HttpCData book = new Jc_HttpCData();
        book.jtitle = "侠客行歌";
        book.jhtml = "http://www.quanshu.net/book/13/index.html";
        IntordactionActivity intro = Robolectric.buildActivity(IntordactionActivity.class,
                new Intent().putExtra(Constant.intentKey, book)).setup().get();
        Wait.until("the introduction", () -> ((TextView) intro.findViewById(R.id.intordaction)).getText().length() > 0);
        assertEquals("《侠客行歌》讲述了一段传奇的故事。", ((TextView) intro.findViewById(R.id.intordaction)).getText().toString());
        // the three lists under their headings: the category's books, the other books, every book
        assertEquals(3, ((RecyclerView) intro.findViewById(R.id.review1)).getAdapter().getItemCount());
        assertEquals(12, ((RecyclerView) intro.findViewById(R.id.review2)).getAdapter().getItemCount());
        assertEquals(15, ((RecyclerView) intro.findViewById(R.id.review3)).getAdapter().getItemCount());
        intro.findViewById(R.id.cardview).performClick();
        Intent toChapters = shadowOf(intro).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), toChapters.getComponent().getClassName());
        List<ContentValues> rows = SqlHelper.getInstance(intro).readSubjects(
                SqlHelper.getInstance(intro).rawQuery("select * from db_table_name_subject", null));
        // Tapping cardview saved exactly one row for the book.
        assertEquals(1, rows.size());
        assertEquals("侠客行歌", rows.get(0).getAsString("image"));

        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, toChapters).setup().get();
        RecyclerView chapterList = chapters.findViewById(R.id.review);
        Wait.until("the chapters", () -> chapterList.getAdapter().getItemCount() == 3);
        // View type 0 is the chapter row; binding position 1 gives the second chapter.
        RecyclerView.ViewHolder second = chapterList.getAdapter().createViewHolder(chapterList, 0);
        chapterList.getAdapter().bindViewHolder(second, 1);
        // Tapping the row's cardview starts the content screen for that chapter.
        second.itemView.findViewById(R.id.cardview).performClick();
        Intent toContent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), toContent.getComponent().getClassName());

        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, toContent).setup().get();
        TextView title = content.findViewById(R.id.title);
        Wait.until("the chapter", () -> "第2章 风云再起".equals(title.getText().toString()));
        assertTrue(((TextView) content.findViewById(R.id.content)).getText().toString().startsWith("这是《侠客行歌》第2章的正文。"));
        // down_view moves to the next chapter, and the title and action bar follow it.
        content.findViewById(R.id.down_view).performClick();
        Wait.until("the next chapter", () -> "第3章 终章".equals(title.getText().toString()));
        assertEquals("第3章 终章", String.valueOf(content.getSupportActionBar().getTitle()));

        rows = SqlHelper.getInstance(content).readSubjects(
                SqlHelper.getInstance(content).rawQuery("select * from db_table_name_subject", null));
        // The row is updated in place, and its address now points at chapter 3, the last one read.
        assertEquals("http://www.quanshu.net/book/13/3.html", rows.get(0).getAsString("Name"));
    }
}
