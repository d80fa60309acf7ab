/*
 * Supplies the goods-list pager with its pages and tab titles, and chooses the set once in the
 * constructor from `SpManager.isStore()`. Store mode gets two pages (on sale, in warehouse), and
 * any other mode gets four (on sale, sold out, in warehouse, recycle bin). `titles` and
 * `fragments` are filled in the same order, so index i of each describes the same page.
 */
package com.evtevia.shopassistant.module.goods;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtevia.shopassistant.module.goods.list.GoodslistRecyclerBinFragment;
import com.evtevia.shopassistant.module.goods.list.GoodslistSaleFragment;
import com.evtevia.shopassistant.module.goods.list.GoodslistSellOutFragment;
import com.evtevia.shopassistant.module.goods.list.GoodslistWareHouseFragment;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends FragmentPagerAdapter {
  private List<Fragment> fragments = new ArrayList<>();
  private String[] titles;

  public GoodsPagerAdapter(FragmentManager fm) {
    super(fm);
    if (SpManager.isStore()) {
      titles = new String[] {"出售中", "仓库中"};
      fragments.add(GoodslistSaleFragment.newInstance());
      fragments.add(GoodslistWareHouseFragment.newInstance());
    } else {
      titles = new String[] {"出售中", "已售罄", "仓库中", "回收站"};
      fragments.add(GoodslistSaleFragment.newInstance());
      fragments.add(GoodslistSellOutFragment.newInstance());
      fragments.add(GoodslistWareHouseFragment.newInstance());
      fragments.add(GoodslistRecyclerBinFragment.newInstance());
    }
  }

  @Override
  public int getCount() {
    // The count is the size of the fragments list, which is 2 or 4.
    return fragments != null ? fragments.size() : 0;
  }

  @Override
  public Fragment getItem(int position) {
    // The pager asks only for positions in 0..getCount()-1, and these are valid indexes here.
    return fragments.get(position);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    // `titles` has the same length as `fragments`, so every position the pager passes is within
    // range.
    return titles[position];
  }
}
