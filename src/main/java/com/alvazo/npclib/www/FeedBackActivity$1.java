package com.alvazo.npclib.www;

import android.view.View;

public class FeedBackActivity$1 implements View.OnClickListener {
    /**
     * Must be set before the first click, or onClick fails.
     */
    public FeedBackActivity activity;

    public FeedBackActivity$1() {
    }

    @Override
    public void onClick(View v) {
        FeedBackActivity.triggerSubmit(this.activity);
    }
}
