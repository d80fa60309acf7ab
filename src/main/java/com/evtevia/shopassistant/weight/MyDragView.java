/*
 * Shows a caller-supplied view as a floating button on top of the activity's decor view and lets
 * the user drag it around with a finger. The Builder collects the activity, the view and the snap
 * flag, and build() checks them before the constructor attaches the view and installs this object
 * as its touch listener. During a drag the view is moved with layout(), and on release its
 * position is written back as margins. When snapping is on, a release after a real drag schedules
 * a bounce to the nearest side edge, after which the view shrinks into a small square and stays
 * that way.
 */
package com.evtevia.shopassistant.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.lang.reflect.Field;
import java.util.Objects;

public class MyDragView implements View.OnTouchListener {
    private int dragWidth = ConvertUtils.dp2px(120);//可拖动控件的宽度
    private int dragHeight = ConvertUtils.dp2px(42);
    /**
     * Side of the collapsed square, used by buildLayoutParams once expanded is false.
     */
    private int smallSize = ConvertUtils.dp2px(50);

    private int lastX;//上一次触摸的位置坐标
    private int lastY;
    private int downX;//手指按下的坐标,用来判断需不需要"吸边";
    private int downY;

    /**
     * Set only on ACTION_UP and returned from onTouch, so the view's own click handling is skipped
     * only for a release that follows a real drag.
     */
    private boolean moved = false;//判断控件是否被移动;
    private int screenWidth; //屏幕宽度
    private int screenHeight;
    private int statusBarHeight;
    /**
     * Read by buildLayoutParams to choose the full or the square size; the snap animation's end
     * clears it, and nothing shown sets it back to true.
     */
    boolean expanded=true;//展开状态
    //见 Builder
    private Builder builder;

    private MyDragView(Builder builder) {
        this.builder = builder;
        initView();
    }


    /**
     * Throws NullPointerException with a message when the builder, activity or view is missing;
     * otherwise the constructor adds the view to the window right away, so building also shows it.
     */
    private static MyDragView createDragView(Builder builder) {
        Objects.requireNonNull(builder, "the param builder is null when execute method createDragView");
        Objects.requireNonNull(builder.activity, "the activity is null");
        Objects.requireNonNull(builder.dragView, "the view is null");
        return new MyDragView(builder);
    }


    /**
     * The view sits in the decor FrameLayout placed only by its left and top margins; every caller
     * passes 0 for right and bottom, and the size follows the expanded state.
     */
    private FrameLayout.LayoutParams buildLayoutParams(int left, int top, int right, int bottom) {

        int width = dragWidth;
        int height = dragHeight;
        if (!expanded){
            width = smallSize;
            height = smallSize;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                height);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * 创建拖拽的view,并且添加到 DecorView中;
     * 初始化控件位置为水平居中、靠近屏幕底部的位置.
     */
    private void initView() {

        Objects.requireNonNull(getActivity(), "the activity is null");
        Objects.requireNonNull(builder.dragView, "the dragView is null");
        // For a destroyed activity the method returns early, so the view is never added and never
        // receives the touch listener.
        if (Build.VERSION.SDK_INT >= 17 && builder.activity.isDestroyed()) {
            return;
        }

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            DisplayMetrics outMetrics = getActivity().getResources().getDisplayMetrics();
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        }

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // This fallback runs only when the visible frame reports no top offset; any exception is
        // printed and statusBarHeight keeps the value already read.
        if (statusBarHeight <= 0) {
            // 取不到可见区域时,通过反射读取系统的状态栏高度
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        int x = (screenWidth - dragWidth) / 2;//初始center position
        // Example at 3x density: screen 1920 px tall, status bar 63 px, 120 dp = 360 px, so the
        // top margin is 1920 + 63 - 360 = 1623.
        int y = screenHeight + statusBarHeight - ConvertUtils.dp2px(120);
        FrameLayout.LayoutParams params = buildLayoutParams(x, y, 0, 0);

        // The cast assumes the decor view is a FrameLayout, which is why buildLayoutParams returns
        // FrameLayout params.
        FrameLayout rootLayout = (FrameLayout) getActivity().getWindow().getDecorView();
        rootLayout.addView(getDragView(), params);

        getDragView().setOnTouchListener(this);
    }

    /**
     * Chooses the side edge from the view's horizontal center: with a 1080 px screen, left 700 and
     * width 300 the center is 850, above the 540 midpoint, so the target left is 1080 - 300 = 780;
     * a center at or left of the midpoint targets 0.
     */
    private void animateToEdge(){
        final int middle = screenWidth / 2;
        int right = getDragView().getLeft() + getDragView().getWidth() / 2;
        int distance = right <= middle ? 0 :screenWidth-getDragView().getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(getDragView().getLeft(), distance);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new BounceInterpolator());
        // Each frame moves the view through its left margin only, keeping its current top.
        animator.addUpdateListener(animator1 -> updatePosition(animator1));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getDragView().clearAnimation();

                // On the end of the bounce the view becomes a smallSize square at the left edge,
                // or placed 10 dp in from the right edge if it bounced right. The cast requires
                // dragView to be a TextView.
                FrameLayout.LayoutParams params = buildLayoutParams(distance == 0 ? 0 : screenWidth-(smallSize+ConvertUtils.dp2px(10)), getDragView().getTop(), 0, 0);
                params.width = smallSize;
                params.height = smallSize;
                TextView tv = ((TextView) getDragView());
                tv.setText("＋\n添加");
                tv.setGravity(Gravity.CENTER);
                tv.getPaint().setFakeBoldText(false);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                getDragView().setLayoutParams(params);
                expanded = false;
            }
        });
        animator.start();
    }

    /**
     * Builds fresh params on every frame; expanded is still true while the bounce runs, so the
     * view keeps its full size until the end listener shrinks it.
     */
    private void updatePosition(ValueAnimator animation){
        int x = (int) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = buildLayoutParams(x, getDragView().getTop(), 0, 0);
        getDragView().setLayoutParams(params);
    }

    private void scheduleSnap() {
        // Posting on the view delays the snap by one second after release, so it runs on the UI
        // thread after the drag has ended.
        getDragView().postDelayed(() -> animateToEdge(), 1000);
    }

    public Activity getActivity() {
        return builder.activity;
    }

    public View getDragView() {
        return builder.dragView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every press so an earlier drag cannot suppress the next click.
                moved = false;
                lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标;
                lastY = (int) event.getRawY();//该方法返回相对于屏幕左上角,而不是父容器的坐标;
                downX = lastX;
                downY = lastY;

                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous event rather than from the press point, so the
                // view follows the finger step by step.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // layout() moves the view straight away, but only until the next layout pass;
                // ACTION_UP turns the final spot into margins so it survives that pass.
                int left = view.getLeft() + dx;
                int top = view.getTop() + dy;
                int right = view.getRight() + dx;
                int bottom = view.getBottom() + dy;
                //设置不能出界
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }

                // The top is kept 2 px below the status bar, and the bottom limit is the screen
                // height reported by the display metrics.
                if (top < statusBarHeight + 2) {//上下坐标也不能出界
                    top = statusBarHeight + 2;
                    bottom = top + view.getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }

                view.layout(left, top, right, bottom);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:

                // Commits the place reached by layout() as margins; without this, the next layout
                // pass would put the view back where its old params say.
                FrameLayout.LayoutParams params = buildLayoutParams(view.getLeft(), view.getTop(), 0, 0);
                view.setLayoutParams(params);

                float lastMoveRawX = event.getRawX();
                float lastMoveRawY = event.getRawY();
                //防止点击事件穿透;
                if (Math.abs(lastMoveRawX - downX) > 5 || Math.abs(lastMoveRawY - downY) > 5) {
                    moved = true;
                }

                //需不需要"吸边"
                if (moved && builder.draggable) {
                    scheduleSnap();
                }

                break;
        }
        // Returning false on ACTION_DOWN leaves the press to the view's own handling, and
        // returning true on ACTION_UP after a drag swallows the click.
        return moved;
    }

    public static class Builder {
        private Activity activity;
        private View dragView;
        /**
         * Defaults to false, so without setDraggable(true) the view can still be dragged but never
         * snaps to an edge or collapses.
         */
        private boolean draggable = false;

        public MyDragView build() {
            return MyDragView.createDragView(this);
        }


        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setDragView(View dragView) {
            this.dragView = dragView;
            return this;
        }
    }
}
