/*
 * Shows locally stored messages in a vertical list and lets the user delete them through a context
 * menu. onCreate sets the status bar, layout and title. initViews then builds the adapter around
 * the messages list and immediately reads every row of the Messages table, newest _id first, on
 * the calling thread. Refresh and load-more are switched off, so the list is filled once per
 * screen. Deleting removes the row from the database and the same ContentValues object from the
 * adapter's list.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MessageAdapter;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseSwipeBackActivity {
    SmartRefreshLayout refreshLayout;

    /**
     * Given to the adapter in initViews as its backing list.
     */
    List<ContentValues> messages = new ArrayList<>();
    RecyclerView recyclerView;
    private MessageAdapter adapter;
    int page = 0;




    /**
     * Runs synchronously, so the spinner is shown and dismissed within the same call. Rows are
     * appended to whatever the adapter's list already holds.
     */
    private void loadMessages() {
        ProgressBarUitl.getInstance().showDialog(MessageActivity.this,"正在加载数据");
        List<ContentValues> messageList = SqlHelper.getInstance(MessageActivity.this).readMessages(
                SqlHelper.getInstance(MessageActivity.this).rawQuery("select * from Messages order by _id desc",null));
        adapter.getmList().addAll(messageList);
        // Marks the list complete, since every row is loaded in this one query.
        adapter.setLoadEnd(true);
        adapter.setCanLoadMore(false);
        adapter.notifyDataSetChanged();
        ProgressBarUitl.getInstance().dismissDialog();
    }


    private void initViews() {
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_content);
        adapter = new MessageAdapter(this);
        adapter.setList(messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration =new  SpacesItemDecoration(XUtil.dip2px(this,2), XUtil.dip2px(this,2));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnabled(false);
        // Must come after the adapter is created and set, because loadMessages writes into the
        // adapter's list.
        loadMessages();
    }

    private void initAdView() {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_ui);
        TextView textView = (TextView) findViewById(R.id.iv_title);
        textView.setText("消息");
        initViews();
        initAdView();
        // Resets the stored toastnum_key value to 0 each time this screen is created.
        Sharedpreference.getinitstance(this).setint("toastnum_key",0);
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        }




    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId() ==  R.id.action_delete){
            // The menu item's action view must carry the message's ContentValues as its tag. The
            // row is deleted by its _id, and that same object is removed from the list.
            ContentValues message = (ContentValues) item.getActionView().getTag();
            SqlHelper.getInstance(this).delete("Messages","_id",""+message.getAsString("_id"));
            adapter.getmList().remove(message);
            adapter.notifyDataSetChanged();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){//返回
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



}
