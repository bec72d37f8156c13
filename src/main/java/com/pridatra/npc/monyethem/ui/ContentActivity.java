/*
 * Reads one chapter at a time. load fetches a chapter page with ContentAnycTask, and the result
 * sets the title and text and becomes the current chapter. When the book row is known and the text
 * isn't empty, the result is also written to that row. The previous and next buttons load the
 * current chapter's uphtml or downhtml, so moving around follows the links found on each fetched
 * page.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.orc.ContentAnycTask;
import com.pridatra.npc.monyethem.orc.OnBackLinstenr;

import java.util.List;

/**
 * Reads a chapter ("intentkey_value": Jc_HttpCData with its title and page), with the previous and
 * next chapters a tap away. The book's row ("intentkey_mark") keeps the chapter being read, so the
 * reading history opens it again.
 */
public class ContentActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private ContentValues book;
    private J_HttpBaseData chapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        findViewById(R.id.up_view).setOnClickListener(this);
        findViewById(R.id.down_view).setOnClickListener(this);
        // null when the extra is absent; then nothing is written to the database.
        book = getIntent().getParcelableExtra("intentkey_mark");
        Jc_HttpCData start = (Jc_HttpCData) getIntent().getSerializableExtra("intentkey_value");
        getSupportActionBar().setTitle(start.jtitle);
        load(start.jhtml);
    }

    /**
     * page is final so the callback can store the URL that was actually loaded as the reading
     * position.
     */
    private void load(final String page) {
        new ContentAnycTask(this, new OnBackLinstenr() {
            @Override
            public void onDataLoaded(J_HttpBaseData data) {
                chapter = data;
                titleView.setText(data.jtitle);
                getSupportActionBar().setTitle(data.jtitle);
                // Empty content shows the un_net_err string instead and, by the check below, is
                // not saved.
                contentView.setText(TextUtils.isEmpty(data.jcontent) ? getString(R.string.un_net_err)
                        : Html.fromHtml(data.jcontent));
                if (book != null && !TextUtils.isEmpty(data.jcontent)) {
                    // Only these two columns change: "Name" takes the page URL and "real_Answer"
                    // the chapter title, in the row of "db_table_name_subject" whose "image"
                    // matches the book's.
                    ContentValues reading = new ContentValues();
                    reading.put("Name", page);
                    reading.put("real_Answer", data.jtitle);
                    SqlHelper.getInstance(ContentActivity.this).update(reading, "db_table_name_subject", "image",
                            book.getAsString("image"));
                }
            }

            @Override
            public void onListLoaded(List<Jc_HttpCData> list) {
            }
        }).execute(page);
    }

    @Override
    public void onClick(View view) {
        // Before the first chapter arrives, chapter is null and taps do nothing; an empty previous
        // or next link is ignored the same way.
        String page = chapter == null ? null : view.getId() == R.id.up_view ? chapter.uphtml : chapter.downhtml;
        if (!TextUtils.isEmpty(page)) {
            load(page);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
