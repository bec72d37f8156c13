/*
 * Pages through emoji categories: a horizontal strip of category names sits above a ViewPager with
 * one EmojeFragment per name, and the two stay in step. onCreate builds JCbean entries from a
 * string array and creates the fragments in the same order, so strip position i and page i are the
 * same category. Tapping a name moves the pager; swiping a page highlights and scrolls to its
 * name. The action bar back item finishes the screen and search opens SreachEmojeActivity, with
 * SoundControl released before either.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeTypeAdpter;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HomeEmojeActivity extends AppCompatActivity implements View.OnClickListener {
    private SectionsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private HorizontalListView typeListView;
    private ActionBar actionBar;
    private EmojeTypeAdpter typeAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SqlHelper.openReadable(this);
        // 设置软键盘不会挤压APP，这样软键盘就会显示在viewpager上方了
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // KitKat and later get a translucent status bar; older versions set the translucent
        // navigation flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Must precede setContentView, which follows directly.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_emoje_home);

        typeListView = (HorizontalListView) findViewById(R.id.horizon_listview);

        typeAdapter = new EmojeTypeAdpter();
        typeAdapter.setactivity(this);

        List<JCbean> msgs = new ArrayList<JCbean>();
        String[] emojetype = HomeEmojeActivity.this.getResources().getStringArray(R.array.emojetype);
        JCbean bean;
        // One bean per array string, in array order; this order fixes both the strip positions and
        // the fragment order below.
        for (String str : emojetype) {
            bean = new JCbean();
            bean.name = str;
            msgs.add(bean);
        }
        typeAdapter.setdata(msgs);
        typeListView.setAdapter(typeAdapter);
        // viewPager is assigned later in onCreate, but clicks only arrive after onCreate returns,
        // so it is set by then.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedIndex(position);
                typeAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position);
            }
        });

        actionBar = getSupportActionBar();
        // 设置左上角图标为返回
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 左上角图标启用
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.muen_title_1);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.vPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the strip in step with swipes: highlights the page's category and scrolls it
            // into view.
            @Override
            public void onPageSelected(int position) {
                typeAdapter.setSelectedIndex(position);
                typeAdapter.notifyDataSetChanged();
                typeListView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Fragment i gets category name i and the number i + 99, e.g. the first fragment gets 99.
        for (int i = 0; i < typeAdapter.getdata().size(); i++) {
            JCbean bean1 = (JCbean) typeAdapter.getdata().get(i);
            EmojeFragment fragment = new EmojeFragment();
            fragment.setCategory(bean1.name, i + 99);
            fragments.add(fragment);
        }

        // The list must be given before setAdapter, because getCount and getItem read it.
        pagerAdapter.setdata(fragments);
        // The limit equals the page count, so every category page stays alive instead of being
        // rebuilt on distant swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        typeAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_so, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Sound is released for any menu item, including ones neither case handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听左上角的返回箭头
        SoundControl.getInstance(this).release();
        Intent intent2 = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.app_bar_search:
                intent2.setClass(this, SreachEmojeActivity.class);
                startActivity(intent2);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Serves the fragment list given to setdata and keeps a reference to it rather than copying
     * it; no page titles are provided.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public void setdata(List<Fragment> list) {
            fragments = list;
        }
    }
}
