/*
 * Goods-list page whose resetPage lets the base class reset first and then sets the inherited
 * status to "3". newInstance attaches an empty Bundle.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.os.Bundle;

public class GoodslistSellOutFragment extends GoodsListBaseFragment {
  public static GoodslistSellOutFragment newInstance() {
    Bundle args = new Bundle();
    GoodslistSellOutFragment fragment = new GoodslistSellOutFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void resetPage() {
    super.resetPage();
    status = "3";
  }
}
