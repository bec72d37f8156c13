/*
 * Exercises the uploads screens after the stored OpenId is set to "u7" before each test. The tab
 * helper selects a tab by index, waits for the pager to reach it and returns the visible fragment
 * of the wanted type, from which list reads the recycler view; expected item counts include one
 * footer row. The first test reads the waiting and passed counts, refuses and approves queue
 * entries through context-menu items, then sees the refused tab grow. The second signs in through
 * RegActivity and checks that refreshing the made list restores it from the first page.
 */
package com.pridatra.npc.monyethem.uploads;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoAdapter;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.EditErrmsgDialog;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.SelfVideoHomeActivity;
import com.pridatra.npc.monyethem.ui.UserInfosActivity;
import com.pridatra.npc.monyethem.ui.fragment.ReViewVideoFragment;
import com.pridatra.npc.monyethem.ui.fragment.SelfVideoFragment;
import com.pridatra.npc.monyethem.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's uploads by review status, the review queue's approve and reject, and the made list. */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
        // Written before any activity is built, so the screens see this user from their first
        // request.
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
    }

    /**
     * Selecting the tab does not prove the page changed, so the helper waits for the pager's
     * current item. Tabs 0, 1 and 2 all hold a SelfVideoFragment, so the user-visible hint and a
     * created view pick the one on screen. If none matches, it throws an AssertionError naming the
     * type.
     */
    private static <T extends Fragment> T tab(SelfVideoHomeActivity home, Class<T> type, int index) {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(index).select();
        ViewPager pager = home.findViewById(R.id.wiewpager_home);
        Wait.until("the tab's page", () -> pager.getCurrentItem() == index);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView_content);
    }

    @Test
    public void eachStatusTabListsItsVideosAndTheQueueApprovesAndRejects() {
        SelfVideoHomeActivity home = Robolectric.buildActivity(SelfVideoHomeActivity.class,
                new Intent().putExtra(Constant.intentKey, 0)).setup().get();
        // u7 has one video waiting (and a footer), and eight passed
        RecyclerView waiting = list(tab(home, SelfVideoFragment.class, 0));
        // Two rows are one video plus the footer; likewise 9 below is eight passed videos plus the
        // footer.
        Wait.until("the waiting video", () -> waiting.getAdapter().getItemCount() == 2);
        RecyclerView passed = list(tab(home, SelfVideoFragment.class, 1));
        Wait.until("the passed videos", () -> passed.getAdapter().getItemCount() == 9);

        ReViewVideoFragment queue = tab(home, ReViewVideoFragment.class, 3);
        RecyclerView queued = list(queue);
        Wait.until("the review queue", () -> queued.getAdapter().getItemCount() >= 3);
        // Taken once at least three rows are in, so both removals below are measured against the
        // same starting count.
        int before = queued.getAdapter().getItemCount();
        // The row is built and bound by hand, tagged 0 and handed to each menu item as its action
        // view, so both actions below aim at position 0 of the queue.
        RecyclerView.ViewHolder row = queued.getAdapter().createViewHolder(queued, 0);
        queued.getAdapter().bindViewHolder(row, 0);
        row.itemView.setTag(0);

        // refusing needs a reason
        RoboMenuItem refuse = new RoboMenuItem(R.id.action_delete);
        refuse.setActionView(row.itemView);
        queue.onContextItemSelected(refuse);
        EditErrmsgDialog reason = (EditErrmsgDialog) ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.sendbtn).performClick();
        // The first send has an empty reason, so the rule message must show and the dialog must
        // stay open; the second send, with text, goes through.
        Wait.until("the reason rule", () -> Screen.shows(home, "必选数据拒绝理由"));
        assertTrue(reason.isShowing());
        ((EditText) reason.findViewById(R.id.errorView)).setText("画面模糊");
        reason.findViewById(R.id.sendbtn).performClick();
        Wait.until("the refusal", () -> queued.getAdapter().getItemCount() == before - 1);

        // approving takes a video out of the queue at once
        RoboMenuItem approve = new RoboMenuItem(R.id.ok);
        approve.setActionView(row.itemView);
        queue.onContextItemSelected(approve);
        // Approval opens no dialog: a single menu call takes the count from before - 1 to before -
        // 2.
        Wait.until("the approval", () -> queued.getAdapter().getItemCount() == before - 2);

        // pulled down, the 已拒绝 tab now shows the refused video
        SelfVideoFragment refusedTab = tab(home, SelfVideoFragment.class, 2);
        RecyclerView refused = list(refusedTab);
        // This tab was built before the refusal, so only a pull-down refresh makes it list the
        // refused video plus the footer, 2 rows.
        Screen.pullDown(refused);
        Wait.until("the refused video", () -> refused.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theMadeListRefreshesFromTheFirstPage() {
        // she signs in by phone, so her id is the app's encoding of it, newline and all
        RegActivity signIn = Robolectric.buildActivity(RegActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) signIn.findViewById(R.id.et_password)).setText("123456");
        Screen.tap(signIn.findViewById(R.id.iv_submit));
        Wait.until("the sign-in", signIn::isFinishing);
        UserInfosActivity made = Robolectric.buildActivity(UserInfosActivity.class).setup().get();
        RecyclerView list = made.findViewById(R.id.review);
        // her seven passed videos
        Wait.until("the made videos", () -> ((VideoAdapter) list.getAdapter()).getmList().size() == 7);
        int count = list.getAdapter().getItemCount();
        List<?> shown = ((VideoAdapter) list.getAdapter()).getmList();
        int videos = shown.size();
        // Clearing all but the first video leaves one item. If the refresh appended to it instead
        // of reloading page one, the size would reach 1 + 7 = 8, not 7, and the adapter count
        // would no longer equal count.
        shown.subList(1, videos).clear(); // what the screen showed before the refresh
        made.onRefresh();
        Wait.until("the refreshed list", () -> shown.size() == videos);
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
