/*
 * Looks up the calendar, submit button and ad layout in the source view and stores them in the
 * activity's fields, failing if an id is absent. Clicks on the button pass through a debouncing
 * listener to the activity's onClick. unbind clears those fields and the button's listener, and a
 * second call returns at once because the target is already null.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.view.zwcalendar.ZWCalendarView;

public class SingDataActivity_ViewBinding implements Unbinder {
    private SingDataActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's own button field has been
     * cleared.
     */
    private View submitButtonView;

    @UiThread
    public SingDataActivity_ViewBinding(final SingDataActivity target, View source) {
        this.target = target;

        View view;
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", ZWCalendarView.class);
        view = Utils.findRequiredView(source, R.id.iv_startsinge, "field 'submitView' and method 'onClick'");
        target.submitView = Utils.castView(view, R.id.iv_startsinge, "field 'submitView'", Button.class);
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.v_adviewlayout, "field 'mAdLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SingDataActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.calendarView = null;
        target.submitView = null;
        target.mAdLayout = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
