/*
 * Shows a list of entries fetched from the URL held by the JCbean passed in the intent, with that
 * bean's title in the header. Without a network it shows a no-network layout and makes no request.
 * The list is filled by a single GET whose parsed J_data becomes the adapter's data. On back, the
 * result code reports whether the adapter recorded a download.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.jyx.view.DropDownListView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeAdapter;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SpecialHoliDayActivity extends AppCompatActivity implements View.OnClickListener {
    private DropDownListView listView;
    private EmojeAdapter adapter;
    private int pageIndex = 0;
    /**
     * Initial backing list given to the adapter before any response arrives.
     */
    private List<JCbean> items = new ArrayList<JCbean>();

    /**
     * Bottom loading, auto-load and pull-down are all switched off, so the list shows only what
     * loadData fetches.
     */
    private void initList() {
        listView = (DropDownListView) findViewById(R.id.list);
        adapter = new EmojeAdapter();
        adapter.setactivity(this);
        adapter.setdata(items);
        listView.setAdapter(adapter);
        listView.setOnBottomStyle(false);
        listView.setAutoLoadOnBottom(false);
        listView.setDropDownStyle(false);
    }

    public void loadData(String path) {
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showToast(SpecialHoliDayActivity.this, strMsg, 2 * 1000);
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object oo) {
                Log.i("aa", oo.toString() + "<<<<<<back");
                // Called before parsing so the list footer is reset whatever the parse result.
                listView.onBottomComplete();
                try {
                    JbaseBean bean = JSON.parseObject(oo.toString(), JbaseBean.class);
                    if (bean.J_return) {
                        // pageIndex is 0 in this class, so the parsed list replaces the adapter's
                        // data; otherwise it would be appended to the current list.
                        if (pageIndex == 0) {
                            adapter.setdata(bean.J_data);
                        } else {
                            List<JCbean> tem = adapter.getdata();
                            tem.addAll(bean.J_data);
                            adapter.setdata(tem);
                        }

                        adapter.notifyDataSetChanged();
                        try {
                            // Fewer than 20 entries turns bottom loading off. If J_data is null,
                            // size() throws, and the catch below turns paging off and shows the
                            // parse-error toast.
                            if (bean.J_data.size() < 20) {
                                listView.setOnBottomStyle(false);
                                listView.setAutoLoadOnBottom(false);
                                listView.setDropDownStyle(false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            listView.setOnBottomStyle(false);
                            listView.setAutoLoadOnBottom(false);
                            listView.setDropDownStyle(false);
                            ToastUtil.showToast(SpecialHoliDayActivity.this, R.string.parse_getdata_not, 2 * 1000);

                        }
                    } else {
                        ToastUtil.showToast(SpecialHoliDayActivity.this, R.string.parse_getdata_not, 2 * 1000);
                    }

                } catch (Exception e) {
                    // A parse failure is only printed; no message is shown to the user.
                    e.printStackTrace();
                }

                super.onSuccess(oo);
            }
        });

    }

    /**
     * Back returns result 1 when the adapter reports a download and 0 otherwise, always with an
     * empty intent. On the offline layout the adapter is never created, so that access is caught
     * and the activity finishes with no result set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent data = new Intent();
                if (adapter.downloaded)
                    setResult(1, data);
                else
                    setResult(0, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * The intent must carry a JCbean under intentkey_mark, since its url and title are read
     * without a check. The title is set after either layout, so both layouts must contain the
     * iv_title view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JCbean mark = (JCbean) getIntent().getSerializableExtra("intentkey_mark");

        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            setContentView(R.layout.no_net);
        } else {
            setContentView(R.layout.list_ui);
            initList();
            loadData(mark.url);
        }
        TextView t = (TextView) findViewById(R.id.iv_title);
        t.setText(mark.title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
