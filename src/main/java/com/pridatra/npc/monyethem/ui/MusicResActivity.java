/*
 * Shows a pageable list of background-music entries fetched from a remote endpoint, with a file
 * cache keyed by the endpoint URL as a fallback. onCreate loads subject types from a content
 * provider, sets up the action bar, then uses the list layout when there is a network or a cached
 * reply, and a no-network layout otherwise. setupList chooses between fetching page 0 and reading
 * the cache, based on a timestamp kept in shared preferences. It then wires pull-down refresh and
 * load-more listeners, which change pageIndex and call loadPage. loadPage and handleResponse both
 * parse a reply carrying a J_return flag and a J_data list: page 0 replaces the adapter data and
 * is cached, and later pages are appended.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.view.DropDownListView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MusicAdapter;
import com.pridatra.npc.monyethem.db.ContentProviderConstant;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.util.SoundControl;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MusicResActivity extends AppCompatActivity implements View.OnClickListener {
    private DropDownListView listView;
    private MusicAdapter adapter;

    private List<ContentValues> contentValuesList;
    private ActionBar actionBar;

    /**
     * Serves both as the request base and as the key under which FileCache stores and looks up the
     * first page.
     */
    String dataUrl = "http://music-data.example/getmusic_data.php";
    /**
     * The current page number is shared: refresh resets it to 0, load-more increments it, and
     * handleResponse reads it to decide between replacing and appending.
     */
    private int	pageIndex = 0;
    /**
     * A reply with fewer entries than this is taken as the last page, and load-more is switched
     * off.
     */
    private final int	pageSize = 50;
    /**
     * An empty list handed to the adapter before any data arrives.
     */
    private List<JCbean> musicList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏并设置透明状态栏
        setnotififull();
        // 通过ContentResolver查询ContentProvider
        ContentResolver resolver = this.getContentResolver();
        // The list is filled only when the cursor has rows; otherwise contentValuesList stays
        // null.
        Cursor cursor = resolver.query(ContentProviderConstant.UserContentProvider.subjectTypeProviderUri, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            contentValuesList = SqlHelper.getInstance(this).readSubjectTypes(cursor);
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("背景音效");

        // Without a network, a cached first page still lets the list show. Only when neither
        // exists is the no_net layout used; setupList then never runs, and listView and adapter
        // stay null.
        if(NetWorkUtil.getinitstance().isnetnow(this)){
            setContentView(R.layout.list_ui);
            setupList();
        }else{//无网状态
            //判断是否有文件存在
            if(FileCache.fileexist(this,dataUrl)){
                setContentView(R.layout.list_ui);
                setupList();
            }else{
                setContentView(R.layout.no_net);
            }
        }
    }
    /**初始化数据列表 **/
    private void setupList() {
        listView = (DropDownListView) findViewById(R.id.list);

        adapter = new MusicAdapter();
        adapter.setactivity(this);
        adapter.setdata(musicList);
        listView.setAdapter(adapter);
        // The stored value is the time of the last network fetch, kept under the class name plus a
        // suffix; 0 means never fetched. For example, a fetch 45 minutes ago gives 2,700,000 ms,
        // which is 45 minutes, and 45 > 30 triggers a refetch. A fetch 10 minutes ago only reads
        // the cache.
        long getlong =Sharedpreference.getinitstance(this).getlong(MusicResActivity.class.getName()+"m_Http");
        long calendar = System.currentTimeMillis()-getlong;
        if(getlong==0||((calendar/1000/60)>30)){//超过30分钟
            //更新数据请求
            loadPage(pageIndex);
            // The timestamp is written when the request starts, not when it succeeds, so any
            // request within the last 30 minutes suppresses a refetch.
            Sharedpreference.getinitstance(this).setlong(MusicResActivity.class.getName()+"m_Http", System.currentTimeMillis());

            //先显示本地缓存
            if(FileCache.fileexist(this, dataUrl)){
                handleResponse(FileCache.readFile(this, dataUrl));
            }
        }else{//30分钟内不需要更新
            if(FileCache.fileexist(this, dataUrl)){//读取本地列表
                handleResponse(FileCache.readFile(this, dataUrl));
            }else{//不存在本地列表
                //再次请求更新
                loadPage(pageIndex);
            }
        }
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {//刷新
                // Refresh restarts at the first page, so the reply replaces the list and rewrites
                // the cache.
                pageIndex = 0;
                loadPage(pageIndex);
                Log.i("aa","setOnDropDownListener");

            }
        });

        //设置加载更多样式
        listView.setOnBottomStyle(true);
        //设置自动加载更多
        listView.setAutoLoadOnBottom(true);
        //设置下拉刷新样式
        listView.setDropDownStyle(false);
        //设置加载更多监听
        listView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//加载更多
                Log.i("aa","setOnBottomListener");

                // The index is advanced before the request, so each load-more asks for the page
                // after the last one requested.
                pageIndex++;
                loadPage(pageIndex);
            }
        });

    }

    private void handleResponse(String response) {
        // The bottom loading indicator is stopped before parsing, so it ends even if parsing
        // throws.
        listView.onBottomComplete();
        try {
            JbaseBean jbase = JSON.parseObject(response.toString(),JbaseBean.class);
            if(jbase.J_return){
                // The choice depends on the pageIndex field; at startup it is 0, so cached content
                // replaces the adapter list and is written back to the cache.
                if(pageIndex==0) {
                    adapter.setdata(jbase.J_data);
                    FileCache.saveFile(this,response,this.dataUrl);
                }else {
                    // Later pages are appended to the adapter's current list.
                    List<JCbean> lfall =  adapter.getdata();
                    lfall.addAll(jbase.J_data);
                    adapter.setdata(lfall);
                }
                adapter.notifyDataSetChanged();
                try {
                    jbase.J_data.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // A reply whose J_return is false keeps the current list and shows a toast; a
                // parse exception is only logged.
                ToastUtil.showToast(this, R.string.parse_getdata_err, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * 加载指定页数据
     * @param page
     */
    public void loadPage(final int page){
        // For example, page 2 gives the query "?page=2&size=50".
        String path = dataUrl+"?page="+page+"&size="+pageSize;
        Log.i("aa","path==="+path);
        FinalHttp http = new FinalHttp();
        http.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the indicator ends and the error message is toasted; the list is left
                // unchanged.
                listView.onBottomComplete();
                ToastUtil.showToast(MusicResActivity.this, strMsg, 2000);
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object s) {
                Log.i("aa",s.toString()+"<<<<<<back");

                listView.onBottomComplete();
                try {
                    JbaseBean jbase = JSON.parseObject(s.toString(),JbaseBean.class);
                    if(jbase.J_return){
                        // This uses the final page parameter of this request rather than the
                        // field, so the reply is placed by the page that was actually requested.
                        if(page==0) {
                            adapter.setdata(jbase.J_data);
                            FileCache.saveFile(MusicResActivity.this,s.toString(),dataUrl);
                        }else {
                            List<JCbean> lfall =  adapter.getdata();
                            lfall.addAll(jbase.J_data);
                            adapter.setdata(lfall);
                        }
                        adapter.notifyDataSetChanged();

                        try {
                            // A short page, such as 20 entries against 50, turns off the bottom
                            // style and auto-loading, which ends load-more.
                            if(jbase.J_data.size()<pageSize){
                                listView.setOnBottomStyle(false);
                                //设置自动加载更多
                                listView.setAutoLoadOnBottom(false);
                                //设置下拉刷新样式
                                listView.setDropDownStyle(false);
                            }

                        } catch (Exception e) {
                            // If J_data is null, size() throws; that case is treated as the end of
                            // data, with the same load-more shutdown plus a toast.
                            e.printStackTrace();
                                listView.setOnBottomStyle(false);
                                //设置自动加载更多
                                listView.setAutoLoadOnBottom(false);
                                //设置下拉刷新样式
                                listView.setDropDownStyle(false);
                                ToastUtil.showToast(MusicResActivity.this, R.string.parse_getdata_not, 2000);

                        }

                    }else {
                        ToastUtil.showToast(MusicResActivity.this, R.string.parse_getdata_not, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                super.onSuccess(s);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Any click releases the shared sound control before dispatch; the switch has only a
        // default branch.
        SoundControl.getInstance(this).release();
        switch (v.getId()) {

            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent intent;
                    intent = new Intent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sound control is released for every menu item, not only the up arrow.
        SoundControl.getInstance(this).release();

        if (item.getItemId() == android.R.id.home) {
            new Intent();
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    //无标题栏并设置透明状态栏
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // KitKat and later get a translucent status bar; older versions get the translucent
        // navigation flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
