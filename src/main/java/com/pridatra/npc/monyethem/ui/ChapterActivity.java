/*
 * Shows a book's chapter list. The J_HttpBaseData in the intent gives the title and the chapter
 * page URL, and ChapterAnyckTask fetches that page in the background. The adapter starts with an
 * empty list; onListLoaded swaps in the fetched one and refreshes it, while onDataLoaded is left
 * empty. The book's ContentValues from "intentkey_mark" goes to the adapter unchanged.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.ChapterAdapter;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.orc.ChapterAnyckTask;
import com.pridatra.npc.monyethem.orc.OnBackLinstenr;
import com.pridatra.npc.monyethem.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a book (Constant.intentKey: J_HttpBaseData with its title and chapter page), read
 * from the chapter page. A chapter opens in ContentActivity with the book's row ("intentkey_mark").
 */
public class ChapterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_ui);
        J_HttpBaseData book = (J_HttpBaseData) getIntent().getSerializableExtra(Constant.intentKey);
        getSupportActionBar().setTitle(book.jtitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The view with id refresh is disabled because the list is fetched only once, here.
        findViewById(R.id.refresh).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ChapterAdapter adapter = new ChapterAdapter();
        adapter.setActivity(this);
        adapter.setItems(new ArrayList<Jc_HttpCData>());
        adapter.setExtras((ContentValues) getIntent().getParcelableExtra("intentkey_mark"));
        recyclerView.setAdapter(adapter);
        // Only the list callback matters for a chapter page; the task is given jstarthtml as its
        // only parameter.
        new ChapterAnyckTask(this, new OnBackLinstenr() {
            @Override
            public void onListLoaded(List<Jc_HttpCData> list) {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataLoaded(J_HttpBaseData httpBaseData) {
            }
        }).execute(book.jstarthtml);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar closes the screen, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
