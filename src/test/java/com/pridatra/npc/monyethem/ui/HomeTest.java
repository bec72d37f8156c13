/*
 * Tests HomeActivity against the backend started before each test: the privacy dialog's cancel and
 * agree buttons, the four bottom tabs, and the update offer. Consent is kept in shared preferences
 * under "ruel_flag_key"; the tab and update tests set it to 1 first so no privacy dialog is shown,
 * while the privacy test starts without it. ShadowDialog keeps every dialog shown during a test,
 * so privacyDialog searches them all and the privacy test resets them between starts.
 */
package com.pridatra.npc.monyethem.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alvazo.npclib.www.util.DownService;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.dialog.PrivateRuleDialog;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.fragment.MineFragment;
import com.pridatra.npc.monyethem.ui.fragment.MoreFragment;
import com.pridatra.npc.monyethem.ui.fragment.TableFragment;
import com.pridatra.npc.monyethem.ui.fragment.TuijianFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's privacy consent, its four tabs and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        Backend.start();
    }

    /**
     * Searches every shown dialog, not only the latest, since another dialog may follow the
     * privacy one; throws if none is a PrivateRuleDialog.
     */
    private static PrivateRuleDialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PrivateRuleDialog) {
                return (PrivateRuleDialog) dialog;
            }
        }
        throw new AssertionError("no privacy dialog");
    }

    @Test
    public void privacyCancelFinishesAndAgreeIsStored() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Cancelling consent finishes the activity.
        privacyDialog().findViewById(R.id.iv_cacle).performClick();
        assertTrue(home.isFinishing());

        // Reset so privacyDialog cannot return the dialog cancelled in the first start.
        ShadowDialog.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PrivateRuleDialog dialog = privacyDialog();
        dialog.findViewById(R.id.iv_ok).performClick();
        // Agreeing stores 1 under the consent key, which the third start reads.
        assertEquals(1, SharedpreferenceUtils.getInstance(home).getInt("ruel_flag_key"));
        assertFalse(home.isFinishing());
        assertFalse(dialog.isShowing());
        // only the permissions a user can grant are asked for
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // agreed once: the next start asks nothing
        ShadowDialog.reset();
        // With consent stored, no shown dialog may be a PrivateRuleDialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof PrivateRuleDialog);
        }
    }

    /**
     * Fragments are found with their class's simple name as the tag; one not yet added counts as
     * not showing.
     */
    private static boolean showing(HomeActivity home, Class<? extends Fragment> type) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void eachTabShowsItsFragment() {
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(showing(home, TableFragment.class));
        // tabs[i] pairs with fragments[i]; the order ends on the home tab, so the last round
        // checks that TableFragment is shown again.
        int[] tabs = {R.id.btn_made, R.id.btn_set, R.id.btn_more, R.id.btn_home};
        Class<?>[] fragments = {TuijianFragment.class, MoreFragment.class, MineFragment.class, TableFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Idling lets the fragment change commit before visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (Class<?> fragment : fragments) {
                // The fragment's name is the failure message; the expected value is true only for
                // the paired fragment, so each click must show exactly one.
                assertEquals(fragment.getSimpleName(), fragment == fragments[i],
                        showing(home, (Class<? extends Fragment>) fragment));
            }
        }
        // After the last click, on home, the home image is selected and the more tab's image is
        // not.
        assertTrue(home.findViewById(R.id.img_home).isSelected());
        assertFalse(home.findViewById(R.id.img_more).isSelected());
    }

    @Test
    public void aNewerVersionOnTheServerOffersItsDownload() {
        SharedpreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("ruel_flag_key", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog must be showing and hold dialog_sure, which tells the update dialog apart
        // from any dialog shown before it.
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本：修复已知问题", ((TextView) update.findViewById(R.id.dialog_text)).getText().toString());

        update.findViewById(R.id.dialog_sure).performClick();
        // The confirm click starts DownService, whose "value" extra holds the url of the newer
        // apk.
        Intent started = Screen.startedService(home, DownService.class);
        assertEquals("http://app.example/apk/npc_2.0.apk", started.getStringExtra("value"));
    }
}
