/*
 * Exercises the comment screens for a video under Robolectric: listing comments, opening a
 * comment's replies, publishing through the editor, replying, and the login redirect when no user
 * is stored. Screens get their video through Intent extras built by video(). List rows are bound
 * by hand with row() and read with text(), and times are compared against shownAt(). The intent
 * one screen starts is taken from its shadow and fed into the next buildActivity, so data passes
 * along the same path the screens use.
 */
package com.pridatra.npc.monyethem.comments;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.CommentActivity;
import com.pridatra.npc.monyethem.ui.EditComentActivity;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.ReplyCommentActivity;
import com.pridatra.npc.monyethem.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A video's comments with their replies, publishing and replying, and the login they need. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    /**
     * Builds the minimal VideoBean the screens take: an id that selects whose comments load, and a
     * title.
     */
    private static VideoBean video(String id) {
        VideoBean video = new VideoBean();
        video.videoid = id;
        video.title = "海浪";
        return video;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Creates the holder for the item's own view type before binding, so a row of another kind
        // is bound with the matching layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /** A time in seconds as the device's clock shows it, hours 0 to 23. */
    private static String shownAt(long seconds) {
        // Uses the system default zone and the 24-hour HH pattern, so the expected text matches
        // whatever zone the test machine is in.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAndRepliesAreListedAndANewCommentShowsOnReturn() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(Constant.EXTRA_DATA, video("2"))).setup();
        CommentActivity comments = controller.get();
        RecyclerView list = comments.findViewById(R.id.review);
        // Video "2" is expected to have exactly two comments.
        Wait.until("the comments", () -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("浪花真美", text(first, R.id.contentview));
        assertEquals("八八", text(first, R.id.user_name));
        assertEquals("1回复", text(first, R.id.replynumView));
        assertEquals("posted at 13:20 UTC, shown on the 24-hour clock", shownAt(1765200000), text(first, R.id.timeView));

        // Tapping the reply count opens ReplyCommentActivity; its intent is kept as toReplies and
        // reused twice later.
        first.itemView.findViewById(R.id.replynumView).performClick();
        Intent toReplies = shadowOf(comments).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), toReplies.getComponent().getClassName());
        ReplyCommentActivity replies = Robolectric.buildActivity(ReplyCommentActivity.class, toReplies).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.review);
        Wait.until("the reply", () -> replyList.getAdapter().getItemCount() == 1);
        assertEquals("同感", text(row(replyList, 0), R.id.contentview));
        assertEquals(shownAt(1765200100), text(row(replyList, 0), R.id.timeView));

        // publish: the write button opens the editor for this video
        comments.findViewById(R.id.ok).performClick();
        // The editor is built from the very intent the write button started, so it receives the
        // video the way the app passes it.
        Intent toEditor = shadowOf(comments).getNextStartedActivity();
        EditComentActivity editor = Robolectric.buildActivity(EditComentActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.editView)).setText("我也想去看海");
        editor.findViewById(R.id.ok).performClick();
        // The edit field emptying is the sign that publishing finished.
        Wait.until("the published comment", () -> ((EditText) editor.findViewById(R.id.editView)).getText().length() == 0);

        // Pausing and resuming the same comments activity makes it load again, so the list must
        // grow to three with the new comment at position 1.
        controller.pause().resume();
        Wait.until("the new comment on return", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("我也想去看海", text(row(list, 1), R.id.contentview));

        // reply to the first comment
        EditComentActivity reply = Robolectric.buildActivity(EditComentActivity.class,
                new Intent().putExtra("name", (CommentBean) toReplies.getSerializableExtra(Constant.intentKey))).setup().get();
        ((EditText) reply.findViewById(R.id.editView)).setText("我也觉得");
        // This editor gets the CommentBean carried in toReplies under Constant.intentKey, passed
        // as "name", so its text goes in as a reply to the first comment.
        reply.findViewById(R.id.ok).performClick();
        Wait.until("the reply", () -> ((EditText) reply.findViewById(R.id.editView)).getText().length() == 0);
        // A new ReplyCommentActivity built from the same intent reloads the replies and must now
        // hold two.
        ReplyCommentActivity moreReplies = Robolectric.buildActivity(ReplyCommentActivity.class, toReplies).setup().get();
        RecyclerView two = moreReplies.findViewById(R.id.review);
        Wait.until("both replies", () -> two.getAdapter().getItemCount() == 2);
    }

    @Test
    public void commentingWithoutLoginOpensTheLoginOnly() {
        // No OpenId is stored in this test, so tapping ok must open RegActivity.
        EditComentActivity editor = Robolectric.buildActivity(EditComentActivity.class,
                new Intent().putExtra(Constant.intentKey, video("3"))).setup().get();
        ((EditText) editor.findViewById(R.id.editView)).setText("没有登录");
        editor.findViewById(R.id.ok).performClick();
        assertEquals(RegActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(Constant.EXTRA_DATA, video("3"))).setup().get();
        RecyclerView list = comments.findViewById(R.id.review);
        // Video "3" still shows the single item expected when it has no comments, which shows the
        // logged-out text was not posted.
        Wait.until("the comments (none)", () -> list.getAdapter().getItemCount() == 1);
        // Building the list must start no other activity.
        assertNull(shadowOf(comments).getNextStartedActivity());
    }
}
