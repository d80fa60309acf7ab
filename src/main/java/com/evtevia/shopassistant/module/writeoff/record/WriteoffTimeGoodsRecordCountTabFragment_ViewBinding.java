/*
 * Connects the eight TextView fields of WriteoffTimeGoodsRecordCountTabFragment to views in a
 * given root by id, and sets them back to null on unbind. The constructor must run before the
 * fragment uses any of those fields, and unbind may be called only once.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class WriteoffTimeGoodsRecordCountTabFragment_ViewBinding implements Unbinder {
    private WriteoffTimeGoodsRecordCountTabFragment target;

    @UiThread
    public WriteoffTimeGoodsRecordCountTabFragment_ViewBinding(WriteoffTimeGoodsRecordCountTabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and its
        // message names the quoted field. A layout mismatch therefore fails here rather than
        // later.
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", TextView.class);
        target.tvFourteen = Utils.findRequiredViewAsType(source, R.id.tv_fourteen, "field 'tvFourteen'", TextView.class);
        target.tvThirty = Utils.findRequiredViewAsType(source, R.id.tv_thirty, "field 'tvThirty'", TextView.class);
        target.tvTodayText = Utils.findRequiredViewAsType(source, R.id.tv_today_text, "field 'tvTodayText'", TextView.class);
        target.tv7TodayText = Utils.findRequiredViewAsType(source, R.id.tv_7day_text, "field 'tv7TodayText'", TextView.class);
        target.tv14TodayText = Utils.findRequiredViewAsType(source, R.id.tv_14day_text, "field 'tv14TodayText'", TextView.class);
        target.tv30TodayText = Utils.findRequiredViewAsType(source, R.id.tv_30day_text, "field 'tv30TodayText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteoffTimeGoodsRecordCountTabFragment target = this.target;
        // target also serves as the bound flag. It is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the fragment object stays alive.
        target.tvToday = null;
        target.tvSeven = null;
        target.tvFourteen = null;
        target.tvThirty = null;
        target.tvTodayText = null;
        target.tv7TodayText = null;
        target.tv14TodayText = null;
        target.tv30TodayText = null;
    }
}
