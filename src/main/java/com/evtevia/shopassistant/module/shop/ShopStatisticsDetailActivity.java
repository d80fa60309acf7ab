/*
 * Shows one per-day shop statistic over a date range as a line chart, a striped list and a summary
 * number. The launch intent supplies an int type and an optional screen condition; findViews()
 * reads them, sets the labels and configures the chart, and initData() loads the range
 * GoodsUtils.getDateRange(7) gives. loadStatistics() calls one of two services depending on
 * SpManager.isStore(). Both paths pass a JSON object keyed by date to parseStatistics(), which
 * picks the value chosen by type, or by screenCondition for other types, charts the rows in key
 * order and lists them reversed. Pull-to-refresh reloads the last queried range, and a
 * SelectDateEvent loads a new range and remembers the choice for the next picker launch.
 */
package com.evtevia.shopassistant.module.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.goods.NumberBean;
import com.evtevia.shopassistant.bean.shop.ShopDatasBean;
import com.evtevia.shopassistant.bean.shop.StoreDatasBean;
import com.evtevia.shopassistant.event.SelectDateEvent;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopStatisticsDetailActivity extends BaseActivity {

    @BindView(R.id.relTotal)
    LinearLayout relTotal;

    @BindView(R.id.txt_total_number_count)
    TextView txtTotalNumCount;

    @BindView(R.id.number_label)
    TextView tvNumberLabel;

    @BindView(R.id.number_count)
    TextView tvNumberCount;

    @BindView(R.id.select_dates_label)
    TextView tvDateLabel;

    @BindView(R.id.number_count_label)
    TextView tvCoundLabel;

    @BindView(R.id.rv_shop_number)
    RecyclerView rvData;

    @BindView(R.id.line_chart)
    LineChartView chartView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Picks the statistic. Values 1 to 4 map to fixed JSON keys in parseStatistics and to summary
     * labels in updateLabels. Other values only set the title and read the key named by
     * screenCondition. The value is 0 when the intent has no extra.
     */
    private int type;

    /**
     * Replaced from the intent in findViews, so it is null when the activity was launched through
     * start(). It is sent to getDailyData and, for types outside 1 to 4, used as the key read from
     * each day's entry.
     */
    private String screenCondition = "";

    /**
     * Index of the last range chosen in the date picker, passed back to DateSelectActivity. Only
     * index 4 also stores the dates in selectedDates.
     */
    private int dateIndex = 1;

    private String[] selectedDates;

    /**
     * Start at [0] and end at [1] of the range last picked. It stays null until the first
     * SelectDateEvent, and until then a refresh falls back to seven days.
     */
    private String[] queryDates;

    private StringBuilder chartJson;

    /**
     * A new adapter is set on every load rather than the old one updated. Rows at even adapter
     * positions get the item_number colour and odd rows are transparent, so the stripes start from
     * the top row each time.
     */
    private void showNumberList(List<NumberBean> numberList) {
        rvData.setAdapter(new BaseQuickAdapter<NumberBean, BaseViewHolder>(R.layout.item_shop_number, numberList) {
            @Override
            protected void convert(BaseViewHolder helper, NumberBean item) {
                helper.setText(R.id.shopnumber_date, item.date).setText(R.id.shopnumber_num, item.number);
                View itemView = helper.itemView;
                if (helper.getAdapterPosition() % 2 == 0) {
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.item_number));
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Launches with only a type, so screen_condition is absent and getStringExtra gives null in
     * the started activity.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ShopStatisticsDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The condition acts both as the filter sent to getDailyData and, for types outside 1 to 4, as
     * the key parseStatistics reads from each day.
     */
    public static void startWithCondition(Context context, int type, String condition) {
        Intent intent = new Intent(context, ShopStatisticsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("screen_condition", condition);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_statistics_detail;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * dates needs the start at index 0 and the end at index 1. Non-store accounts receive a ready
     * date-keyed object in response.data plus totals for the summary number. Store accounts
     * receive a list, which is rebuilt here into the same shape, and the summary number is not
     * updated on that path.
     */
    private void loadStatistics(String[] dates) {
        if (!SpManager.isStore()) {
            ShopServiceApi.getTradeStatistics(dates[0], dates[1]).subscribe(new SimpleNetObserver<ShopDatasBean>() {
                @Override
                public void onSuccess(ShopDatasBean response) {
                    ShopDatasBean.TotalBean total = response.total;
                    // Stays "0" for any type outside 1 to 4.
                    String totalCount = "0";

                    switch (type) {
                        case 1:
                            // order_pay_price is assigned directly to a String, while the other
                            // three totals are numbers converted with String.valueOf.
                            totalCount = total.order_pay_price;
                            break;

                        case 2:
                            totalCount = String.valueOf(total.order_pay_count);
                            break;

                        case 3:
                            totalCount = String.valueOf(total.goods_paid_count);
                            break;

                        case 4:
                            totalCount = String.valueOf(total.order_member_pay_count);
                            break;

                        default:
                            break;
                    }
                    tvNumberCount.setText(totalCount);
                    // response.data is turned into text and parsed again, so its toString() must
                    // yield a JSON object whose keys are dates and whose values are objects.
                    parseStatistics(response.data.toString());
                }
            });
        } else {
            ShopServiceApi.getDailyData(dates[0], dates[1], screenCondition).subscribe(new SimpleNetObserver<StoreDatasBean>() {
                @Override
                public void onSuccess(StoreDatasBean response) {
                    // Rebuild the store data as a JSON object keyed by date, oldest entry first
                    chartJson = new StringBuilder();
                    // Walking from the last element makes it the first key written; for a list [a,
                    // b] the text becomes {"b":{...},"a":{...}}. Android's JSONObject keeps
                    // insertion order, so parseStatistics sees b first.
                    for (int i = response.overview_data_list.size() - 1; i >= 0; i--) {
                        // A comma goes only between entries, so an empty list gives "{}": no rows,
                        // and drawChart returns without drawing.
                        if (chartJson.length() > 0) {
                            chartJson.append(",");
                        }
                        chartJson.append("\"" + response.overview_data_list.get(i).date + "\":{");
                        // Every value is written as a quoted string, which parseStatistics reads
                        // with getString and then Double.valueOf. These field names are the keys
                        // that a screenCondition can select.
                        chartJson.append("\"" + "pay_price" + "\":\"" + response.overview_data_list.get(i).pay_price + "\",");
                        chartJson.append("\"" + "real_price" + "\":\"" + response.overview_data_list.get(i).real_price + "\",");
                        chartJson.append("\"" + "pay_order_count" + "\":\"" + response.overview_data_list.get(i).pay_order_count + "\",");
                        chartJson.append("\"" + "pay_member_count" + "\":\"" + response.overview_data_list.get(i).pay_member_count + "\",");
                        chartJson.append("\"" + "pay_goods_count" + "\":\"" + response.overview_data_list.get(i).pay_goods_count + "\"");
                        chartJson.append("}");
                    }
                    String jsonStr = "{" + chartJson.toString() + "}";

                    Log.d("00TAG", "doSetGoodsChart: " + jsonStr);
                    parseStatistics(jsonStr);
                }
            });
        }
    }

    /**
     * Builds one NumberBean per date key in the object's iteration order, then charts the list and
     * shows it reversed. Whether parsing succeeds or hits a JSONException, the loading dialog is
     * dismissed and the refresh spinner is stopped.
     */
    private void parseStatistics(String response) {
        try {
            JSONObject object = new JSONObject(response);
            Log.d("00TAG00", "doSetGoodsChart: " + object.toString());
            Iterator<String> dates = object.keys();
            List<NumberBean> numberList = new ArrayList<>();
            // The pattern has no grouping and at most two fraction digits, and it drops trailing
            // zeros. For example, 1234.5 gives "1234.5", 12.0 gives "12" and 3.456 gives "3.46".
            DecimalFormat format = new DecimalFormat("###################.##");
            while (dates.hasNext()) {
                String date = dates.next();
                JSONObject stat = object.getJSONObject(date);
                String number = "0";

                switch (type) {
                    case 1:
                        number = format.format(Double.valueOf(stat.getString("order_pay_price")));
                        break;

                    case 2:
                        number = format.format(Double.valueOf(stat.getString("order_pay_count")));
                        break;

                    case 3:
                        number = format.format(Double.valueOf(stat.getString("goods_paid_count")));
                        break;

                    case 4:
                        number = format.format(Double.valueOf(stat.getString("order_member_pay_count")));
                        break;

                    default:
                        // A missing key throws JSONException. It is printed, loading stops, and
                        // nothing is shown for that response.
                        number = format.format(Double.valueOf(stat.getString(screenCondition)));
                }

                numberList.add(new NumberBean(date, number));
            }
            drawChart(numberList);
            // drawChart has already used the original order, so the reversal affects only the
            // list. The chart runs left to right in key order, while the list puts the last key at
            // the top.
            Collections.reverse(numberList);
            showNumberList(numberList);
            PromptManager.dismissLoadingDialog();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PromptManager.dismissLoadingDialog();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Plots one point per entry, with x equal to its index and y from parseFloatOrZero of the
     * formatted number. On null or empty input it returns without touching the chart, so the
     * previous data stays shown.
     */
    private void drawChart(List<NumberBean> numberList) {
        if (numberList == null || numberList.size() <= 0) {
            return;
        }
        LineChartData chartData = new LineChartData();

        List<Line> lines = new ArrayList<>();

        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < numberList.size(); i++) {
            float value = MyStringUtils.parseFloatOrZero(numberList.get(i).number);
            pointValues.add(new PointValue(i, value));
        }

        Line preCountLine = new Line(pointValues);
        preCountLine.setColor(ContextCompat.getColor(mActivity, R.color.m));
        preCountLine.setHasLabels(true);
        preCountLine.setPointRadius(2);

        // The point labels are drawn with one decimal digit, while the list uses up to two.
        preCountLine.setFormatter(new SimpleLineChartValueFormatter(1));
        preCountLine.setStrokeWidth(ConvertUtils.dp2px(0.4f));

        lines.add(preCountLine);

        chartData.setLines(lines);

        Axis axisY = new Axis();
        axisY.setHasSeparationLine(false);

        // With more than ten dates, the axis reserves at most 7 characters per label, which
        // narrows the crowded date labels.
        if (numberList.size() > 10) {
            axisY.setMaxLabelChars(7);
        }

        axisY.setTextColor(Color.parseColor("#9da3ae"));
        axisY.setTextSize(8);
        axisY.setValues(buildAxisLabels(numberList));
        // Despite its name, axisY holds the date labels and becomes the bottom axis, while axisX
        // becomes the left value axis.
        chartData.setAxisXBottom(axisY);

        axisY.setHasLines(true);
        Axis axisX = new Axis();
        axisX.setHasLines(true);
        chartData.setAxisYLeft(axisX);

        chartView.setLineChartData(chartData);
        chartView.setVisibility(View.VISIBLE);
    }

    /**
     * Label i sits at x = i, the same x that drawChart gives the i-th PointValue, so each date
     * lines up under its point.
     */
    private List<AxisValue> buildAxisLabels(List<NumberBean> detailList) {
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            AxisValue axisValue = new AxisValue(i).setLabel(detailList.get(i).date);
            axisValues.add(axisValue);
        }
        return axisValues;
    }

    /**
     * Starts the default range load behind a loading dialog, which parseStatistics later
     * dismisses. For type 1 it also fetches getAllPayPrice into txtTotalNumCount, the row that
     * updateLabels makes visible only for that type.
     */
    @Override
    protected void initData() throws NullPointerException {
        PromptManager.showLoadingDialog(mActivity);
        loadStatistics(GoodsUtils.getDateRange(7));

        if (type == 1) {
            ShopServiceApi.getAllPayPrice().subscribe(new SimpleNetObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    txtTotalNumCount.setText(MyStringUtils.formatDouble(response.all_order_price));
                }
            });
        }
    }

    /**
     * Types 1 to 4 set both the summary label and the list's column header, and only type 1 shows
     * relTotal. The other listed types set only the title, and an unlisted type sets the title to
     * an empty string.
     */
    private void updateLabels() {
        String datePrefix = "";
        switch (type) {
            case 1:
                relTotal.setVisibility(View.VISIBLE);
                tvNumberLabel.setText("所选日期总成交额");
                datePrefix = "成交额";
                tvCoundLabel.setText(datePrefix);
                break;

            case 2:
                tvNumberLabel.setText("所选日期总付款订单数");
                datePrefix = "付款订单数";
                tvCoundLabel.setText(datePrefix);
                break;

            case 3:
                tvNumberLabel.setText("所选日期总付款商品数");
                datePrefix = "付款商品数";
                tvCoundLabel.setText(datePrefix);
                break;

            case 10:
                datePrefix = "付款金额";
                break;

            case 20:
                datePrefix = "付款订单";
                break;

            case 50:
                datePrefix = "实际收入";
                break;

            case 4:
                tvNumberLabel.setText("所选日期总付款会员数");
                datePrefix = "付款会员数";
                tvCoundLabel.setText(datePrefix);
                break;

            case 30:
                datePrefix = "付款人数";
                break;

            case 40:
                datePrefix = "付款件数";
                break;
        }
        titleView.setText(datePrefix);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        screenCondition = intent.getStringExtra("screen_condition");

        // When the extra is absent, type is 0 and updateLabels is skipped, so the layout's own
        // label texts remain.
        type = intent.getIntExtra("type", 0);
        if (type > 0) {
            updateLabels();
        }

        configureChart();

        // A pull reloads the last picked range rather than resetting to seven days.
        refreshLayout.setOnRefreshListener(() -> reloadDefaultData());
    }

    /**
     * Copies the chart's maximum viewport, sets top to 100 and bottom to 0, and applies the result
     * as both the current and the maximum viewport. Zoom and focus are turned off.
     */
    private void configureChart() {
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.top = 100f;
        viewport.bottom = 0f;
        chartView.setCurrentViewport(viewport);
        chartView.setMaximumViewport(viewport);

        chartView.setZoomEnabled(false);
        chartView.setFocusable(false);
        chartView.setFocusableInTouchMode(false);
    }

    private void reloadDefaultData() {
        // Seven days is used only when no range has been picked yet.
        if (queryDates == null || queryDates.length == 0) {
            queryDates = GoodsUtils.getDateRange(7);
        }
        loadStatistics(queryDates);
    }

    /**
     * Loads the picked range at once and keeps it in queryDates so a later pull-to-refresh repeats
     * it. Only index 4 copies the dates into selectedDates, which selectDates hands back to the
     * picker.
     */
    @Subscribe
    public void onSelectDateOk(SelectDateEvent event) {
        queryDates = event.query;
        loadStatistics(queryDates);
        tvDateLabel.setText(event.title);

        dateIndex = event.index;
        if (event.index == 4) {
            selectedDates = queryDates;
        }
    }

    /**
     * Passes the last index and selectedDates to the picker. selectedDates is null until an
     * index-4 choice has been made.
     */
    @OnClick(R.id.select_dates)
    void selectDates() {
        DateSelectActivity.start(mActivity, 1, dateIndex, selectedDates);
    }
}
