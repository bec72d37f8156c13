/*
 * Robolectric test of push handling with no Backend.start: messages come only from XGPush message
 * broadcasts sent to the app's own package. It checks the unread flag stored under "toastnum_key",
 * the home screen's msgTagView, and the order and deletion of messages in MessageActivity. push
 * idles the main looper after each send, so the receiver has stored each message before the next
 * arrives.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.HomeActivity;
import com.pridatra.npc.monyethem.ui.MessageActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages are stored and flagged unread; the inbox lists them newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String title, String content) {
        // setPackage limits the broadcast to this app's receivers; the title and content extras
        // become the stored message.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates and binds a row at the given position the way the list would, without a layout pass,
     * and reads its title view.
     */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void pushesAreListedNewestFirstAndTheUnreadFlagClears() {
        SharedpreferenceUtils.getInstance(app).putInt("ruel_flag_key", 1);
        push("活动通知", "签到送金币");
        push("新壁纸上线", "快来看看吧");
        push("系统消息", "欢迎使用");
        // Three pushes leave the flag at 1, not 3: it marks that unread messages exist rather than
        // counting them.
        assertEquals(1, Sharedpreference.getinitstance(app).getint("toastnum_key"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.msgTagView).getVisibility());

        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerView_content);
        // three messages and the no-more footer
        assertEquals(4, list.getAdapter().getItemCount());
        // Newest first: the last push is at position 0 and the first at position 2.
        assertEquals("系统消息", title(list, 0));
        assertEquals("活动通知", title(list, 2));
        // Opening the inbox clears the flag.
        assertEquals(0, Sharedpreference.getinitstance(app).getint("toastnum_key"));

        // deleting the middle one (all three came in the same second) leaves the other two
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // The row bound to position 1 holds the middle message, and its rLayout becomes the menu
        // item's action view, from which the delete handler finds that message.
        list.getAdapter().bindViewHolder(row, 1);
        RoboMenuItem delete = new RoboMenuItem(R.id.action_delete);
        delete.setActionView(row.itemView.findViewById(R.id.rLayout));
        inbox.onContextItemSelected(delete);
        assertEquals(3, list.getAdapter().getItemCount());
        // A new inbox rereads the stored messages, so the deletion must have reached storage; the
        // first push now sits at position 1.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView reread = again.findViewById(R.id.recyclerView_content);
        assertEquals(3, reread.getAdapter().getItemCount());
        assertEquals("活动通知", title(reread, 1));

        HomeActivity back = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the flag cleared, a new home screen hides the unread mark.
        assertEquals(View.GONE, back.findViewById(R.id.msgTagView).getVisibility());
    }
}
