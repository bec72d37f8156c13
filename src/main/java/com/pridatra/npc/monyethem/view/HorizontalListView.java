package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Gallery;

/** A list that scrolls sideways, with item clicks and a selected item. */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
