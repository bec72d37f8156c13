/*
 * A horizontal row of plain text views, rebuilt from a list each time setLabels is called. Each
 * label's text comes from the caller's provider, which also receives the label view and its
 * position so it can style it; the row's XML text colour is applied first.
 */
package com.pridatra.npc.monyethem.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of labels, one text view each, with the text the provider gives, in the row's android:textColor. */
public class LabelsView extends LinearLayout {
    /**
     * Null when the XML gives no android:textColor, in which case labels keep the TextView default
     * colour.
     */
    private final ColorStateList textColor;

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        textColor = values.getColorStateList(0);
        values.recycle();
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Earlier labels are removed, so each call replaces the whole row; padding is in raw
        // pixels.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(12, 4, 12, 4);
            if (textColor != null) {
                label.setTextColor(textColor);
            }
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            addView(label);
        }
    }
}
