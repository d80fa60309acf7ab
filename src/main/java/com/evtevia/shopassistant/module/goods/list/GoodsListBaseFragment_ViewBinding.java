/*
 * Wires GoodsListBaseFragment's list and refresh views to layout ids in the constructor and
 * releases them in unbind. Butter Knife's findRequiredViewAsType looks each id up under the source
 * view and casts it, failing when the view is missing or has the wrong type.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class GoodsListBaseFragment_ViewBinding implements Unbinder {
  private GoodsListBaseFragment target;

  @UiThread
  public GoodsListBaseFragment_ViewBinding(GoodsListBaseFragment target, View source) {
    this.target = target;

    target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'rvGoodsList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListBaseFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoodsList = null;
    target.refreshLayout = null;
  }
}
