/*
 * ButterKnife-style binder that fills NavActivity's two @BindView fields from the given root view
 * by id, failing through findRequiredViewAsType when a view is missing or has the wrong type.
 * unbind nulls both fields and drops the target, and a second unbind throws IllegalStateException.
 */
package com.evtevia.shopassistant.module.nav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;

public class NavActivity_ViewBinding implements Unbinder {
  private NavActivity target;

  @UiThread
  public NavActivity_ViewBinding(NavActivity target, View source) {
    this.target = target;

    target.mBottomTab = Utils.findRequiredViewAsType(source, R.id.tab_nav_bottom, "field 'mBottomTab'", MyCommonTabLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTab = null;
    target.llContent = null;
  }
}
