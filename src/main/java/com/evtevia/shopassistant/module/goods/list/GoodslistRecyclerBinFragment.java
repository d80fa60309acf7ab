/*
 * Goods-list page whose resetPage lets the base reset run first and then sets the inherited status
 * to "-1". newInstance attaches an empty argument Bundle.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.os.Bundle;

public class GoodslistRecyclerBinFragment extends GoodsListBaseFragment {
  public static GoodslistRecyclerBinFragment newInstance() {
    Bundle args = new Bundle();
    GoodslistRecyclerBinFragment fragment = new GoodslistRecyclerBinFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void resetPage() {
    super.resetPage();
    status = "-1";
  }
}
