package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The last row of a list: there is no more to load. */
public class RecyclerFooterView extends TextView {
    public RecyclerFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("没有更多了");
    }
}
