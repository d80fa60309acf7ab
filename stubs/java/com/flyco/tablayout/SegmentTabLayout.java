/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout), not the library: a row of
 * equal-width text segments inside a rounded outline; the current one is filled. Tapping another
 * segment makes it current and calls onTabSelect, tapping the current one calls onTabReselect.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {

    /**
     * One fixed color serves for outline, fill and text; the tl_ attributes that FlycoTabLayout
     * reads from attrs are not read here.
     */
    private static final int COLOR = 0xFF222831;
    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        outline.setCornerRadius(4 * density);
        outline.setStroke((int) density, COLOR);
        setBackground(outline);
    }

    /**
     * An empty array is accepted and leaves no segments, unlike FlycoTabLayout, which throws
     * IllegalStateException for a null or empty title array.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    private void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? COLOR : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.WHITE : COLOR);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
