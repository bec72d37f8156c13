/*
 * Tests two custom views directly, without an activity. The calendar test marks two days of the
 * current month as signed and checks which day cells are selected. It then taps a day and the
 * next-month control and reads, in order, what the SelectListener reported. The sticker test drags
 * an ImageTouchView with raw touch events and checks that its delete control follows the picture
 * and stops answering once the view is not editable.
 */
package com.pridatra.npc.monyethem.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.npc.monyethem.view.zwcalendar.ZWCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The views that carry rules: the sign-in calendar and the sticker view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsTest {

    /**
     * Takes child 1 of the calendar as the grid of day cells and returns the first cell whose text
     * equals the number; it throws an AssertionError when no cell shows it.
     */
    private static TextView day(ZWCalendarView calendar, int day) {
        GridLayout days = (GridLayout) calendar.getChildAt(1);
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView cell = (TextView) days.getChildAt(i);
            if (String.valueOf(day).equals(cell.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void calendarMarksSignedDaysAndReportsTheTappedDate() {
        ZWCalendarView calendar = new ZWCalendarView(RuntimeEnvironment.getApplication(), null);
        Calendar now = Calendar.getInstance();
        // Sign-record keys are year, zero-padded month and two-digit day joined by dashes.
        // Calendar.MONTH is zero-based, so index 2 becomes "03".
        String month = String.format("%d-%02d-", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        Map<String, Boolean> signed = new HashMap<>();
        signed.put(month + "03", true);
        signed.put(month + "12", true);
        calendar.setSignRecords(signed);
        assertTrue(day(calendar, 3).isSelected());
        assertTrue(day(calendar, 12).isSelected());
        assertFalse(day(calendar, 4).isSelected());

        final List<String> told = new ArrayList<>();
        calendar.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void onMonthChanged(int year, int month) {
                told.add("month " + year + "-" + month);
            }

            @Override
            public void onDateSelected(int year, int month, int day, int dayOfWeek) {
                told.add(year + "-" + month + "-" + day);
            }
        });
        day(calendar, 12).performClick();
        // The listener reports a 1-based month, so Calendar month index 11 is expected as 12.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-12", told.get(0));

        // the next month shows none of this month's marks
        ((LinearLayout) calendar.getChildAt(0)).getChildAt(2).performClick();
        // now is advanced the same way, so the expected year rolls over too: from month index 11,
        // adding one gives index 0 of the next year, reported as month 1.
        now.add(Calendar.MONTH, 1);
        assertEquals("month " + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), told.get(1));
        assertFalse(day(calendar, 3).isSelected());
    }

    private static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Each event has both down time and event time set to now, with meta state 0, and goes
        // straight to onTouchEvent, bypassing dispatch.
        view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void stickerMovesWithADragAndItsDeleteControlCallsBack() {
        ImageTouchView sticker = new ImageTouchView(RuntimeEnvironment.getApplication());
        sticker.setImageBitamp(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.setControlLocation(2);
        final List<View> deleted = new ArrayList<>();
        sticker.setDeleteViewOnclick(deleted::add);

        // The drag moves the picture by (100, 20): down at (50, 50), then move to (150, 70).
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 150, 70);
        touch(sticker, MotionEvent.ACTION_UP, 150, 70);
        // the control sat at the bottom right (100, 100); it moved with the picture to (200, 120)
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        // A tap at the control's old spot must not delete; the up closes that gesture before the
        // next down.
        assertTrue(deleted.isEmpty());
        touch(sticker, MotionEvent.ACTION_UP, 100, 100);
        touch(sticker, MotionEvent.ACTION_DOWN, 200, 120);
        assertEquals(1, deleted.size());
        assertEquals(sticker, deleted.get(0));

        // not editable: no delete control
        sticker.setEditable(false);
        // This is the same spot that deleted before; with editing off, the count stays at 1.
        touch(sticker, MotionEvent.ACTION_DOWN, 200, 120);
        assertEquals(1, deleted.size());
    }
}
