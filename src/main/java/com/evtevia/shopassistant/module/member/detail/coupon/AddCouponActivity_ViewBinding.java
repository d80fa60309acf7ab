/*
 * Wires AddCouponActivity to its layout. The constructor looks up each required view by id in
 * source and casts it into the matching activity field. For four views it installs a ButterKnife
 * DebouncingOnClickListener that forwards clicks to the activity's handler. Those clickable views
 * are also kept here so unbind can detach their listeners. unbind clears target first, so a second
 * call throws IllegalStateException; it then nulls the activity's view fields and this object's
 * references.
 */
package com.evtevia.shopassistant.module.member.detail.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class AddCouponActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. A null value marks bindings that were already
     * cleared.
     */
    private AddCouponActivity target;

    /**
     * Views with forwarded clicks, held only so unbind can remove their listeners.
     */
    private View searchCancelView;
    private View searchBgView;
    private View couponNumView;
    private View addView;

    @UiThread
    public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method that needs the view. ButterKnife puts it in
        // the error it raises when the id is missing from source.
        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'handleSearchBg'");
        target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
        searchBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSearchBg();
            }
        });
        target.flPopBg = Utils.findRequiredViewAsType(source, R.id.fl_dialog_bg, "field 'flPopBg'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_coupon_num, "field 'tvCouponNum' and method 'handleNum'");
        target.tvCouponNum = Utils.castView(view, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
        couponNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleNum(v);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // The layout's tv_add only carries a click handler and is stored in no activity field.
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'handleAddCoupon'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleAddCoupon(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etKeywords = null;
        target.tvSearchCancel = null;
        target.llSearchBg = null;
        target.flPopBg = null;
        target.tvCouponNum = null;
        target.rlBottom = null;

        // Removing the listeners drops the forwarding objects, which hold the activity.
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
        searchBgView.setOnClickListener(null);
        searchBgView = null;
        couponNumView.setOnClickListener(null);
        couponNumView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
