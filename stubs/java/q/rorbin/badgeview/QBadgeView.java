/*
 * Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview), not the library: bindTarget wraps the target
 * in a FrameLayout (taking its place and layout params) and lays this view over it; onDraw paints a
 * filled circle (a pill for long numbers) with the number at the badge gravity. 0 hides the badge,
 * a negative number shows a dot.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        bgPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        offsetX = offsetY = 1 * density;
    }

    @Override
    public Badge bindTarget(View view) {
        // The library's bindTarget throws IllegalStateException for a null target or one without a
        // parent. This stub instead returns quietly for null, and further down leaves a parentless
        // target unwrapped, with the badge attached nowhere.
        if (view == null || view == target && getParent() == view.getParent()) return this;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        target = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, lp);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        bgPaint.setShadowLayer(showShadow ? density : 0, 0, showShadow ? density : 0, 0x55000000);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    /** Takes no room of its own: the wrapping FrameLayout sizes to the target, then stretches this over it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) return;
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        float h = number < 0 ? 8 * density : 16 * density;
        float w = Math.max(h, textPaint.measureText(text) + 8 * density);
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float left = (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX
                : (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (getWidth() - w) / 2
                : getWidth() - w - offsetX;
        float top = (abs & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - h - offsetY
                : (abs & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (getHeight() - h) / 2
                : offsetY;
        RectF box = new RectF(left, top, left + w, top + h);
        canvas.drawRoundRect(box, h / 2, h / 2, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
