/*
 * Binds the edit screen's views into its fields by id, and routes clicks on the template row and
 * the add button to selectTemplate and add. The constructor fails when a required view is missing
 * or has the wrong type. unbind undoes every binding exactly once.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class GoodsParamsDetailEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already released.
   */
  private GoodsParamsDetailEditActivity target;

  private View rlTemplateClickView;
  private View tvAddClickView;

  @UiThread
  public GoodsParamsDetailEditActivity_ViewBinding(GoodsParamsDetailEditActivity target, View source) {
    this.target = target;

    View view;
    // The same view fills the field and receives the click, so it is kept in order to drop its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.rl_template, "field 'rlTemplate' and method 'selectTemplate'");
    target.rlTemplate = Utils.castView(view, R.id.rl_template, "field 'rlTemplate'", RelativeLayout.class);
    rlTemplateClickView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap opens the template list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectTemplate(clicked);
      }
    });
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'tvTemplateName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'add'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.add(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsParamsDetailEditActivity target = this.target;
    // A second call throws instead of passing silently, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTemplate = null;
    target.llList = null;
    target.tvTemplateName = null;
    target.tvAdd = null;
    target.recyclerView = null;

    rlTemplateClickView.setOnClickListener(null);
    rlTemplateClickView = null;
    tvAddClickView.setOnClickListener(null);
    tvAddClickView = null;
  }
}
