/*
 * Shows the replies to one comment. The CommentBean passed in gives the title its reply count and
 * gives the id that onResume posts to fetch the replies. Because the fetch runs on every resume,
 * the list is rebuilt each time the user comes back. Errors only show a toast; a false or failed
 * response keeps the last list shown.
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
import com.pridatra.npc.monyethem.adapter.ReplyCommentAdapter;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.NpcReStrBaen;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.jyx.uitl.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The replies to a comment (Constant.intentKey: CommentBean). The write button opens
 * EditComentActivity to reply to it; the list reloads on return.
 */
public class ReplyCommentActivity extends AppCompatActivity {
    private CommentBean comment;
    private ReplyCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The extra must be present. A missing one leaves comment null, and the next line then
        // throws.
        comment = (CommentBean) getIntent().getSerializableExtra(Constant.intentKey);
        // replynum 3, for example, gives a title of 3 followed by the reply label. The count comes
        // from the intent and is not refreshed after a new reply.
        getSupportActionBar().setTitle(comment.replynum + "回复");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.review);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReplyCommentAdapter(this);
        adapter.setActivity(this);
        // Starts empty, so the list is valid until the first fetch replaces it.
        adapter.setComments(new ArrayList<CommentBean>());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment goes under the extra "name", not the Constant.intentKey used to open
                // this screen.
                startActivity(new Intent(ReplyCommentActivity.this, EditComentActivity.class).putExtra("name", comment));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new form on each resume, carrying only the parent comment's id.
        Map<String, String> form = new HashMap<>();
        form.put("comment_id", comment.id);
        HttpMannanger.postForm(this, "http://app.example/bizhuan_user/bizhuan_cm_getreplys.php", form, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                NpcReStrBaen bean = JSON.parseObject(data.toString(), NpcReStrBaen.class);
                // J_data is a JSON array string parsed into CommentBean rows. When J_return is
                // false, the previous replies stay on screen.
                if (bean.J_return) {
                    adapter.setComments(JSON.parseArray(bean.J_data, CommentBean.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object data) {
                ToastUtil.showToast(ReplyCommentActivity.this, data.toString(), 2000);
            }

            @Override
            public void onFailure(Object data) {
                ToastUtil.showToast(ReplyCommentActivity.this, R.string.un_net_err, 2000);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
