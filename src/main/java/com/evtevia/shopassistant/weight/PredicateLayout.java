/*
 * Lays out children left to right in wrapping rows, in the manner of a flow layout, built on
 * LinearLayout. onMeasure measures each child at its natural size, computes its rectangle, stores
 * it by child index and sizes the container. onLayout then places each child at the stored
 * rectangle, so a layout pass depends on a measure pass having filled the rectangles first. The
 * setters change the horizontal and vertical gaps in pixels and take effect on the next measure.
 */
package com.evtevia.shopassistant.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

public class PredicateLayout extends LinearLayout {
    private int lineSpacing = 10;
    private int columnSpacing = 20;

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keyed by child index; append on an index that already has an entry replaces it, so each
     * measure pass overwrites the previous rectangles.
     */
    SparseArray<Position> positions = new SparseArray<>();
    int curLeft;
    int curRight;
    int curTop;
    int curBottom;

    /**
     * Reads the rectangle stored earlier in the same measure loop for the previous child, so it
     * must run after that child's entry has been appended.
     */
    private int getNextLeft(int index) {
        Position lastPosition = positions.get(index);
        return lastPosition.right + columnSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局每个子view
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Position position = positions.get(i);
            if (position != null) {
                // A rectangle that starts left of the padding is shifted right by the difference,
                // keeping its width.
                if (position.left < getPaddingLeft()) {
                    position.right = position.right + getPaddingLeft() - position.left;
                    position.left = getPaddingLeft();
                }
                child.layout(position.left, position.top, position.right, position.bottom);
            } else {
                Log.i("MyLayout", "error");
            }

        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //去掉左右内边距后的可用宽度
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int childCount = getChildCount();
        curLeft = getPaddingLeft();
        curRight = 0;
        curTop = getPaddingTop();
        curBottom = 0;
        int rowBottom = curTop;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Passing 0 for both specs means UNSPECIFIED with size 0, so every child reports its
            // natural size and is never squeezed into the row.
            childView.measure(0, 0);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            curRight += childWidth;
            if (i > 0) {
                curLeft = getNextLeft(i - 1);
            }
            curRight = curLeft + childView.getMeasuredWidth();//根据left计算right的位置

            //换行
            if (curRight >= width) {
                curLeft = getPaddingLeft();
                curRight = curLeft + childView.getMeasuredWidth();
                // The new row starts below the tallest child of the previous row.
                curTop = rowBottom + lineSpacing;
            }
            curBottom = curTop + childView.getMeasuredHeight();
            rowBottom = Math.max(rowBottom, curBottom);
            Position position = new Position();
            position.left = curLeft;
            position.top = curTop;
            position.right = curRight;
            position.bottom = curBottom;
            positions.append(i, position);
        }
        // The height comes from the bottom of the last child placed plus the bottom padding, while
        // the width is the full size given by the parent.
        int heightMeasureSpec2 = curBottom + getPaddingBottom();//确定自己的高
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightMeasureSpec2);
    }
    public void setDividerCol(int spacing){
        this.columnSpacing = spacing;
    }
    public void setDividerLine(int spacing){
        this.lineSpacing = spacing;
    }
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 1 x 1 px LinearLayout params, which onMeasure ignores
        // because it measures with unspecified specs.
        return new LayoutParams(1, 1);
    }

    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }
}
