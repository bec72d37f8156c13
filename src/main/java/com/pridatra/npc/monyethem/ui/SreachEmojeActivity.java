/*
 * Emoji search screen. A keyword entered through the keyboard's search action or the app bar
 * search item is sent by loadSearchPage as a GET with the encoded keyword, the page number and a
 * page size of 20. Page 0 results replace the list and are written to a file cache, while later
 * pages are appended. The pull-down, bottom-tap and failure handlers all share pageIndex, so
 * paging resumes from the right page after an error. onCreate also reads subject types from a
 * content provider and opens the search layout when either the network or a cached first page is
 * available.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.jyx.view.DropDownListView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeAdapter;
import com.pridatra.npc.monyethem.db.ContentProviderConstant;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;
import com.pridatra.npc.monyethem.util.SoundControl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SreachEmojeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Base query URL; the encoded keyword is appended directly after it. It also serves as the
     * FileCache key.
     */
    String searchUrl = "http://emoji.example/getSearchEgpullEmoje.php?temp=";
    private DropDownListView listView;
    private EmojeAdapter adapter;
    /**
     * Page the list is on. A new search or a pull-down resets it to 0, a bottom tap raises it, and
     * a failure of that page lowers it again.
     */
    private int pageIndex = 0;
    private EditText searchView;
    String keyword;
    private ActionBar actionBar;
    /**
     * Subject types read from the content provider in onCreate; stays null when the provider
     * returns no rows.
     */
    private List<ContentValues> cachedResults;
    private List<JCbean> items = new ArrayList<JCbean>();

    private void initViews() {
        listView = (DropDownListView) findViewById(R.id.list);
        adapter = new EmojeAdapter();
        adapter.setactivity(this);
        adapter.setdata(items);
        listView.setAdapter(adapter);
        // Pull-down reloads page 0 for the last submitted keyword.
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {

                pageIndex = 0;
                loadSearchPage(pageIndex, keyword);
                Log.i("aa", "setOnDropDownListener");
            }
        });
        listView.setOnBottomStyle(true);
        listView.setAutoLoadOnBottom(true);
        listView.setDropDownStyle(false);
        listView.setFooterDefaultText("请输入你需要搜索的表情");
        // A bottom tap asks for the next page of the same keyword.
        listView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("aa", "setOnBottomListener");
                pageIndex++;
                loadSearchPage(pageIndex, keyword);
            }
        });
        searchView = (EditText) findViewById(R.id.soview);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling runs. The loading dialog is shown for new searches only, not
                // for paging.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchView.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast(getBaseContext(), "搜索条件未输入", 1);
                    } else {
                        DialogUtil.showLoading(SreachEmojeActivity.this);
                        pageIndex = 0;
                        loadSearchPage(pageIndex, keyword);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    // Keeps spaces, '&' and similar characters in the keyword from breaking the query string
    private static String encodeKeyword(String sokeokey) {
        // String.valueOf turns a null keyword into the text null. Example: a b&c is encoded as
        // a+b%26c. UTF-8 is always supported on the platform, so the fallback to the raw value is
        // not reached in practice.
        String value = String.valueOf(sokeokey);
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * page is final so each callback works on the page it asked for, even if pageIndex has moved
     * since. Example: keyword cat and page 2 give searchUrl followed by cat&page=2&size=20.
     */
    public void loadSearchPage(final int page, String sokeokey) {
        String path = searchUrl + encodeKeyword(sokeokey) + "&page=" + page + "&size=20";
        Log.i("aa", "path===" + path);
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showToast(SreachEmojeActivity.this, strMsg, 2 * 1000);
                DialogUtil.dismissLoading();
                listView.onBottomComplete();
                // the failed page is asked for again by the next load
                if (page > 0) {
                    // Example: page 3 fails, pageIndex becomes 2, and the next bottom tap raises
                    // it back to 3; a failed page 0 leaves it at 0.
                    pageIndex = page - 1;
                }
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object oo) {
                DialogUtil.dismissLoading();
                Log.i("aa", oo.toString() + "<<<<<<back");
                // The footer is reset before parsing so it is cleared whatever the parse result.
                listView.onBottomComplete();
                try {

                    JbaseBean bean = JSON.parseObject(oo.toString(), JbaseBean.class);
                    if (bean.J_return) {
                        if (page == 0) {
                            adapter.setdata(bean.J_data);
                            // a new search may page again after a short one switched it off
                            listView.setOnBottomStyle(true);
                            listView.setAutoLoadOnBottom(true);
                            // Only first pages are cached, under searchUrl, which does not include
                            // the keyword. onCreate checks for this file to decide whether the
                            // search screen may open without a network.
                            FileCache.saveFile(SreachEmojeActivity.this, oo.toString(), searchUrl);
                        } else {
                            // Later pages are appended after the items already shown.
                            List<JCbean> tem = adapter.getdata();
                            tem.addAll(bean.J_data);
                            adapter.setdata(tem);
                        }
                        adapter.notifyDataSetChanged();
                        try {
                            // Fewer than 20 results, matching size=20 in the request, means there
                            // is no further page. Bottom loading then stops until the next page-0
                            // response switches it back on. A null J_data throws here and takes
                            // the catch path.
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
                            ToastUtil.showToast(SreachEmojeActivity.this, R.string.parse_getdata_not, 2 * 1000);

                        }
                    } else {
                        ToastUtil.showToast(SreachEmojeActivity.this, R.string.parse_getdata_not, 2 * 1000);

                    }
                } catch (Exception e) {
                    // A parse failure is only printed; no message is shown to the user.
                    e.printStackTrace();
                }

                super.onSuccess(oo);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Any click releases the sound player; no view id has its own case.
        SoundControl.getInstance(this).release();
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since requestWindowFeature is rejected once content has
        // been set.
        setnotififull();
        Cursor subjectTypecursor = getContentResolver().query(ContentProviderConstant.UserContentProvider.subjectTypeProviderUri, null, null, null, null);
        if (subjectTypecursor != null && subjectTypecursor.getCount() != 0) {
            cachedResults = SqlHelper.getInstance(SreachEmojeActivity.this).readSubjectTypes(subjectTypecursor);
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.title_sreach);
        // The no-network layout is shown only when the device is offline and no first page is
        // cached. In that case initViews is not run and searchView stays null.
        if (!NetWorkUtil.getinitstance().isnetnow(this)&& !FileCache.fileexist(this,searchUrl)) {
            setContentView(R.layout.no_net);
        } else {
            setContentView(R.layout.activity_sreach_ui);
            initViews();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_so, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Releases the sound player on every menu action.
        SoundControl.getInstance(this).release();
        new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:// 点击返回图标事件
                finish();
                break;
            case R.id.app_bar_search:
                // the offline screen has no search box
                if (searchView == null) {
                    break;
                }
                // Same checks as the keyboard search action: empty input shows a toast, and
                // anything else starts again from page 0.
                keyword = searchView.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(getBaseContext(), "搜索条件未输入", 1);
                } else {
                    DialogUtil.showLoading(SreachEmojeActivity.this);
                    pageIndex = 0;
                    loadSearchPage(pageIndex, keyword);
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the window title. From KitKat on, the status bar is made translucent; on older
     * versions the translucent navigation flag is set instead.
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }


    }


}
