/*
 * Pages the user's video lists in tabs. The first three positions are SelfVideoFragment, built
 * with the position as its status index, and the fourth is ReViewVideoFragment. TabLayout takes
 * the tab labels from TITLES through getPageTitle, and the intent chooses the opening tab.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.fragment.ReViewVideoFragment;
import com.pridatra.npc.monyethem.ui.fragment.SelfVideoFragment;
import com.pridatra.npc.monyethem.util.Constant;

/**
 * The user's uploaded videos, a tab for each review status (pending, passed, refused), and the
 * review queue. Constant.intentKey is the tab to open on.
 */
public class SelfVideoHomeActivity extends AppCompatActivity {
    /**
     * Each title's index is the position getItem receives, so reordering the titles changes which
     * fragment a label sits over.
     */
    private static final String[] TITLES = {"待审核", "已通过", "已拒绝", "审核"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_fragment);
        getSupportActionBar().setTitle("我的视频");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = (ViewPager) findViewById(R.id.wiewpager_home);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1, for example, builds SelfVideoFragment.newInstance(1) under the
                // second label; position 3 builds the review fragment.
                return position < 3 ? SelfVideoFragment.newInstance(position) : ReViewVideoFragment.newInstance();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(pager);
        // Defaults to 0, the first tab.
        pager.setCurrentItem(getIntent().getIntExtra(Constant.intentKey, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
