/*
 * Binds MemberCommissionNotFragment's single tv_set_commission view to both its field and a
 * debouncing click listener that calls handleSetCommission. The view is kept so unbind can remove
 * the listener. unbind nulls the field, detaches the listener and throws when called a second
 * time.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MemberCommissionNotFragment_ViewBinding implements Unbinder {
    private MemberCommissionNotFragment target;

    /**
     * Kept only so unbind can detach the listener after the fragment's field is nulled.
     */
    private View setCommissionView;

    @UiThread
    public MemberCommissionNotFragment_ViewBinding(final MemberCommissionNotFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.tv_set_commission, "field 'tvSetCommission' and method 'handleSetCommission'");
        target.tvSetCommission = Utils.castView(view, R.id.tv_set_commission, "field 'tvSetCommission'", TextView.class);
        setCommissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleSetCommission(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCommissionNotFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetCommission = null;

        // Detaching the listener drops its reference to the fragment.
        setCommissionView.setOnClickListener(null);
        setCommissionView = null;
    }
}
