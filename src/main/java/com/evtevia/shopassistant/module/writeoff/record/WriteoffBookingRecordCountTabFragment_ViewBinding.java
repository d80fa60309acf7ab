/*
 * Binds the four count TextViews of the booking count fragment from its layout and clears them
 * again on unbind.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class WriteoffBookingRecordCountTabFragment_ViewBinding implements Unbinder {
    private WriteoffBookingRecordCountTabFragment target;

    @UiThread
    public WriteoffBookingRecordCountTabFragment_ViewBinding(WriteoffBookingRecordCountTabFragment target, View source) {
        this.target = target;

        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", TextView.class);
        target.tvFourteen = Utils.findRequiredViewAsType(source, R.id.tv_fourteen, "field 'tvFourteen'", TextView.class);
        target.tvThirty = Utils.findRequiredViewAsType(source, R.id.tv_thirty, "field 'tvThirty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteoffBookingRecordCountTabFragment target = this.target;
        // unbind works once per binding; a second call throws because target was already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment keeps no references to the old view tree.
        target.tvToday = null;
        target.tvSeven = null;
        target.tvFourteen = null;
        target.tvThirty = null;
    }
}
