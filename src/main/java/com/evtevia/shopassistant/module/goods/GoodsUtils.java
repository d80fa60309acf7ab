/*
 * Provides two goods helpers. `getDateRange` returns an m-day window ending today as "yyyy-MM-dd"
 * strings. `buildOptions` recursively expands lists of "name=id" spec values into every
 * combination and appends them to this instance's `options`, which `getOptions` returns. Nothing
 * clears `options`, so repeated builds accumulate.
 */
package com.evtevia.shopassistant.module.goods;

import com.blankj.utilcode.util.TimeUtils;
import com.evtevia.shopassistant.bean.goods.OptionsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoodsUtils {
  List<OptionsBean> options = new ArrayList<>();

  /**
   * @param m 天数
   * @return 开始时间，结束时间
   */
  public static String[] getDateRange(int m) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    String end = TimeUtils.getNowString(dateFormat);
    // Today counts as one of the m days. For m=7, begin is now minus 6 days, and for m=1, begin
    // and end are both today.
    long beginTime = System.currentTimeMillis() - 86400000L * (m - 1);
    String begin = TimeUtils.date2String(new Date(beginTime), dateFormat);
    return new String[] {begin, end};
  }

  public List<OptionsBean> getOptions() {
    return options;
  }

  //递归调用
  public void buildOptions(List<List<String>> specList, String title, String id) {
    int specNums = specList.size();
    if (specNums == 0) return;
    if (1 == specNums) {
      for (int k = 0; k < specList.get(0).size(); k++) {
        String[] pairs = specList.get(0).get(k).split("=");
        OptionsBean bean = new OptionsBean();
        bean.title = title + pairs[0];
        bean.mySpectId = id + pairs[1];
        options.add(bean);
      }
    } else {
      List<String> firstSpec = new ArrayList<>(specList.get(0));
      // A copy is made so `remove(0)` leaves the caller's list intact for the sibling iterations.
      List<List<String>> newSpecList = new ArrayList<>(specList);
      newSpecList.remove(0);
      for (int i = 0; i < firstSpec.size(); i++) {
        String[] pairs = firstSpec.get(i).split("=");
        buildOptions(newSpecList, title + pairs[0] + "+", id + pairs[1] + ",");
      }
    }
  }
}
