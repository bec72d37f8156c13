/*
 * Shows a grid of images for one category. The category's URL comes from a ResBean passed in the
 * intent. initView, which BaseLayout runs after inflating bizhi_activity, reads the bean and sets
 * the title. setupGridView then attaches an adapter over the empty resList and starts
 * PreseHttpBjImageAcny on the URL. Its onResult callback gives the adapter the returned list, or
 * shows a refresh hint when the list is empty. A banner ad is added once the grid is set up.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BizhiInfoAdapter;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.orc.PreseHttpBjImageAcny;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class BIzhiInfoActivity extends BaseLayout {
    List<ResBean> resList = new ArrayList<>();
    private GridView gridView;
    private BizhiInfoAdapter adapter;
    String typeUrl;

    /**
     * The Handler belongs to the thread that builds the activity and only handles message 1. The
     * load callback sends 2, which falls through to the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };


    private void loadData(String url) {
        Log.d("aa", url);
        PreseHttpBjImageAcny preseHttpBjImageAcny = new PreseHttpBjImageAcny(this, new OnBackBjLinstener() {
            @Override
            public void onResult(Object object) {
                handler.sendEmptyMessage(2);
                // The result must be a List of ResBean, or this cast throws. An empty result
                // leaves the adapter on its previous data, which at first is the empty resList.
                List<ResBean> tempList = (ArrayList<ResBean>) object;
                int size = tempList.size();
                if (size != 0) {
                    adapter.setdata(tempList);
                } else {
                    Snackbar.make(gridView, R.string.reflash_work, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
                size = tempList.size();
                adapter.notifyDataSetChanged();
            }
        });
        preseHttpBjImageAcny.execute(url);
    }

    /**
     * typeUrl must be set before this call, because loading starts at its end.
     */
    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.bzRview);
        adapter = new BizhiInfoAdapter();
        adapter.setactivity(this);
        adapter.setdata(resList);
        gridView.setAdapter(adapter);
        loadData(typeUrl);
    }


    private void initAd() {
        AdViewUtil adViewUtil = new AdViewUtil();
        RelativeLayout relativeLayout = findViewById(R.id.gdtrview);
        adViewUtil.addBannerView(this, relativeLayout);

    }

    @Override
    public void initView() {
        // If the extra is missing, resBean is null and reading imgTypeUrl throws.
        ResBean resBean = (ResBean) getIntent().getSerializableExtra("intentkey_value");
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        ((TextView) findViewById(R.id.iv_title)).setText(R.string.name_bizhi);
        typeUrl = resBean.imgTypeUrl;
        setupGridView();
        initAd();
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bizhi_activity;
    }
}
