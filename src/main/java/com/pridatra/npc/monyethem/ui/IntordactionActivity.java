/*
 * Shows an introduction screen for one course item that arrives through the intent: its title and
 * cover image come from that item, while the intro text and up to three horizontal cover lists
 * come from a J_HttpBaseData. That data is read from the file cache keyed by the item's jhtml when
 * present, otherwise fetched by IndrodactionAnyckTask; both paths, and every pull-to-refresh, end
 * in fillData. initViews must run after setContentView and before any fillData call, since
 * fillData writes into the views and adapters it creates. When the loaded data carries a
 * jstarthtml link, a card appears; tapping it records the item in db_table_name_subject and moves
 * on to ChapterActivity.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.CoverAdapter;
import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.orc.IndrodactionAnyckTask;
import com.pridatra.npc.monyethem.orc.OnBackLinstenr;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.Constant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IntordactionActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * One adapter per horizontal list; each starts on coverList and gets its real items in
     * fillData.
     */
    private CoverAdapter adapter1, adapter2, adapter3;
    private ImageView introImage;
    private TextView titleText, introText;
    private TextView tab1Text, tab2Text, tab3Text;
    private RecyclerView reviewList1, reviewList2, reviewList3;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Item shown on this screen; jhtml is both the cache key and the request argument, jimageurl
     * and jtitle feed the header and the saved row.
     */
    private Jc_HttpCData courseData;
    private IndrodactionAnyckTask introTask;
    private CardView cardView;


    /**
     * Empty list handed to all three adapters at setup, so the lists render nothing until data
     * arrives.
     */
    List<Jc_HttpCData> coverList = new ArrayList<Jc_HttpCData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra an empty Jc_HttpCData is used, so later field reads work on a real
        // object rather than on null.
        if (getIntent().hasExtra(Constant.intentKey)) {
            courseData = (Jc_HttpCData) getIntent().getSerializableExtra(Constant.intentKey);

        } else {
            courseData = new Jc_HttpCData();
        }
        setnotififull();
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(R.string.introduction_txt);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_intordaction);
        initViews();
        // FinalBitmap loads the cover from the URL and puts it into the header image view.
        FinalBitmap.create(this).display(introImage, courseData.jimageurl);
        titleText.setText(courseData.jtitle);
        // Task for the first load only; onRefresh builds its own task for each pull instead of
        // reusing this one.
        introTask = new IndrodactionAnyckTask(this, new OnBackLinstenr() {
            @Override
            public void onDataLoaded(J_HttpBaseData object) {
                fillData(object);
            }

            // The list callback has nothing to do on this screen.
            @Override
            public void onListLoaded(List<Jc_HttpCData> datas) {

            }
        });
        Log.i("aa",courseData.jhtml+"=====请求链接");
        // Cache hit: the stored file is parsed as JSON into J_HttpBaseData and shown without any
        // network call or refresh indicator.
        if (FileCache.fileexist(this, courseData.jhtml)) {
            J_HttpBaseData baseData = JSON.parseObject(FileCache.readFile(IntordactionActivity.this, courseData.jhtml), J_HttpBaseData.class);
            fillData(baseData);
        } else {
            if (NetWorkUtil.getinitstance().isnetnow(this)) {
                // Posted so setRefreshing runs after the layout has been attached; set directly in
                // onCreate, the indicator may not appear.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                introTask.execute(courseData.jhtml);
            } else {
                // Offline with no cache, only a message is shown; the lists stay empty until a
                // pull-to-refresh loads them.
                Snackbar.make(refreshLayout, R.string.net_nowork, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
        // An interstitial ad is requested on every creation, whichever way the data is loaded.
        AdViewUtil adViewUtil=new AdViewUtil();
        adViewUtil.loadInterstitialAds(this);
    }

    /**
     * Single sink for the cache path and both task callbacks. An empty introduction only triggers
     * a hint to refresh; the rest still fills. A null list keeps that adapter's current items and
     * its tab heading as it was, while a non-null list replaces the items and shows the heading.
     * If anything in the try block throws, the remaining steps are skipped, including turning the
     * indicator off.
     */
    private void fillData(J_HttpBaseData data) {
        if (XUtil.isEmpty(data.indroduction))
            Snackbar.make(refreshLayout, R.string.reflash_work, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        try {
            introText.setText(data.indroduction);
            List<Jc_HttpCData> list1 = data.jcontent1;
            if (list1 != null) {
                adapter1.setItems(list1);
                adapter1.notifyDataSetChanged();
                tab1Text.setVisibility(View.VISIBLE);
            }
            List<Jc_HttpCData> list2 = data.jcontent2;
            if (list2 != null) {
                adapter2.setItems(list2);
                adapter2.notifyDataSetChanged();
                tab2Text.setVisibility(View.VISIBLE);
            }
            List<Jc_HttpCData> list3 = data.jcontent3;
            if (list3 != null) {
                adapter3.setItems(list3);
                adapter3.notifyDataSetChanged();
                tab3Text.setVisibility(View.VISIBLE);
            }
            // Stops the pull-to-refresh indicator started in onCreate or by a pull.
            refreshLayout.setRefreshing(false);
            // The card appears only when there is a start link; its tag carries the whole data
            // object for onClick.
            if (!XUtil.isEmpty(data.jstarthtml)) {
                cardView.setTag(data);
                cardView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up all views and gives each list its own horizontal LinearLayoutManager, since a
     * layout manager can serve only one RecyclerView at a time.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        introImage = (ImageView) findViewById(R.id.imageView);
        introText = (TextView) findViewById(R.id.intordaction);
        titleText = (TextView) findViewById(R.id.title);
        reviewList1 = (RecyclerView) findViewById(R.id.review1);
        reviewList1.setHasFixedSize(true);
        cardView = (CardView) findViewById(R.id.cardview);
        cardView.setOnClickListener(this);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        reviewList1.setLayoutManager(layoutManager1);
        refreshLayout.setOnRefreshListener(this);
        adapter1 = new CoverAdapter();
        adapter1.setActivity(this);
        adapter1.setItems(coverList);
        reviewList1.setAdapter(adapter1);
        reviewList2 = (RecyclerView) findViewById(R.id.review2);
        reviewList2.setHasFixedSize(true);
        reviewList3 = (RecyclerView) findViewById(R.id.review3);
        reviewList3.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        reviewList2.setLayoutManager(layoutManager2);
        reviewList3.setLayoutManager(layoutManager3);
        adapter2 = new CoverAdapter();
        adapter2.setActivity(this);
        adapter2.setItems(coverList);
        reviewList2.setAdapter(adapter2);
        adapter3 = new CoverAdapter();
        adapter3.setActivity(this);
        adapter3.setItems(coverList);
        reviewList3.setAdapter(adapter3);
        tab1Text = (TextView) findViewById(R.id.t1);
        tab2Text = (TextView) findViewById(R.id.t2);
        tab3Text = (TextView) findViewById(R.id.t3);
    }

    /**
     * The up arrow closes the screen; the item is still handed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Every pull starts a new task on the same jhtml without checking the network; fillData,
     * reached through the callback, turns the indicator off.
     */
    @Override
    public void onRefresh() {
        Log.i("aa","rung===========");
        new IndrodactionAnyckTask(IntordactionActivity.this, new OnBackLinstenr() {
            @Override
            public void onDataLoaded(J_HttpBaseData object) {
                fillData(object);
            }

            @Override
            public void onListLoaded(List<Jc_HttpCData> datas) {

            }
        }).execute(courseData.jhtml);
    }

    /**
     * The card is only visible after fillData has set its tag, so a click always finds the data
     * object here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cardview) {
            J_HttpBaseData baseData = (J_HttpBaseData) view.getTag();
            // Row saved for the item: image_id holds the cover URL, image the title, tags the
            // start link.
            ContentValues values = new ContentValues();
            values.put("image_id", courseData.jimageurl);
            values.put("image", courseData.jtitle);
            values.put("tags", baseData.jstarthtml);
            // Deleting any row with the same title before inserting keeps one row per title.
            SqlHelper.getInstance(this).delete("db_table_name_subject", "image", courseData.jtitle);
            SqlHelper.getInstance(this).insert(values, "db_table_name_subject");
            // The course title replaces the loaded data's title before it is handed to
            // ChapterActivity.
            baseData.jtitle=courseData.jtitle;
            Intent intent=new Intent();
            intent.setClass(this,ChapterActivity.class);
            intent.putExtra(Constant.intentKey,baseData);
            intent.putExtra("intentkey_mark",values);
            startActivity(intent);
            // Finishes so that pressing back from ChapterActivity skips this screen.
            finish();
        }

    }
}
