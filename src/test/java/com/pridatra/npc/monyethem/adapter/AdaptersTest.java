package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.ResBean;
import com.pridatra.npc.monyethem.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The adapters that carry rules: comment text, the footer row, item types and their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void commentShowsTheTextDecodedAsTheServerSendsIt() {
        CommentBean comment = new CommentBean();
        comment.user = new UserBean();
        comment.user.image = "http://img.cdn.example/a.png";
        comment.user.nickname = "小萌";
        comment.user.sex = "1";
        comment.user.openId = "someone";
        comment.content = Base64.encodeToString("这张壁纸真好看".getBytes(), Base64.DEFAULT);
        comment._time = "1700000000";
        comment.replynum = 2;
        CommentAdapter adapter = new CommentAdapter(activity);
        adapter.setList(new ArrayList<>(Arrays.asList(comment)));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("这张壁纸真好看", ((TextView) holder.itemView.findViewById(R.id.contentview)).getText().toString());
        assertEquals("男", ((TextView) holder.itemView.findViewById(R.id.sexView)).getText().toString());
        assertEquals("2回复", ((TextView) holder.itemView.findViewById(R.id.replynumView)).getText().toString());
    }

    @Test
    public void theFooterRowFollowsLoadMoreAndTheEnd() {
        MessageAdapter adapter = new MessageAdapter(activity);
        List<ContentValues> messages = new ArrayList<>(Arrays.asList(new ContentValues(), new ContentValues()));
        adapter.setList(messages);
        assertEquals(2, adapter.getItemCount());

        adapter.setCanLoadMore(true);
        assertEquals(3, adapter.getItemCount());
        int footer = adapter.getItemViewType(2);
        assertNotEquals(adapter.getItemViewType(0), footer);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, footer);
        adapter.bindViewHolder(holder, 2);
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.footer).getVisibility());

        adapter.setCanLoadMore(false);
        adapter.setLoadEnd(true);
        assertEquals(3, adapter.getItemCount());
        adapter.bindViewHolder(holder, 2);
        assertEquals(android.view.View.GONE, holder.itemView.findViewById(R.id.footer).getVisibility());
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.no_more_dataview).getVisibility());
    }

    @Test
    public void eachItemTypeHasItsLayout() {
        ResBean picture = new ResBean();
        picture.imgpath = "a.jpg";
        ResBean ad = new ResBean();
        ad.isAdview = true;
        BZimageAdapter adapter = new BZimageAdapter(new ArrayList<>(Arrays.asList(picture, ad)), activity);
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        RecyclerView.ViewHolder pictureRow = adapter.createViewHolder(parent, 0);
        RecyclerView.ViewHolder adRow = adapter.createViewHolder(parent, 1);
        assertNotNull(pictureRow.itemView.findViewById(R.id.cardview));
        assertNull(pictureRow.itemView.findViewById(R.id.adLayout));
        assertNotNull(adRow.itemView.findViewById(R.id.adLayout));
        assertNull(adRow.itemView.findViewById(R.id.cardview));
    }
}
