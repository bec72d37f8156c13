/*
 * Tests the tracing screen DrawIngActivity, which gets its picture index from the
 * "intentkey_value_j" extra, together with its day history. Next and previous are checked by
 * reading the index in the intent each button starts. Saving is checked first through the screen's
 * grid, then through a freshly built history screen. Native graphics mode lets the drawing be
 * rendered to a real bitmap.
 */
package com.pridatra.npc.monyethem.drawing;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.DrawIngActivity;
import com.pridatra.npc.monyethem.ui.DrawTextImageHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tracing pictures one after another, wrapping at both ends, and saving into the day's history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    private static DrawIngActivity draw(int index) {
        return Robolectric.buildActivity(DrawIngActivity.class, new Intent().putExtra("intentkey_value_j", index)).setup().get();
    }

    private static int next(DrawIngActivity screen, int button) {
        screen.findViewById(button).performClick();
        // Returns -1 when the started intent has no index, a value no assertion here accepts.
        return shadowOf(screen).getNextStartedActivity().getIntExtra("intentkey_value_j", -1);
    }

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        // 0 and 4 are the ends: down from 4 wraps to 0 and up from 0 wraps to 4, while from 2 the
        // buttons step by one either way.
        assertEquals(0, next(draw(4), R.id.down_view));
        assertEquals(4, next(draw(0), R.id.up_view));
        assertEquals(3, next(draw(2), R.id.down_view));
        assertEquals(1, next(draw(2), R.id.up_view));
    }

    @Test
    public void aSavedDrawingGoesIntoTheDaysHistory() {
        DrawIngActivity screen = draw(1);
        GridView saved = screen.findViewById(R.id.gview);
        int before = saved.getAdapter().getCount();
        screen.findViewById(R.id.save).performClick();
        // The grid may update after the click returns, so the count is polled for one more than
        // before.
        Wait.until("the saved drawing", () -> saved.getAdapter().getCount() == before + 1);

        // A new history screen is built on every poll, since it picks up the saved day only when
        // it is created; the null check covers an adapter not yet set.
        Wait.until("the day's file", () -> {
            DrawTextImageHistoryActivity history = Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get();
            ListView days = history.findViewById(R.id.listview);
            return days.getAdapter() != null && days.getAdapter().getCount() == 1;
        });
        // the day's row reads as its date
        ListView days = Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get().findViewById(R.id.listview);
        // The row must read today's date in the same yyyy-MM-dd pattern and default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.timeView)).getText().toString());
    }
}
