/*
 * Butter Knife view binding that fills the fragment's two annotated view fields from the inflated
 * layout and clears them again when unbound.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  @UiThread
  public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type. The string names the field in
    // that error.
    target.relOrderNotice = Utils.findRequiredViewAsType(source, R.id.rel_order_notice, "field 'relOrderNotice'", RelativeLayout.class);
    target.txtUnReadCount = Utils.findRequiredViewAsType(source, R.id.txtUnReadCount, "field 'txtUnReadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListFragment target = this.target;
    // Unbinding works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relOrderNotice = null;
    target.txtUnReadCount = null;
  }
}
