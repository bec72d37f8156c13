/*
 * Plays a list of videos in a vertical pager, starting at the position passed in. It returns the
 * position reached and the possibly extended list to the caller. The list and start index come
 * from the "name" and "from" extras. Selecting the last page increments the shared page counter in
 * VideoFragment and fetches that page, whose items are appended to the same list the adapter
 * holds. When a scroll settles, the current fragment is told to play if it is a VideoFillFragment,
 * and back, from the button or the key, sends "from" and "name" back with RESULT_OK.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoPagerAdapter;
import com.pridatra.npc.monyethem.bean.UrlBackArrayData;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.fragment.VideoFillFragment;
import com.pridatra.npc.monyethem.ui.fragment.VideoFragment;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;


public class FillVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    VerticalViewPager viewPager;
    /**
     * Index of the page on screen; updated on each selection and sent back as "from".
     */
    int currentIndex = 0;
    VideoPagerAdapter pagerAdapter;
    /**
     * The same list object is shown by the adapter and returned as the result; loadVideoPage
     * appends to it.
     */
    ArrayList<VideoBean> videoList;

    private void loadVideoPage(int page) {
        // The user id is read from the "OpenId" preference.
        String url = "http://app.example/video/getVideoDataV3.php?page=" + page + "&userid=" + Sharedpreference.getinitstance(this).getstring("OpenId");
        HttpMannanger.httpGet(this, url, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t + "============reback");
                try {
                    // Any parse failure, including a null J_data, lands in the catch and shows the
                    // load-failure snackbar without changing the list.
                    List<VideoBean> list = JSON.parseObject(t.toString(), UrlBackArrayData.class).J_data;
                    // An ad placeholder is inserted only on a non-empty page and only when the
                    // "AddView_TAG" preference is true; it then takes a pager position like any
                    // video.
                    if (!list.isEmpty() && Sharedpreference.getinitstance(FillVideoPlayerActivity.this).getBooleanf("AddView_TAG")) {
                        VideoBean videoBean = new VideoBean();
                        videoBean.isDisplayAdView = true;
                        // Index 7, or the end of a page shorter than that.
                        list.add(Math.min(7, list.size()), videoBean);
                    }
                    videoList.addAll(list);
                    // Setting the list again and notifying lets the pager add the new items after
                    // the current one.
                    pagerAdapter.setVideos(videoList);
                    pagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(viewPager, "加载数据失败", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }


            }

            @Override
            public void onError(Object t) {
                // Error and failure both show the callback's value as the snackbar text.
                Snackbar.make(viewPager, t.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();

            }

            @Override
            public void onFailure(Object t) {
                Snackbar.make(viewPager, t.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Hands back the current index and the list so the caller can resume at the same video.
        if (v.getId() == R.id.back) {
            LogUtil.log("jzj", currentIndex + "=======checkIndex");
            Intent intent = new Intent();
            intent.putExtra("from", currentIndex);
            intent.putExtra("name", videoList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before content is set.
        setnotififull();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fillvideo_ui);
        findViewById(R.id.back).setOnClickListener(this);
        // Without a "from" extra the pager starts at position 0.
        currentIndex = getIntent().hasExtra("from") ? getIntent().getIntExtra("from", 0) : 0;
        videoList = (ArrayList<VideoBean>) getIntent().getSerializableExtra("name");
        viewPager = (VerticalViewPager) findViewById(R.id.verticalviewpager);
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setVideos(videoList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // reached the last loaded video: fetch the next page
                if (position == videoList.size() - 1) {
                    // The page number is a static field of VideoFragment and is shared with it;
                    // e.g. at page 2, selecting the last of 20 items requests page 3.
                    int page = ++VideoFragment.page;
                    loadVideoPage(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("aa", state + "===");
                // State 0 is the idle state, so playback starts only once the pager has settled,
                // not during a drag.
                if (state == 0) {
                    if (pagerAdapter.getItem(currentIndex) instanceof VideoFillFragment)
                        ((VideoFillFragment) pagerAdapter.getItem(currentIndex)).playVideo();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Kept in a try because clear fails when the intent carried no list.
            videoList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("from", currentIndex);
            // Returns the same result as the back button; the key event then still reaches the
            // superclass.
            intent.putExtra("name", videoList);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa", "stop");
    }

    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the layout extends under a transparent status bar; older versions
            // only get a translucent navigation bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
