/*
 * Tests the emoji template screens: the home page grouped by type, search, the whole list, a
 * holiday page built from a JCbean, and the online emoji videos reached from the menu. Before each
 * test the backend is started and "ruel_flag_key" is stored as 1 through SharedpreferenceUtils.
 * Screens are read through Screen.texts and Screen.shows, and each check on loaded data polls with
 * Wait.until before asserting.
 */
package com.pridatra.npc.monyethem.make;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.EmojeListActivity;
import com.pridatra.npc.monyethem.ui.HomeEmojeActivity;
import com.pridatra.npc.monyethem.ui.MuenActivity;
import com.pridatra.npc.monyethem.ui.OnLineVideoActivity;
import com.pridatra.npc.monyethem.ui.SpecialHoliDayActivity;
import com.pridatra.npc.monyethem.ui.SreachEmojeActivity;
import com.pridatra.npc.monyethem.ui.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Emoji templates by type, searched and listed, and the online emoji videos. */
@RunWith(RobolectricTestRunner.class)
public class EmojeTemplatesTest {

    @Before
    public void start() throws Exception {
        Backend.start();
        // Stored before any screen is built, so each screen's onCreate already finds the flag.
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
    }

    @Test
    public void templatesShowByTypeBySearchAndAll() {
        HomeEmojeActivity home = Robolectric.buildActivity(HomeEmojeActivity.class).setup().get();
        // one page a type: each template sits on its type's page
        Wait.until("the templates by type", () -> Screen.texts(home).containsAll(
                Arrays.asList("举手", "热门", "大笑", "搞笑", "眨眼", "可爱")));
        List<String> shown = Screen.texts(home);
        // The test relies on a template's type being the text right after its name: "热门" after
        // "举手", "搞笑" after "大笑".
        assertEquals("热门", shown.get(shown.indexOf("举手") + 1));
        assertEquals("搞笑", shown.get(shown.indexOf("大笑") + 1));

        SreachEmojeActivity search = Robolectric.buildActivity(SreachEmojeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.soview)).setText("大笑");
        // The search runs from the toolbar's search menu item after the query has been typed into
        // soview.
        shadowOf(search).clickMenuItem(R.id.app_bar_search);
        Wait.until("the search result", () -> Screen.shows(search, "大笑"));
        // Only the matching template may show, so "举手" must be absent.
        assertFalse(Screen.shows(search, "举手"));

        EmojeListActivity all = Robolectric.buildActivity(EmojeListActivity.class).setup().get();
        ListView list = all.findViewById(R.id.list);
        Wait.until("the whole list", () -> Screen.shows(all, "举手"));
        // Header and footer views are subtracted so that only the four templates are counted.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        JCbean mark = new JCbean();
        mark.title = "可爱节";
        // The JCbean's url names the type this page loads, and its title must become the page
        // title.
        mark.url = "http://api.example/getegpullTypeEmoje.php?page=0&size=20&type='可爱'";
        SpecialHoliDayActivity holiday = Robolectric.buildActivity(SpecialHoliDayActivity.class,
                new Intent().putExtra("intentkey_mark", mark)).setup().get();
        Wait.until("the holiday's templates", () -> Screen.shows(holiday, "眨眼"));
        assertEquals("可爱节", ((TextView) holiday.findViewById(R.id.iv_title)).getText().toString());
    }

    @Test
    public void anOnlineEmojiVideoPlays() {
        // The menu is built from a launcher intent, and the intent its tap starts is handed to the
        // online video screen.
        MuenActivity menu = Robolectric.buildActivity(MuenActivity.class, Screen.launcher(MuenActivity.class)).setup().get();
        Screen.tap(menu.findViewById(R.id.audioview));
        OnLineVideoActivity online = Robolectric.buildActivity(OnLineVideoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = online.findViewById(R.id.review);
        Wait.until("the emoji videos", () -> list.getAdapter().getItemCount() == 4 && Screen.shows(online, "举手"));
        // Tapping the first row's clickable view must start VideoViewActivity with that video's
        // mp4 address in the "name" extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.onclickview).performClick();
        Intent play = shadowOf(online).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://res.wallpaper.example/e/1.mp4", play.getStringExtra("name"));
    }
}
