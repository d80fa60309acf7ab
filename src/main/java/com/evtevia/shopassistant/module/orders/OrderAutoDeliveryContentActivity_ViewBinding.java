/*
 * Used with the activity's bindings; the constructor fills tvContent from the source view, and
 * findViews later sets its text.
 */
package com.evtevia.shopassistant.module.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

/**
 * Binds only tv_content. unbind() nulls it and throws if it is called a second time.
 */
public class OrderAutoDeliveryContentActivity_ViewBinding implements Unbinder {
  private OrderAutoDeliveryContentActivity target;

  @UiThread
  public OrderAutoDeliveryContentActivity_ViewBinding(OrderAutoDeliveryContentActivity target,
      View source) {
    this.target = target;

    // Fails with the quoted description if tv_content is missing from source or is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAutoDeliveryContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so the null check above catches any later call.
    this.target = null;

    target.tvContent = null;
  }
}
