package com.pridatra.npc.monyethem.view;

import android.view.View;

/** Told when the delete control of a sticker view is tapped. */
public interface DeleteViewOnclick {
    void deleteviewonclick(View view);
}
