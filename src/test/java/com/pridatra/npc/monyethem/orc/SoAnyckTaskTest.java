package com.pridatra.npc.monyethem.orc;

import android.app.Application;

import com.pridatra.npc.monyethem.bean.J_HttpBaseData;
import com.pridatra.npc.monyethem.bean.Jc_HttpCData;
import com.pridatra.npc.monyethem.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A scraper task reads a category page into its list of books. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoAnyckTaskTest {

    private List<Jc_HttpCData> read(String url) {
        final List<List<Jc_HttpCData>> got = new ArrayList<>();
        new SoAnyckTask(RuntimeEnvironment.getApplication(), new OnBackLinstenr() {
            @Override
            public void onListLoaded(List<Jc_HttpCData> list) {
                got.add(list);
            }

            @Override
            public void onDataLoaded(J_HttpBaseData httpBaseData) {
            }
        }).execute(url);
        Wait.until("the page", () -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void readsEachBookOfAPageAndNothingPastTheEnd() throws Exception {
        Backend.start();
        List<Jc_HttpCData> second = read("http://www.quanshu.net/list/1_2.html");
        assertEquals(2, second.size());
        assertEquals("荒古天尊", second.get(0).jtitle);
        assertEquals("http://www.quanshu.net/book/11/index.html", second.get(0).jhtml);
        assertEquals("http://www.quanshu.net/cover/11.jpg", second.get(0).jimageurl);
        assertEquals(10, read("http://www.quanshu.net/list/1_1.html").size());
        assertTrue(read("http://www.quanshu.net/list/1_3.html").isEmpty());
    }
}
