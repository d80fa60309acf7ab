/*
 * Draws the text it covers inside a filled rounded rectangle with its own background and text
 * colors, and reserves extra width around it. The paint's color is saved and restored so text
 * drawn after the span keeps its color.
 */
package com.evtevia.shopassistant.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.backgroundColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        int color = paint.getColor();
        paint.setColor(backgroundColor);
        int textWidth = (int) paint.measureText(text, start, end);
        // The pill is 40 px wider than the text and inset 1 px at top and bottom, with a 15 px
        // corner radius.
        RectF rectF = new RectF(x, top + 1, textWidth + 40 + x, bottom - 1);

        canvas.drawRoundRect(rectF, 15, 15, paint);
        paint.setColor(textColor);

        // Starting the text at x + 20 centers it in the pill, leaving 20 px on each side.
        canvas.drawText(text, start, end, x + 20, y, paint);
        paint.setColor(color);

    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reserves 20 px more than the pill: text measuring 100 px gets a 140 px pill and takes
        // 160 px in the line, which leaves a 20 px gap after it.
        return (int) paint.measureText(text, start, end) + 60;
    }
}
