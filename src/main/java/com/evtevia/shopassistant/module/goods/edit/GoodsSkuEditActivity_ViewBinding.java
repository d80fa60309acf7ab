/*
 * Binds GoodsSkuEditActivity's annotated view fields to views found under the given source view,
 * and sends taps on tv_add_sku to addSkuName. unbind clears those fields and the click listener so
 * the activity's views are released.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class GoodsSkuEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private GoodsSkuEditActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View addSkuView;

  @UiThread
  public GoodsSkuEditActivity_ViewBinding(final GoodsSkuEditActivity target, View source) {
    this.target = target;

    View view;
    target.llSkuContainer = Utils.findRequiredViewAsType(source, R.id.ll_sku_container, "field 'llSkuContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_sku, "field 'tvAddSku' and method 'addSkuName'");
    target.tvAddSku = Utils.castView(view, R.id.tv_add_sku, "field 'tvAddSku'", TextView.class);
    addSkuView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated taps in quick succession, so a
    // double tap doesn't add two specs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSkuName();
      }
    });
    target.tvAddSkuHint = Utils.findRequiredViewAsType(source, R.id.tv_addsku_hint, "field 'tvAddSkuHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSkuEditActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSkuContainer = null;
    target.tvAddSku = null;
    target.tvAddSkuHint = null;

    addSkuView.setOnClickListener(null);
    addSkuView = null;
  }
}
