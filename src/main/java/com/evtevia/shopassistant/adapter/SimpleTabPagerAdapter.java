/*
 * Pager adapter over a caller-supplied fragment list and title array. The page count comes only
 * from the fragment list, so the title array needs at least as many entries, or getPageTitle
 * throws for the extra positions.
 */
package com.evtevia.shopassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class SimpleTabPagerAdapter extends FragmentPagerAdapter {

  List<Fragment> fragments;
  List<String> titles;

  public SimpleTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = Arrays.asList(titles);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

}
