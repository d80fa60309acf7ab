/*
 * Shows a ViewPager's page titles as a scrollable row of TextViews inside one LinearLayout. The
 * strip draws the selection line itself in onDraw. currentTab is shared between updateTabs, which
 * restyles the titles and scrolls the chosen one toward the middle, and onDraw, which places the
 * line under it. setViewPager has to be called once the pager has its adapter. It builds the tabs
 * and subscribes to page changes, so swipes, taps and setCurrentTab all end in updateTabs. A tap
 * runs onTabClick, then setCurrentTab, which moves the pager and restyles the tabs.
 */
package com.evtevia.shopassistant.weight.textplustab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.evtevia.shopassistant.R;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Tab strip for a ViewPager, titled by the adapter's page titles. The selected title is larger,
 * bold and in the theme color, with a line under it; the strip scrolls when the titles do not
 * fit.
 */
public class TextPlusTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; the tabs are its children in page order.
     */
    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Stays 0 until setViewPager or a selection sets it.
     */
    private int currentTab;

    public TextPlusTabLayout(Context context) {
        this(context, null);
    }

    public TextPlusTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to at least the strip's width. Together with
        // weight 1, tabs then share any spare space when the titles fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator line is drawn.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.m));
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        container.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter no tabs are built, though currentTab is still taken from the pager.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            int padding = ConvertUtils.dp2px(12);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Swipes reach updateTabs through this listener.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(pager.getCurrentItem());
    }

    private void onTabClick(int index) {
        // Tapping the selected tab only reports a reselect.
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        setCurrentTab(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    public void setCurrentTab(int index) {
        if (viewPager != null) {
            // If the page changes, ViewPager's onPageSelected also calls updateTabs; the second
            // call gives the same result.
            viewPager.setCurrentItem(index);
        }
        updateTabs(index);
    }

    private void updateTabs(int index) {
        currentTab = index;
        int selected = ContextCompat.getColor(getContext(), R.color.m);
        int normal = ContextCompat.getColor(getContext(), R.color.d2);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean isSelected = i == index;
            tab.setTextColor(isSelected ? selected : normal);
            // The selected title is 16sp bold and the others 14sp. Because this changes tab
            // widths, the scroll is posted to run after the next layout.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 16 : 14);
            tab.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = container.getChildAt(index);
        if (tab != null) {
            // Centres the tab: scroll x = tab left - (strip width - tab width) / 2. For example,
            // left 300, width 100 and strip 400 give 150, which puts the tab's centre at 200. A
            // negative result is clamped to 0 by the scroll view.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        // Redraws so onDraw moves the line to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when currentTab is outside the children, and then no line is
        // drawn.
        View tab = container.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // The line is 20dp wide and 3dp tall at the bottom, centred under the tab. With 20dp at
        // 40px and a tab at left 300 and width 100, it runs from 330 to 370.
        int lineWidth = ConvertUtils.dp2px(20);
        float left = tab.getLeft() + (tab.getWidth() - lineWidth) / 2f;
        canvas.drawRect(left, getHeight() - ConvertUtils.dp2px(3), left + lineWidth, getHeight(), indicatorPaint);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
