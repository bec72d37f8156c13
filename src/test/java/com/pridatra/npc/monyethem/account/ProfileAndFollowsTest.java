/*
 * Robolectric tests of UserInfoActivity and UserFollowActivity against the back end started before
 * each test; the viewer is whatever OpenId was stored before a screen is built. The first test
 * loads the user's handles, saves a changed WeChat handle and reads it back in a new screen. The
 * second shows u8's follows, opens a profile, unfollows through the context menu, then switches to
 * u7 to follow a fan back and checks that an offline pull keeps the list. Both halves share
 * back-end state, so the unfollow changes what u7 sees.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.UserFollowActivity;
import com.pridatra.npc.monyethem.ui.UserInfoActivity;
import com.pridatra.npc.monyethem.ui.UserVideoActivity;
import com.pridatra.npc.monyethem.util.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile's handles; follows and fans with unfollow, follow back and open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndFollowsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void theProfileShowsAndSavesTheUsersHandles() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText weixin = screen.findViewById(R.id.wx_num);
        // The handles come from the back end, so the WeChat field is waited for before the sex
        // text is checked.
        Wait.until("the user's handles", () -> "qiqi_wx".equals(weixin.getText().toString()));
        assertEquals("女", ((TextView) screen.findViewById(R.id.sexView)).getText().toString());

        weixin.setText("qiqi_new");
        // The success toast is waited for before the second screen is built, which must then load
        // the saved handle.
        screen.findViewById(R.id.iv_submit).performClick();
        Wait.until("the save", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Wait.until("the saved handle", () -> "qiqi_new".equals(((EditText) again.findViewById(R.id.wx_num)).getText().toString()));
    }

    /**
     * Binds a new holder for one position without a layout pass; each call makes a fresh holder,
     * so a repeated call shows the adapter's current data.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    @Test
    public void followsCanBeDroppedAndFansFollowedBack() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u8");
        // 八八 follows 小萌: a fan of hers; she follows 七七
        UserFollowActivity fans = Robolectric.buildActivity(UserFollowActivity.class,
                new Intent().putExtra(Constant.intentKey, 0)).setup().get();
        RecyclerView follows = fans.findViewById(R.id.recyclerView_content);
        // intentKey 0 opens the list of those the viewer follows, and u8 is expected to have two
        // entries.
        Wait.until("the follows", () -> follows.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(follows, 0);
        assertEquals("小萌", ((TextView) first.itemView.findViewById(R.id.user_name)).getText().toString());
        // The follow time is shown as year-month-day and hours:minutes.
        assertEquals("2025-12-07 17:33", ((TextView) first.itemView.findViewById(R.id.timeView)).getText().toString());

        // Tapping the row opens UserVideoActivity with the followed user's UserBean under
        // intentKey.
        first.itemView.findViewById(R.id.rLayout).performClick();
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(UserVideoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("小萌", ((UserBean) profile.getSerializableExtra(Constant.intentKey)).nickname);

        RoboMenuItem unfollow = new RoboMenuItem(R.id.action_delete);
        unfollow.setActionView(first.itemView.findViewById(R.id.rLayout));
        // The row's rLayout is the action view the handler uses to find the entry; after the
        // success toast the adapter holds one entry fewer.
        fans.onContextItemSelected(unfollow);
        Wait.until("the unfollow", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, follows.getAdapter().getItemCount());

        // now 小萌 has no fans but follows 七七; 七七's fan 小萌 can be followed back
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        // intentKey 1 opens the fans list, now for u7 because the OpenId was switched.
        UserFollowActivity sevensFans = Robolectric.buildActivity(UserFollowActivity.class,
                new Intent().putExtra(Constant.intentKey, 1)).setup().get();
        RecyclerView list = sevensFans.findViewById(R.id.recyclerView_content);
        Wait.until("the fans", () -> list.getAdapter().getItemCount() == 2);
        TextView followBack = row(list, 0).itemView.findViewById(R.id.add_follow);
        assertEquals("关注", followBack.getText().toString());
        // Following back turns the button from 关注 to 互关; the wait rebinds the row on each check,
        // so it reads the adapter's current state.
        followBack.performClick();
        Wait.until("the follow", () -> "互关".equals(((TextView) row(list, 0).itemView.findViewById(R.id.add_follow)).getText().toString()));

        // offline, a pull ends at once and keeps the list
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the active network cleared, the pull finds no connection.
        Screen.pullDown(list);
        // The refresh ends at once and both entries stay.
        assertFalse(((SmartRefreshLayout) sevensFans.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
