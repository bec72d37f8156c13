/*
 * A month view built in code: a header row with a back button, a centred title and a forward
 * button, then a seven-column grid of day cells. A single Calendar held at day 1 of the shown
 * month drives everything; the buttons move it and call showMonth, which rebuilds every cell. Each
 * cell is marked selected when the sign records map has true under its date key, and taps on a day
 * or a month change are passed to the listener with months counted from 1.
 */
package com.pridatra.npc.monyethem.view.zwcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a header with the previous and next month buttons, then the days, seven to a
 * week. A day in the sign records ("yyyy-MM-dd" keys) shows marked (selected). Tapping a day or
 * changing the month tells the select listener.
 */
public class ZWCalendarView extends LinearLayout {
    public interface SelectListener {
        void onMonthChanged(int year, int month);

        void onDateSelected(int year, int month, int day, int dayOFWeek);
    }

    /**
     * Always kept on the first day of the month, so adding months never spills over from a long
     * month and DAY_OF_WEEK gives the month's first weekday.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView titleView;
    private final GridLayout daysView;
    private Map<String, Boolean> signRecords = new HashMap<>();
    private SelectListener selectListener;

    public ZWCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(button("<", -1));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(button(">", 1));
        addView(header);
        daysView = new GridLayout(context);
        daysView.setColumnCount(7);
        addView(daysView);
        showMonth();
    }

    private TextView button(String text, final int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(32, 16, 32, 16);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // step is -1 for the back button and 1 for the forward button; Calendar rolls the
                // year over, so December plus one gives January of the next year.
                month.add(Calendar.MONTH, step);
                showMonth();
                if (selectListener != null) {
                    // Calendar months run from 0, hence the plus one.
                    selectListener.onMonthChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
                }
            }
        });
        return button;
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public void setSignRecords(Map<String, Boolean> records) {
        // The map is stored as given, not copied, and the grid is rebuilt at once so the marks
        // update.
        signRecords = records;
        showMonth();
    }

    private void showMonth() {
        // These are final so the click listeners of this month's cells keep the values they were
        // built with.
        final int year = month.get(Calendar.YEAR);
        final int monthOfYear = month.get(Calendar.MONTH) + 1;
        titleView.setText(String.format(Locale.CHINA, "%d年%d月", year, monthOfYear));
        daysView.removeAllViews();
        // DAY_OF_WEEK counts Sunday as 1, so weeks start on Sunday and firstWeekday minus 1 empty
        // cells come first: a month starting on Wednesday, which is 4, gets three blanks.
        int firstWeekday = month.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < firstWeekday; i++) {
            daysView.addView(new TextView(getContext()));
        }
        // Each cell is a seventh of the screen width, whatever width the view itself has.
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            final int dayOfMonth = day;
            // Weekday of this day in Calendar's numbering: with the month starting on Wednesday,
            // which is 4, day 5 gives (4 + 5 - 2) % 7 + 1 = 1, a Sunday.
            final int dayOfWeek = (firstWeekday + day - 2) % 7 + 1;
            TextView dayView = new TextView(getContext());
            dayView.setText(String.valueOf(day));
            dayView.setGravity(Gravity.CENTER);
            dayView.setWidth(width);
            dayView.setPadding(0, 16, 0, 16);
            StateListDrawable background = new StateListDrawable();
            // The colour shows only in the selected state, so setSelected is what marks a day.
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.parseColor("#FFC107")));
            dayView.setBackground(background);
            // The key uses the year and a two-digit month and day, so the map must use the same
            // zero-padded form or no day will match.
            Boolean signed = signRecords.get(String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear, day));
            // Only a stored true marks the day; false or no entry leaves it plain.
            dayView.setSelected(signed != null && signed);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onDateSelected(year, monthOfYear, dayOfMonth, dayOfWeek);
                    }
                }
            });
            daysView.addView(dayView);
        }
    }
}
