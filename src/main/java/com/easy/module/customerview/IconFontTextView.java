package com.easy.module.customerview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for the app's icon glyphs (the R.string.iconfont_* texts and the code's &#xe...; icons).
 * No icon font ships with the app, so the default typeface is kept and each private-use glyph,
 * which it cannot draw, shows as a plain dot.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.toString().matches("(?s).*[\\uE000-\\uF8FF].*")) {
            text = text.toString().replaceAll("[\\uE000-\\uF8FF]", "●");
        }
        super.setText(text, type);
    }
}
