/*
 * Shows a static layout after calling the base class's setnotififull; the click handler is empty,
 * so nothing reacts through it.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.view.View;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.pridatra.npc.monyethem.R;

public class SvgListActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.activity_practice);
    }

    @Override
    public void onClick(View view) {

    }
}
