/*
 * A ViewPager whose swiping can be switched off at runtime. While `scanScrollEnabled` is false, it
 * neither intercepts nor handles touch events, so swipes do not change the page and the touches
 * stay with the child views.
 */
package com.easy.module.customerview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private boolean scanScrollEnabled;

    public MyViewPager(Context context) {
        super(context);
        scanScrollEnabled = true;
    }

    public MyViewPager(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        scanScrollEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits, so while paging is off the parent ViewPager never sees the event.
        return scanScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScrollEnabled = scanScroll;
    }
}
