/*
 * Connects MemberDetailActivity's six view fields to the views under a source view, and clears
 * them again. The constructor looks up each id with findRequiredViewAsType, which fails when the
 * view is missing or has another type and names the field in its message. unbind sets every field
 * back to null and can run only once per binding.
 */
package com.evtevia.shopassistant.module.member.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

public class MemberDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Null afterwards, which is how a second unbind is detected.
     */
    private MemberDetailActivity target;

    @UiThread
    public MemberDetailActivity_ViewBinding(MemberDetailActivity target, View source) {
        this.target = target;

        // Each lookup pairs a layout id with the field name used in the failure message, e.g. a
        // missing iv_member_avatar reports "field 'ivMemberAvatar'".
        target.ivMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'", ImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
        target.tvMemberStatus = Utils.findRequiredViewAsType(source, R.id.tv_member_status, "field 'tvMemberStatus'", TextView.class);
        target.tvMemberMobile = Utils.findRequiredViewAsType(source, R.id.tv_member_mobile, "field 'tvMemberMobile'", TextView.class);
        target.mPlusTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mPlusTabLayout'", TextPlusTabLayout.class);
        target.vpMember = Utils.findRequiredViewAsType(source, R.id.vp_member, "field 'vpMember'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberDetailActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view references so the activity no longer points at the views after unbinding.
        target.ivMemberAvatar = null;
        target.tvMemberName = null;
        target.tvMemberStatus = null;
        target.tvMemberMobile = null;
        target.mPlusTabLayout = null;
        target.vpMember = null;
    }
}
