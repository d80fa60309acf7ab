/*
 * Binds MemberInfoTabFragment's ten view fields from a source view and attaches debounced click
 * listeners for four actions: tv_member_level goes to toChangeLevel, and the rl_balance, rl_score
 * and rl_coupon rows go to their handlers. unbind reverses this once, clearing the fields and
 * detaching every listener; the four clickable views are held in fields only for that.
 */
package com.evtevia.shopassistant.module.member.detail.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;

public class MemberInfoTabFragment_ViewBinding implements Unbinder {
  private MemberInfoTabFragment target;

  private View viewMemberLevel;

  private View viewBalance;

  private View viewScore;

  private View viewCoupon;

  @UiThread
  public MemberInfoTabFragment_ViewBinding(final MemberInfoTabFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup fails with its quoted description if the id is absent from source, and typed
    // lookups also fail if the view is not of the stated class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvRegisterDate = Utils.findRequiredViewAsType(source, R.id.tv_register_date, "field 'tvRegisterDate'", TextView.class);
    target.tvMemberSource = Utils.findRequiredViewAsType(source, R.id.tv_member_source, "field 'tvMemberSource'", IconFontTextView.class);
    // tv_member_level is found once and serves as both the tvMemberLevel field and the click
    // source, so tapping the level text calls toChangeLevel.
    view = Utils.findRequiredView(source, R.id.tv_member_level, "field 'tvMemberLevel' and method 'toChangeLevel'");
    target.tvMemberLevel = Utils.castView(view, R.id.tv_member_level, "field 'tvMemberLevel'", TextView.class);
    viewMemberLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeLevel(v);
      }
    });
    target.tvMemberTip = Utils.findRequiredViewAsType(source, R.id.tv_member_tip, "field 'tvMemberTip'", TextView.class);
    target.tvMemberBalance = Utils.findRequiredViewAsType(source, R.id.tv_member_balance, "field 'tvMemberBalance'", TextView.class);
    target.tvMemberScore = Utils.findRequiredViewAsType(source, R.id.tv_member_score, "field 'tvMemberScore'", TextView.class);
    target.tvMemberCoupon = Utils.findRequiredViewAsType(source, R.id.tv_member_coupon, "field 'tvMemberCoupon'", TextView.class);
    target.ivBalanceRight = Utils.findRequiredViewAsType(source, R.id.iv_balance_right, "field 'ivBalanceRight'", ImageView.class);
    target.ivScoreRight = Utils.findRequiredViewAsType(source, R.id.iv_score_right, "field 'ivScoreRight'", ImageView.class);
    // The three rows are bound for clicks only; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.rl_balance, "method 'handleBalance'");
    viewBalance = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so one double tap does not open two
    // menus or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBalance(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_score, "method 'handleScore'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleScore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'handleCoupon'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCoupon(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fields can still be
    // nulled here while any later unbind call throws.
    MemberInfoTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvRegisterDate = null;
    target.tvMemberSource = null;
    target.tvMemberLevel = null;
    target.tvMemberTip = null;
    target.tvMemberBalance = null;
    target.tvMemberScore = null;
    target.tvMemberCoupon = null;
    target.ivBalanceRight = null;
    target.ivScoreRight = null;

    // Clearing the listeners releases the anonymous handlers, each of which captured the fragment.
    viewMemberLevel.setOnClickListener(null);
    viewMemberLevel = null;
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
  }
}
