/*
 * Robolectric test of UserVideoActivity, with viewer u7 opening the profile of u8, against the
 * back end started before each test. It waits for the profile's name and title, finds the
 * UserVideoFragment and waits for its grid to fill, then follows the user and checks that a second
 * profile screen also shows the follow. Finally it taps the WeChat row and checks that the shown
 * placeholder is what lands on the clipboard.
 */
package com.pridatra.npc.monyethem.account;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.UserVideoActivity;
import com.pridatra.npc.monyethem.ui.fragment.UserVideoFragment;
import com.pridatra.npc.monyethem.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile, their videos, following them and copying a handle. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void theProfileShowsTheUserAndTheirVideosAndCanBeFollowed() {
        Sharedpreference.getinitstance(app).setstring("OpenId", "u7");
        // The screen is handed only openId and nickname in the UserBean under intentKey.
        UserBean eight = new UserBean();
        eight.openId = "u8";
        eight.nickname = "八八";
        UserVideoActivity profile = Robolectric.buildActivity(UserVideoActivity.class,
                new Intent().putExtra(Constant.intentKey, eight)).setup().get();
        TextView name = profile.findViewById(R.id.user_name);
        Wait.until("the profile", () -> "八八".equals(name.getText().toString()));
        // The title is the nickname followed by 的作品.
        assertEquals("八八的作品", ((TextView) profile.findViewById(R.id.iv_title)).getText().toString());

        UserVideoFragment videos = null;
        // Searches the activity's fragments for the UserVideoFragment that holds the video grid.
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserVideoFragment) {
                videos = (UserVideoFragment) fragment;
            }
        }
        RecyclerView grid = videos.getView().findViewById(R.id.recyclerView_content);
        // At least eight videos are expected, not an exact count.
        Wait.until("their videos", () -> grid.getAdapter().getItemCount() >= 8);

        TextView follow = profile.findViewById(R.id.add_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        Wait.until("the follow", () -> "已关注".equals(follow.getText().toString()));
        // Once followed, the button reads 已关注 and is disabled, so it cannot be tapped again.
        assertFalse(follow.isEnabled());
        // seen again, the profile knows its viewer follows
        UserVideoActivity again = Robolectric.buildActivity(UserVideoActivity.class,
                new Intent().putExtra(Constant.intentKey, eight)).setup().get();
        TextView followAgain = again.findViewById(R.id.add_follow);
        // A new screen shows the follow too, so it was kept by the back end and not only in the
        // first screen.
        Wait.until("the kept follow", () -> "已关注".equals(followAgain.getText().toString()));

        // no WeChat handle: the placeholder shows and is what gets copied
        TextView weixin = profile.findViewById(R.id.weixin);
        // 密 is what the view shows when the user has no WeChat handle.
        assertEquals("密", weixin.getText().toString());
        profile.findViewById(R.id.weixinlayout).performClick();
        // ButterKnife takes the next tap only after the looper has run
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item is the same placeholder text the view shows.
        assertEquals("密", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
