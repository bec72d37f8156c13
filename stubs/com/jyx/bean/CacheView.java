/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.bean;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jyx.view.CustomGridView;

/** The views of one list row, kept as the row's tag. */
public class CacheView {
    public ImageView Image1, Image2, imageOne;
    public TextView TOne, TTwo, TThree, T1, T2, textview1, M_time1;
    public LinearLayout linear1, L1, L2;
    public RelativeLayout R1;
    public Button but1;
    public CustomGridView cusgridview1;
    public View viewUp, viewDown;
}
