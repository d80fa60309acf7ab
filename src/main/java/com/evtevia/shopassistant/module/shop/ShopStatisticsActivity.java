/*
 * Shows the shop dashboard: today's and yesterday's payment amount, order, member and goods-paid
 * counts, four trend charts, and the all-time payment total. loadData fires six independent
 * requests, and each callback binds its own views, so results can arrive and render in any order.
 * initData calls loadData on entry, and the swipe-refresh listener calls it again. Every chart
 * goes through drawLineChart, which also stops the refresh indicator. The tap handlers open detail
 * or ranking screens with a numeric type.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.number.GoodChartBean;
import com.evtevia.shopassistant.bean.number.GoodsPayBean;
import com.evtevia.shopassistant.bean.number.StaticIndexBean;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopStatisticsActivity extends BaseActivity {
  @BindView(R.id.tv_today_count) TextView tvTodayCount;
  @BindView(R.id.tv_todayorders_count) TextView tvTodayOrderCount;
  @BindView(R.id.tv_todaymembers_count) TextView tvTodayMemberCount;
  @BindView(R.id.tv_todaygoods_count) TextView tvTodayGoodsCount;
  @BindView(R.id.tv_yestodaygoods) TextView tvYesGoodsCount;

  @BindView(R.id.tv_yestodayorders) TextView tvYesOrderCount;
  @BindView(R.id.linechart_count) LineChartView lineChartCount;
  @BindView(R.id.linechart_membercount) LineChartView lineChartMemberCount;
  @BindView(R.id.linechart_orderscount) LineChartView lineChartOrdersCount;
  @BindView(R.id.linechart_goods_count) LineChartView lineChartGoodsCount;

  @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.tv_all_payprice) TextView tvAllPayPrice;

  /**
   * Shared yyyy-MM-dd format for the dates sent to getGoodsNumber.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

  @Override protected int getLayoutId() {
    return R.layout.activity_shop_statistics;
  }

  @Override protected String getTitleText() {
    return "数据统计";
  }

  @Override protected void initData() throws NullPointerException {
    loadData();
  }

  private void loadData() {
    // Argument "0" feeds the today views and "1" feeds the yesterday views, as chosen by each
    // callback.
    ShopServiceApi.getStaticIndex("0").subscribe(new SimpleNetObserver<StaticIndexBean>() {
      @Override public void onSuccess(StaticIndexBean staticIndexBean) {
        bindTodayStatistics(staticIndexBean);
      }
    });

    ShopServiceApi.getStaticIndex("1").subscribe(new SimpleNetObserver<StaticIndexBean>() {
      @Override public void onSuccess(StaticIndexBean staticIndexBean) {
        bindYesterdayStatistics(staticIndexBean);
      }
    });
    ShopServiceApi.getGoodsNumber(TimeUtils.getNowString(dateFormat)).subscribe(new SimpleNetObserver<GoodsPayBean>() {
      @Override public void onSuccess(GoodsPayBean bean) {
        bindTodayGoods(bean);
      }
    });
    // Yesterday is taken as now minus 86,400,000 ms (24 hours), formatted to its date.
    ShopServiceApi.getGoodsNumber(TimeUtils.date2String(new Date(System.currentTimeMillis() - 86400000L), dateFormat)).subscribe(new SimpleNetObserver<GoodsPayBean>() {
      @Override public void onSuccess(GoodsPayBean bean) {
        bindYesterdayGoods(bean);
      }
    });
    //近7日商品支付数曲线
    String[] shoplist = GoodsUtils.getDateRange(7);
    // getDateRange(7) returns a two-element array, used as the start and end of the chart period.
    ShopServiceApi.getGoodsChart(shoplist[0], shoplist[1]).subscribe(new SimpleNetObserver<GoodChartBean>() {
      @Override public void onSuccess(GoodChartBean bean) {
        Map<String,Object> chartList = bean.data;
        // A null data map still draws the chart, with the two-zero placeholder, so the refresh
        // indicator still stops.
        if (chartList!=null) {
          bindGoodsChart(chartList);
        } else {
          drawLineChart(lineChartGoodsCount, new ArrayList<>());
        }
      }

      // These failure paths stop the refresh indicator themselves, because drawLineChart is never
      // reached. The other requests have no such overrides.
      @Override public void showErrorMessage(GoodChartBean bean) {
        super.showErrorMessage(bean);
        refreshLayout.setRefreshing(false);
      }

      @Override public void onError(Throwable t) {
        super.onError(t);
        refreshLayout.setRefreshing(false);
      }
    });
    ShopServiceApi.getAllPayPrice().subscribe(new SimpleNetObserver<BaseResponse>() {
      @Override public void onSuccess(BaseResponse jsonObject) {
        // all_order_price is formatted by MyStringUtils.formatDouble and inserted into the
        // store_all_pay_price string resource.
        String all_order_price = MyStringUtils.formatDouble( jsonObject.all_order_price );
        tvAllPayPrice.setText(getString(R.string.store_all_pay_price,all_order_price));

      }
    });
  }

  @Override protected void findViews() {
    // 禁用所有图表的交互
    disableChartInteraction(lineChartCount);
    disableChartInteraction(lineChartGoodsCount);
    disableChartInteraction(lineChartMemberCount);
    disableChartInteraction(lineChartOrdersCount);
    // Pull-to-refresh reruns all six requests, and views are overwritten as the new results
    // arrive.
    refreshLayout.setOnRefreshListener(() -> loadData());
  }

  /**
   * Each tap handler passes a fixed type code: 1 to 4 for ShopStatisticsDetailActivity, and 1 or 2
   * for TopSaleActivity.
   */
  @OnClick void toCountDetail() {
    ShopStatisticsDetailActivity.start(mActivity, 1);
  }

  @OnClick void toGoodsCountDetail() {
    ShopStatisticsDetailActivity.start(mActivity, 3);
  }

  @OnClick void toMemberCountDetail() {
    ShopStatisticsDetailActivity.start(mActivity, 4);
  }

  @OnClick void toOrderCountDetail() {
    ShopStatisticsDetailActivity.start(mActivity, 2);
  }

  @OnClick void toTopGoods() {
    TopSaleActivity.start(mActivity, 1);
  }

  @OnClick void toTopMember() {
    TopSaleActivity.start(mActivity, 2);
  }

  /**
   * 绘制折线图
   */
  private void drawLineChart(LineChartView lineChartView, List<Float> pointValues) {
    // A null or empty series becomes two zeros, so the line has at least two points and goes down
    // the flat-series path below.
    if (pointValues == null) {
      pointValues = new ArrayList<>();
    }
    if (pointValues.isEmpty()) {
      pointValues.add(0f);
      pointValues.add(0f);
    }
    boolean isStaus = true;
    if (pointValues != null && pointValues.size() > 0) {
      LineChartData lineChartData = new LineChartData();
      List<Line> lines = new ArrayList<>();
      // Flatness check: every point is compared with the first. For example, [3, 3, 3] stays flat
      // and [3, 4, 3] does not.
      float stats = pointValues.get(0);
      List<PointValue> yValues = new ArrayList<>();
      for (int i = 0; i < pointValues.size(); i++) {
        // X values are the list indexes 0 to n-1, and Y values are the data.
        yValues.add(new PointValue(i, pointValues.get(i)));
        if (stats != pointValues.get(i)) {
          isStaus = false;
        }
      }
      Line line = new Line(yValues);
      line.setColor(ContextCompat.getColor(mActivity, R.color.white));
      line.setHasLabels(false);
      line.setFormatter(new SimpleLineChartValueFormatter(1));
      line.setStrokeWidth(ConvertUtils.dp2px(0.4f));
      lines.add(line);
      lineChartData.setLines(lines);
      lineChartView.setLineChartData(lineChartData);
      lineChartView.setVisibility(View.VISIBLE);
      //所有值相同时调整视图窗口
      if (isStaus) {
        // Only a flat series is handed to adjustViewport, which gives the y-range a nonzero
        // height.
        adjustViewport(lineChartView);
      }
    }
    // The refresh indicator is cleared here, so it stops as soon as any chart has been drawn, and
    // when the goods chart request fails.
    refreshLayout.setRefreshing(false);
  }

  private void bindGoodsChart(Map<String,Object> chartList) {
    List<Float> pointValues = new ArrayList<>();
    try {
      // The map is wrapped in a JSONObject to reach graph, a date-keyed object whose entries each
      // hold goods_paid_count.
      JSONObject json = new JSONObject(chartList);
      if (json.has("graph")) {
        JSONObject graph = json.getJSONObject("graph");
        // 遍历所有日期键
        Iterator<String> keysIterator = graph.keys();
        // Points are added in the key order of graph, not sorted by date.
        while (keysIterator.hasNext()) {
          String dateKey = keysIterator.next();
          // 获取日期对应的数据对象
          JSONObject dateData = graph.getJSONObject(dateKey);
          // 从数据对象中取出 "goods_paid_count" 值
          String goodsPaidCount = dateData.getString("goods_paid_count");
          pointValues.add(MyStringUtils.parseFloatOrZero(goodsPaidCount));
        }
      }
    } catch (JSONException e) {
      // A malformed entry stops parsing, but the points gathered so far are still drawn below.
      e.printStackTrace();
    }
    drawLineChart(lineChartGoodsCount, pointValues);
  }

  private void bindTodayStatistics(StaticIndexBean staticIndexBean) {
    double order_pay_price = staticIndexBean.order_pay_price;
    tvTodayCount.setText(String.valueOf(order_pay_price));
    String orderPayCount = staticIndexBean.order_pay_count;
    tvTodayOrderCount.setText(orderPayCount);
    String memberCount = staticIndexBean.order_member_count;
    tvTodayMemberCount.setText(memberCount);
    //绘制曲线图
    StaticIndexBean.OrderCountChartBean.Day7Bean order_count_chart = staticIndexBean.order_count_chart.day7;
    StaticIndexBean.PayRateChartBean.Day7BeanX pay_rate_chart = staticIndexBean.pay_rate_chart.day7;
    // 获取支付价格列表
    List<Float> price = order_count_chart.order_pay_price;
    //绘制曲线图
    drawLineChart(lineChartCount, price);
    //支付数量(注意类型转换)
    List<Integer> count = order_count_chart.order_pay_count;
    //列表转换成float
    List<Float> counts = new ArrayList<>();
    for (Integer integerValue : count) {
      counts.add(Float.valueOf(integerValue));
    }
    drawLineChart(lineChartOrdersCount, counts);
    //支付会员数
    List<Integer> members = pay_rate_chart.order_member_pay_count;
    //列表转换成float
    List<Float> memberList = new ArrayList<>();
    for (Integer integerValue : members) {
      memberList.add(Float.valueOf(integerValue));
    }
    drawLineChart(lineChartMemberCount, memberList);
  }

  private void bindTodayGoods(GoodsPayBean bean) {
    GoodsPayBean.DataBean goodsInfo = bean.data;
    if (goodsInfo!=null) {
      int goods_paid_count = goodsInfo.goods_paid_count;
      tvTodayGoodsCount.setText(String.valueOf(goods_paid_count));
    } else {
      // With no data the count shows 0 instead of keeping an older value.
      tvTodayGoodsCount.setText("0");
    }
  }

  private void bindYesterdayStatistics(StaticIndexBean staticIndexBean) {
    double order_pay_price = staticIndexBean.order_pay_price;
    tvYesCount.setText(String.valueOf(order_pay_price));
    String orderPayCount = staticIndexBean.order_pay_count;
    tvYesOrderCount.setText(orderPayCount);
    String memberCount = staticIndexBean.order_member_count;
    tvYesMemberCount.setText(memberCount);
  }

  /**
   * These two yesterday views are declared here among the methods, but they are bound like the
   * fields above.
   */
  @BindView(R.id.tv_yestoday_count) TextView tvYesCount;
  @BindView(R.id.tv_yestodaymembers) TextView tvYesMemberCount;
  /*昨日商品支付数*/
  private void bindYesterdayGoods(GoodsPayBean  bean) {
    GoodsPayBean.DataBean goodsInfo = bean.data;
    if (goodsInfo!=null) {
      int goods_paid_count = goodsInfo.goods_paid_count;
      tvYesGoodsCount.setText(String.valueOf(goods_paid_count));
    } else {
      tvYesGoodsCount.setText("0");
    }
  }

  /**
   * 动态调整视图窗口方法
   */
  private void adjustViewport(LineChartView chart) {
    // 获取最大的视图窗口
    Viewport v = new Viewport(chart.getMaximumViewport());
    // 动态调整上限，确保图表有足够空间显示点
    if (v.top == v.bottom && v.top != 0) {
      // 当所有值相同且不为0时，将上限放大两倍并把下限设为0，确保图表可视化
      v.top = v.top * 2;
      // Example: all points 3 give top = bottom = 3, so the range becomes 0 to 6 with the line in
      // the middle.
      v.bottom = 0;
    } else if (v.bottom == 0.0) {
      // 当所有值都为0时，上限设为1，下限设为0
      v.top = 1;
      // All points 0 give top = bottom = 0, which fails the first test and lands here, giving a 0
      // to 1 range.
      v.bottom = 0;
    }
    // 设置最大的视图窗口
    chart.setMaximumViewport(v);
    // 设置x轴显示范围为0到7
    v.left = 0;
    // The x-range is set only on the current viewport, after the maximum viewport was stored. It
    // spans 0 to 7, one past the last index (6) of a 7-point series.
    v.right = 7;
    // 设置当前的视图窗口为调整后的窗口
    chart.setCurrentViewport(v);
  }

  /**
   * 禁用图表的交互功能，包括缩放、聚焦等
   *
   * @param lineChartView 图表视图
   */
  private void disableChartInteraction(LineChartView lineChartView) {
    // Zoom and focus are turned off so the small summary charts stay fixed in place.
    lineChartView.setZoomEnabled(false);
    lineChartView.setFocusable(false);
    lineChartView.setFocusableInTouchMode(false);
  }
}
