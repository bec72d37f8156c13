/*
 * Lists the comments on one video. They are fetched by posting the video's id as topic_id from
 * onResume, so the list loads on first show and again each time the screen returns, for example
 * after writing a comment. On success, J_data holds a JSON array of CommentBean that replaces the
 * adapter's list. setLoadEnd then makes the footer say there is no more.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.CommentAdapter;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.jyx.uitl.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The comments on a video (Constant.EXTRA_DATA: VideoBean), each with its replies a tap away. The
 * write button opens EditComentActivity for the video; the list reloads on return.
 */
public class CommentActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and used by both the write button and every reload.
     */
    private VideoBean video;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        video = (VideoBean) getIntent().getSerializableExtra(Constant.EXTRA_DATA);
        getSupportActionBar().setTitle(video.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommentActivity.this, EditComentActivity.class).putExtra(Constant.intentKey, video));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this one call covers the first load as well as every
        // return.
        loadComments();
    }

    private void loadComments() {
        Map<String, String> form = new HashMap<>();
        form.put("topic_id", video.videoid);
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_cm_getcomments.php", form, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                // J_data is itself a JSON string holding the array, so it is parsed a second time.
                NpcReStrBaen bean = JSON.parseObject(data.toString(), NpcReStrBaen.class);
                if (bean.J_return) {
                    adapter.setList(JSON.parseArray(bean.J_data, CommentBean.class));
                    // All comments arrive in one reply, so the footer goes straight to its end
                    // state; canLoadMore is never set here and stays false.
                    adapter.setLoadEnd(true);
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply with J_return false leaves the current list as it was and shows a
                    // data error.
                    ToastUtil.showToast(CommentActivity.this, R.string.parse_getdata_not, 2000);
                }
            }

            @Override
            public void onError(Object data) {
                ToastUtil.showToast(CommentActivity.this, data.toString(), 2000);
            }

            @Override
            public void onFailure(Object data) {
                ToastUtil.showToast(CommentActivity.this, R.string.un_net_err, 2000);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
