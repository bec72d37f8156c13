/*
 * Tests the music list screen and provides chooseMusic, which the maker tests use to answer a
 * maker's music request. Picking a row downloads the piece into the external cache, then finishes
 * with result code 1 and the chosen JCbean. A second screen built with no active network must
 * still show the list, read from what the first load kept. chooseMusic consumes the maker's next
 * for-result intent, so the maker must have just started the music screen.
 */
package com.pridatra.npc.monyethem.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.MusicResActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music list, a piece downloaded and handed back, and the list kept for 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void aPieceIsDownloadedAndHandedBackAndTheListIsReadOfflineFromItsCache() {
        MusicResActivity list = Robolectric.buildActivity(MusicResActivity.class).setup().get();
        // Both names are awaited, so the rows used by index below are loaded.
        Wait.until("the music list", () -> Screen.shows(list, "小雨") && Screen.shows(list, "欢快"));
        ListView rows = list.findViewById(R.id.list);
        // a tap on the piece's name, where the row draws it, picks the piece
        Screen.tap(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.name));
        Wait.until("the download", list::isFinishing);
        // The screen answers with code 1, not RESULT_OK (-1); the maker tests relay whatever code
        // comes back.
        assertEquals(1, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("http://music-data.example/m/rain.m4a", ((JCbean) result.getSerializableExtra("name")).musicpath);
        File piece = new File(list.getExternalCacheDir(), "output_audio/rain.m4a");
        // The product is 288,000 bytes, a floor that an empty or cut-off file would not reach.
        assertTrue(piece.length() > 3 * 48000 * 2);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the next screen.
        shadowOf(network).setActiveNetworkInfo(null);
        MusicResActivity offline = Robolectric.buildActivity(MusicResActivity.class).setup().get();
        // Checked at once, with no wait, so the list must come from what was kept when the screen
        // is set up.
        assertTrue(Screen.shows(offline, "小雨"));
    }

    /** Picks the music list's row as the maker asked for it, and hands the downloaded piece back to the maker. */
    static void chooseMusic(Activity maker, int row) {
        Intent chooseMusic = shadowOf(maker).getNextStartedActivityForResult().intent;
        MusicResActivity music = Robolectric.buildActivity(MusicResActivity.class, chooseMusic).setup().get();
        Wait.until("the music list", () -> Screen.shows(music, "小雨") && Screen.shows(music, "欢快"));
        ListView rows = music.findViewById(R.id.list);
        // Row 0 is the first piece after the header views.
        Screen.tap(rows.getChildAt(rows.getHeaderViewsCount() + row).findViewById(R.id.name));
        Wait.until("the music download", music::isFinishing);
        // Relays the music screen's code and intent through receiveResult, as the framework would
        // after the music screen finishes.
        shadowOf(maker).receiveResult(chooseMusic, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
    }
}
