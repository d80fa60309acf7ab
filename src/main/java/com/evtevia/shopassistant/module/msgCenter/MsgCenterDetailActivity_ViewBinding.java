/*
 * Binds the detail screen's three text views and its show-detail row by id, and sends taps on the
 * row to showDetail. The row view is kept separately so unbind can detach its click listener after
 * clearing the fields.
 */
package com.evtevia.shopassistant.module.msgCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MsgCenterDetailActivity_ViewBinding implements Unbinder {
    private MsgCenterDetailActivity target;

    private View linShowDetailView;

    @UiThread
    public MsgCenterDetailActivity_ViewBinding(MsgCenterDetailActivity target, View source) {
        this.target = target;

        target.txtMsgTitle = Utils.findRequiredViewAsType(source, R.id.txtMsgTitle, "field 'txtMsgTitle'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing row reports both of
        // its uses.
        view = Utils.findRequiredView(source, R.id.linShowDetail, "field 'linShowDetail' and method 'showDetail'");
        target.linShowDetail = Utils.castView(view, R.id.linShowDetail, "field 'linShowDetail'", LinearLayout.class);
        linShowDetailView = view;
        // Taps go through ButterKnife's debouncing listener, so rapid repeated taps do not call
        // showDetail twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showDetail(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgCenterDetailActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtMsgTitle = null;
        target.txtTime = null;
        target.txtContent = null;
        target.linShowDetail = null;

        linShowDetailView.setOnClickListener(null);
        linShowDetailView = null;
    }
}
