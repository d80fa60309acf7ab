/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: builds styled text; each style applies to the text appended last. */
package com.blankj.utilcode.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    /** size in sp when isSp, otherwise in px. */
    public SpanUtils setFontSize(int size, boolean isSp) {
        // Scales by sp here, so the system font scale applies. AndroidUtilCode passes isSp to
        // AbsoluteSizeSpan as its dip flag, which ignores font scale.
        int px = isSp ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                Utils.getApp().getResources().getDisplayMetrics())) : size;
        return span(new AbsoluteSizeSpan(px));
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    private SpanUtils span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
