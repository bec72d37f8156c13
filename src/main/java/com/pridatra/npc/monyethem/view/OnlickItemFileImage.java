package com.pridatra.npc.monyethem.view;

import android.content.ContentValues;

/** Told which picture of a maker's list was picked, and in which mode. */
public interface OnlickItemFileImage {
    void onClickItem(ContentValues image, int mode);
}
