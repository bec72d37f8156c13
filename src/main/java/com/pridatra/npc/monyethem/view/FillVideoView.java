package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A video view that fills its whole frame rather than keeping the video's shape. */
public class FillVideoView extends VideoView {
    public FillVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
