/*
 * Links the recharge screen's annotated fields to the views under a given root view, and clears
 * them again. The constructor looks up each of the eight views by id, casts it to the field's type
 * and fails if one is missing. unbind nulls every field and works only once.
 */
package com.evtevia.shopassistant.module.member.detail.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.PriceEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null afterwards marks the bindings as cleared.
     */
    private MemberRechargeActivity target;

    @UiThread
    public MemberRechargeActivity_ViewBinding(MemberRechargeActivity target, View source) {
        this.target = target;

        // Each lookup carries its field name, so a missing or wrongly typed view reports which
        // field failed.
        target.ivMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
        target.tvMemberBalance = Utils.findRequiredViewAsType(source, R.id.tv_member_balance, "field 'tvMemberBalance'", TextView.class);
        target.etBalance = Utils.findRequiredViewAsType(source, R.id.et_balance, "field 'etBalance'", PriceEditText.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
        target.tvRemarksLimit = Utils.findRequiredViewAsType(source, R.id.tv_remarks_limit, "field 'tvRemarksLimit'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", EnableButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberRechargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so a repeated call is caught by the check above.
        this.target = null;

        target.ivMemberAvatar = null;
        target.tvMemberName = null;
        target.tvMemberBalance = null;
        target.etBalance = null;
        target.etRemarks = null;
        target.tvRemarksLimit = null;
        target.tvConfirm = null;
        target.tvTitle = null;
    }
}
