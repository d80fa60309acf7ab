/*
 * Binds MemberCommissionTabFragment's SwipeRefreshLayout field from the swipe_refresh id. The
 * lookup fails with a message naming the field when the view is missing or of another type. unbind
 * nulls the field again and throws when called a second time.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MemberCommissionTabFragment_ViewBinding implements Unbinder {
    private MemberCommissionTabFragment target;

    @UiThread
    public MemberCommissionTabFragment_ViewBinding(MemberCommissionTabFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCommissionTabFragment target = this.target;
        // target is cleared by the first call, so any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
    }
}
