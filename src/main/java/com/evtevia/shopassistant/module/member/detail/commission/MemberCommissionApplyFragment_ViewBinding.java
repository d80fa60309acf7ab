/*
 * Binds MemberCommissionApplyFragment's views and click handlers, and undoes both. The constructor
 * fills the five view fields and attaches debouncing click listeners. tv_set_commission calls
 * handleSetCommission, while tv_reject and tv_pass both call handleAudit with the clicked view.
 * The clicked views are kept in fields so unbind can detach their listeners. unbind nulls the
 * fragment's fields, removes each listener and can run only once.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MemberCommissionApplyFragment_ViewBinding implements Unbinder {
    private MemberCommissionApplyFragment target;

    /**
     * Kept only so unbind can remove the listeners. tv_reject and tv_pass have no field in the
     * fragment.
     */
    private View setCommissionView;
    private View rejectView;
    private View passView;

    @UiThread
    public MemberCommissionApplyFragment_ViewBinding(final MemberCommissionApplyFragment target, View source) {
        this.target = target;

        View view;
        target.llAudited = Utils.findRequiredViewAsType(source, R.id.ll_audited, "field 'llAudited'", LinearLayout.class);
        target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_audit, "field 'llAudit'", LinearLayout.class);
        target.tvAgentNickname = Utils.findRequiredViewAsType(source, R.id.tv_agent_nickname, "field 'tvAgentNickname'", TextView.class);
        target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
        // Looking the view up once and then casting it lets the same view fill the field and
        // receive the listener. The description names both uses, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.tv_set_commission, "field 'tvSetCommission' and method 'handleSetCommission'");
        target.tvSetCommission = Utils.castView(view, R.id.tv_set_commission, "field 'tvSetCommission'", TextView.class);
        setCommissionView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // open two confirm dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleSetCommission(p0);
            }
        });
        // Reject is bound without a field. handleAudit tells it apart from pass by the view id it
        // receives.
        view = Utils.findRequiredView(source, R.id.tv_reject, "method 'handleAudit'");
        rejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleAudit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pass, "method 'handleAudit'");
        passView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleAudit(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCommissionApplyFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAudited = null;
        target.llAudit = null;
        target.tvAgentNickname = null;
        target.tvApplyTime = null;
        target.tvSetCommission = null;

        // Removing the listeners drops the references each anonymous listener holds to the
        // fragment through target.
        setCommissionView.setOnClickListener(null);
        setCommissionView = null;
        rejectView.setOnClickListener(null);
        rejectView = null;
        passView.setOnClickListener(null);
        passView = null;
    }
}
