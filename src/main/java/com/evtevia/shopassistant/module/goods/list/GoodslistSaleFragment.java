/*
 * Goods-list page whose resetPage runs the base reset first and then overrides the inherited
 * status with "1". newInstance attaches an empty Bundle.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.os.Bundle;

public class GoodslistSaleFragment extends GoodsListBaseFragment {
  public static GoodslistSaleFragment newInstance() {
    Bundle args = new Bundle();
    GoodslistSaleFragment fragment = new GoodslistSaleFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void resetPage() {
    super.resetPage();
    status = "1";
  }
}
