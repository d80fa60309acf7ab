/*
 * Adds swipe-to-reveal rows to a RecyclerView driven by a LinearLayoutManager. A row can be swiped
 * only if its item view is a ViewGroup with exactly two children, and the second child's width
 * sets how far it can slide. onInterceptTouchEvent records the press, picks the touched row and
 * closes any other open row, then takes over the gesture once the motion is mostly horizontal.
 * onTouchEvent scrolls that row with the finger, and on release starts the Scroller, which
 * computeScroll steps frame by frame until the row is fully open or closed.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {
    private VelocityTracker velocityTracker;

    private float lastX;
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Width of the touched row's menu, or -1 when that row has no two-child layout; -1 makes
     * onTouchEvent skip all scrolling.
     */
    private int maxScroll;
    /**
     * RecyclerView.NO_POSITION when the press did not land on any row; onTouchEvent then hands the
     * gesture back to the RecyclerView.
     */
    private int touchedPosition;

    private Scroller scroller;
    private boolean isSwiping;
    /**
     * The row being swiped; it stays set after release, which lets resetScroll and the next press
     * close it.
     */
    private ViewGroup swipingGroup;
    private Rect childHitRect;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void resetScroll() {
        if (swipingGroup != null && swipingGroup.getScrollX() != 0) {
            swipingGroup.scrollTo(0, 0);
        }
    }

    /**
     * Returns an adapter position by adding the child index to the first visible position, so it
     * assumes the layout manager is a LinearLayoutManager and the children follow the visible
     * order.
     */
    public int findItemPosition(int x, int y) {
        if (getLayoutManager() == null) {
            return RecyclerView.NO_POSITION;
        }
        int firstVisibleItemPos =
                ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect childHitRect = this.childHitRect;
        if (childHitRect == null) {
            childHitRect = new Rect();
            this.childHitRect = childHitRect;
        }
        // Walking from the last child checks the most recently drawn child first, so overlapping
        // hit rects resolve to the top one.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(childHitRect);
                if (childHitRect.contains(x, y)) {
                    return firstVisibleItemPos + i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the swiped row to the Scroller's current offset and invalidates to
        // request the next frame, until the animation finishes.
        if (scroller.computeScrollOffset()) {
            swipingGroup.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 横向滑动足够快或足够远时拦截事件,开始侧滑
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // Takes over on a fling faster than 600 px/s, or on a drag of at least the system
                // touch slop, but only when horizontal motion beats vertical, so vertical
                // scrolling still reaches the list.
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isSwiping = true;
                    return true;
                }
                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSwiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_DOWN:
                // A press stops any running open or close animation so the finger takes over from
                // the current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                downX = x;
                downY = y;
                touchedPosition = findItemPosition(x, y);
                if (touchedPosition != RecyclerView.NO_POSITION) {
                    // Pressing a different row snaps the previously opened row shut at once.
                    ViewGroup preSwiping = swipingGroup;
                    swipingGroup =
                            (ViewGroup)
                                    getChildAt(
                                            touchedPosition
                                                    - ((LinearLayoutManager) getLayoutManager())
                                                    .findFirstVisibleItemPosition());
                    if (preSwiping != null
                            && swipingGroup != preSwiping
                            && preSwiping.getScrollX() != 0) {
                        preSwiping.scrollTo(0, 0);
                    }
                    // 只有包含两个子view(内容+菜单)的条目才可侧滑,菜单宽度即最大滑动距离
                    if (swipingGroup.getChildCount() == 2) {
                        maxScroll = swipingGroup.getChildAt(1).getWidth();
                    } else {
                        maxScroll = -1;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any gesture not taken over as a swipe closes the open row and falls back to normal list
        // handling.
        if (!isSwiping || touchedPosition == RecyclerView.NO_POSITION) {
            isSwiping = false;
            resetScroll();
            releaseVelocityTracker();
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (maxScroll != -1) {
                    // Moving the finger left gives a positive d, which slides the row open.
                    float d = lastX - x;
                    // A step is applied only if it keeps the offset within (0, maxScroll]; with
                    // maxScroll 300 and offset 290, a step of 20 is dropped.
                    if (((swipingGroup.getScrollX() + d <= maxScroll)
                            && (swipingGroup.getScrollX() + d > 0))) {
                        swipingGroup.scrollBy((int) d, 0);
                    }
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (maxScroll != -1) {
                    int sx = swipingGroup.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fling left faster than 600 px/s opens fully, a fling right at 600 px/s or
                    // more closes, and the duration in ms equals the distance left in px.
                    if (velocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(sx, 0, maxScroll - sx, 0, Math.abs(maxScroll - sx));

                    } else if (velocityTracker.getXVelocity() >= 600) {
                        scroller.startScroll(sx, 0, -sx, 0, Math.abs(sx));
                    } else {
                        // Otherwise the row snaps by halfway: with maxScroll 300 and offset 180,
                        // 180 >= 150, so it opens by 120 px over 120 ms.
                        if (sx >= maxScroll / 2) {
                            scroller.startScroll(sx, 0, maxScroll - sx, 0, Math.abs(maxScroll - sx));
                        } else {
                            scroller.startScroll(sx, 0, -sx, 0, Math.abs(sx));
                        }
                    }
                    invalidate();
                }
                // Resetting here makes the next gesture start undecided, needing a new press to
                // pick a row.
                maxScroll = -1;
                isSwiping = false;
                touchedPosition = RecyclerView.NO_POSITION;
                releaseVelocityTracker();
                break;
        }

        // Returning true keeps the rest of this swipe gesture in this method.
        return true;
    }
}
