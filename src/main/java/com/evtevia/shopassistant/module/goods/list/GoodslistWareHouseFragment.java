/*
 * Goods-list page whose resetPage picks status from the stored mode after the base reset: "0" when
 * SpManager.isStore() is true, otherwise "-2". newInstance attaches an empty argument Bundle.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.os.Bundle;

import com.evtevia.shopassistant.utils.SpManager;

public class GoodslistWareHouseFragment extends GoodsListBaseFragment {
  public static GoodslistWareHouseFragment newInstance() {
    Bundle args = new Bundle();
    GoodslistWareHouseFragment fragment = new GoodslistWareHouseFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void resetPage() {
    super.resetPage();
    if (SpManager.isStore()) {
      status = "0";
    } else {
      status = "-2";
    }
  }
}
