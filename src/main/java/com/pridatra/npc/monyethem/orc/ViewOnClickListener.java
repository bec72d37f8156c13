package com.pridatra.npc.monyethem.orc;

import android.view.View;

/** A click that the screens pass through their one-click-a-second filter. */
public interface ViewOnClickListener {
    void onClick(View view);
}
