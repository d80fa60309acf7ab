/*
 * Lets the user pick a date filter, either one of three preset ranges or a custom start and end
 * pair, and posts the choice as a SelectDateEvent on EventBus before closing. start packs the page
 * type, the preselected option (1 to 4) and an optional two-element date array into the intent,
 * and findViews reads them back. findViews then labels the presets by page type, applies the
 * default and attaches listeners. The check handlers and showDatePicker keep selectedOption,
 * selectedDays and selectedLabel in step, and selectOk validates that state, builds the
 * two-element range and sends it.
 */
package com.evtevia.shopassistant.module.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.event.SelectDateEvent;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DateSelectActivity extends BaseActivity {
  //按照天数筛选
  private int selectedDays = 7;
  //选中的选项
  private int selectedOption = 0;
  //选中项的显示文字
  private String selectedLabel = "";
  //筛选的页面类型
  private int pageType;
  /**
   * The four IconRadioButtons act as one group only through the handlers below, each of which
   * clears the other three. Option numbers 1 to 4 map to the first, second, thrid and four items.
   */
  @BindView(R.id.thrid_item) IconRadioButton irbThridItem;
  @BindView(R.id.first_item) IconRadioButton irbFirstItem;
  @BindView(R.id.second_item) IconRadioButton irbSecondItem;
  @BindView(R.id.four_item) IconRadioButton irbFourItem;
  @BindView(R.id.selectdate_start) FormLayout formLayoutSelectDateStart;
  @BindView(R.id.selectdate_end) FormLayout formLayoutSelectDateEnd;
  @BindView(R.id.tv_hint) TextView tvHint;
  /**
   * Parses and formats the yyyy-MM-dd text held in startDate and endDate. It is created in
   * findViews, so it is null before then.
   */
  private SimpleDateFormat dateFormat;
  /**
   * Custom range bounds as yyyy-MM-dd strings. They stay null until set from the intent or the
   * picker, and selectOk fills one from the other when only one is set.
   */
  private String startDate;
  private String endDate;

  /**
   * Any int can be passed as defautlk, but findViews acts only on 1 to 4. selectDate is read only
   * when defautlk is 4 and the array has exactly two entries.
   */
  public static void start(Context context, int type, int defautlk, String[] selectDate) {
    Intent intent = new Intent(context, DateSelectActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("default", defautlk);
    intent.putExtra("selectDate", selectDate);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_date_select;
  }

  @Override protected String getTitleText() {
    return "筛选日期";
  }

  @Override protected void initData() throws NullPointerException {
  }

  @Override protected void findViews() {
    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    irbFourItem.setIconShow(false);
    Intent intent = getIntent();
    // Missing extras fall back to page type 1 and option 1, the first preset.
    pageType = intent.getIntExtra("type", 1);
    int aDefault = intent.getIntExtra("default", 1);
    String[] selectDate = intent.getStringArrayExtra("selectDate");
    selectedOption = aDefault;
    // Page type 1 offers the 7, 15 and 30 day presets with the hint shown. Any other type relabels
    // the same three buttons and hides the hint, while the handlers still set selectedDays to 7,
    // 15 and 30.
    if (pageType == 1) {
      irbFirstItem.setText("近7日");
      irbSecondItem.setText("近15日");
      irbThridItem.setText("近30日");
    } else {
      irbFirstItem.setText("今日");
      irbSecondItem.setText("昨日");
      irbThridItem.setText("近7日");
      tvHint.setVisibility(View.GONE);
    }
    /* 设置默认选中项*/
    if (selectedOption == 1) {
      // The default is applied before the listeners are attached below, so the handler is called
      // directly to set the days and label. For an option outside 1 to 4, nothing is checked and
      // selectedDays keeps 7.
      irbFirstItem.setChecked(true);
      onLastSevenDaysChecked(true);
    } else if (selectedOption == 2) {
      irbSecondItem.setChecked(true);
      onLastFifteenDaysChecked(true);
    } else if (selectedOption == 3) {
      irbThridItem.setChecked(true);
      onLastThirtyDaysChecked(true);
    } else if (selectedOption == 4) {
      irbFourItem.setIconShow(true);
      irbFourItem.setChecked(true);
      // Saved custom dates are restored only when exactly two are given. Otherwise option 4 is
      // checked with empty bounds, and selectOk will ask for a range.
      if (selectDate != null && selectDate.length == 2) {
        startDate = selectDate[0];
        endDate = selectDate[1];
        formLayoutSelectDateStart.setDescText(startDate);
        formLayoutSelectDateEnd.setDescText(endDate);
      }
    }

    irbFirstItem.setOnCheckChangeListener(isChecked -> onLastSevenDaysChecked(isChecked));
    irbSecondItem.setOnCheckChangeListener(isChecked -> onLastFifteenDaysChecked(isChecked));
    irbThridItem.setOnCheckChangeListener(isChecked -> onLastThirtyDaysChecked(isChecked));
    irbFourItem.setOnCheckChangeListener(isChecked -> onCustomChecked(isChecked));
    // Tapping either date field switches to the custom option through showDatePicker and opens the
    // picker for that bound.
    formLayoutSelectDateStart.setOnFormClickListener(new FormLayout.OnFormClickListener() {
      @Override public void onClick(View v) {
        showDatePicker(1);
      }
    });
    formLayoutSelectDateEnd.setOnFormClickListener(new FormLayout.OnFormClickListener() {
      @Override public void onClick(View v) {
        showDatePicker(2);
      }
    });
  }

  /**
   * 处理“最近7日”复选框的选中状态变化
   */
  private void onLastSevenDaysChecked(boolean isChecked) {
    // selectedOption is set before the other three buttons are cleared. If clearing them fires
    // their unchecked callbacks, those callbacks see a different option and leave selectedDays
    // alone.
    if (isChecked) {
      selectedDays = 7;
      if (pageType == 1) {
        selectedLabel = "近7日";
      } else {
        selectedLabel = "今日";
      }
      selectedOption = 1;
      irbSecondItem.setChecked(false);
      irbThridItem.setChecked(false);
      irbFourItem.setChecked(false);
    } else if (selectedOption == 1) {
      // Unchecking the active preset sets selectedDays to -1, the marker that makes selectOk
      // refuse with a prompt.
      selectedDays = -1;
    }
  }

  /**
   * 处理“最近15日”复选框的选中状态变化
   */
  private void onLastFifteenDaysChecked(boolean isChecked) {
    if (isChecked) {
      selectedOption = 2;
      selectedDays = 15;
      if (pageType == 1) {
        selectedLabel = "近15日";
      } else {
        selectedLabel = "昨日";
      }
      // Same ordering as the 7-day handler: option 2 is recorded first, then the others are
      // cleared.
      irbFirstItem.setChecked(false);
      irbThridItem.setChecked(false);
      irbFourItem.setChecked(false);
    } else if (selectedOption == 2) {
      selectedDays = -1;
    }
  }

  /**
   * 处理“最近30日”复选框的选中状态变化
   */
  private void onLastThirtyDaysChecked(boolean isChecked) {
    if (isChecked) {
      selectedOption = 3;
      selectedDays = 30;
      if (pageType == 1) {
        selectedLabel = "近30日";
      } else {
        selectedLabel = "近7日";
      }
      irbFirstItem.setChecked(false);
      irbSecondItem.setChecked(false);
      irbFourItem.setChecked(false);
    } else if (selectedOption == 3) {
      selectedDays = -1;
    }
  }

  /**
   * 处理“自定义日期段”复选框的选中状态变化
   */
  private void onCustomChecked(boolean isChecked) {
    // Checking the custom button itself changes no state. The switch to option 4 with selectedDays
    // 0 happens in showDatePicker when a date field is tapped.
    if (!isChecked && selectedOption == 4) {
      selectedDays = -1;
    }
  }

  /**
   * 显示日期选择对话框
   *
   * @param which 1-选择开始日期，2-选择结束日期
   */
  private void showDatePicker(final int which) {
    //点击时间后取消默认
    selectedDays = 0;
    // This runs before the dialog appears, so the custom option stays selected even if the picker
    // is dismissed without a date. selectedDays 0 is neither a preset nor the -1 marker, so
    // selectOk takes the custom branch.
    selectedOption = 4;
    irbFirstItem.setChecked(false);
    irbThridItem.setChecked(false);
    irbSecondItem.setChecked(false);
    irbFourItem.setChecked(true);
    irbFourItem.setIconShow(true);
    DatePickDialog dialog = new DatePickDialog(mActivity);
    // The picker offers a ten-year span at day precision, and opens on the bound already chosen
    // for this field when there is one.
    dialog.setYearLimt(10);
    dialog.setTitle(which == 1 ? "请选择开始时间" : "请选择截止时间");
    dialog.setType(DateType.TYPE_YMD);
    dialog.setMessageFormat("yyyy-MM-dd");
    String date = which == 1 ? startDate : endDate;
    if (!TextUtils.isEmpty(date)) {
      dialog.setStartDate(TimeUtils.string2Date(date, dateFormat));
    }
    dialog.setOnSureLisener(new OnSureLisener() {
      @Override public void onSure(Date date) {
        // The chosen date is stored as yyyy-MM-dd text. Start and end are not compared here; that
        // is left to selectOk.
        String dateString = dateFormat.format(date);
        if (which == 1) {
          startDate = dateString;
          formLayoutSelectDateStart.setDescText(startDate);
        } else {
          endDate = dateString;
          formLayoutSelectDateEnd.setDescText(endDate);
        }
      }
    });
    dialog.show();
  }

  @OnClick void selectOk() {
    // -1 means the active option was unchecked and nothing else was chosen.
    if (selectedDays < 0) {
      PromptManager.showMessage("请选择日期");
      return;
    }
    // The span check needs both bounds. With one missing it is skipped, and the missing bound is
    // filled later without a check.
    if (selectedOption == 4 && (endDate != null && startDate != null)) {
      int minDays = 90;
      // getTimeSpan with a one-day unit gives end minus start in whole days. A start 91 days
      // before the end gives 91, which is above 90, and an end before the start gives a negative
      // value; either case sets the flag.
      Date endDate2025 = TimeUtils.string2Date(endDate, dateFormat);
      Date startDate2025 = TimeUtils.string2Date(startDate, dateFormat);
      // 计算时间差（天）
      long timeDifferenceMillis = TimeUtils.getTimeSpan(endDate2025, startDate2025, 86400000);
      // 判断时间差是否超出0到90天
      boolean isWithinThreeMonths = timeDifferenceMillis < 0 || timeDifferenceMillis > minDays;
      // Only page type 1 enforces the 0 to 90 day limit. Other page types accept any span,
      // including an end before the start.
      if (pageType ==1){
        if (isWithinThreeMonths) {
          PromptManager.showMessage("查询日期间隔最大" + minDays + "天");
          return;
        }
      }
    }
    //判断是否设置日期
    String[] dateRangeList = new String[2];
    if (selectedOption == 4) {
      if (startDate == null && endDate == null) {
        PromptManager.showMessage("请选择日期范围");
        return;
      }
      // With only a start, the range becomes that single day. With only an end, the start is set
      // seven days earlier through formatDateOffset.
      if (endDate == null) {
        endDate = startDate;
      } else if (startDate == null) {
        startDate = formatDateOffset(TimeUtils.string2Date(endDate, dateFormat), -7);
      }
      dateRangeList[0] = startDate;
      dateRangeList[1] = endDate;
      // For the custom option the label is rebuilt from the final bounds, replacing any preset
      // label.
      selectedLabel = startDate + " ~ " + endDate;
    } else {
      // Presets hand their day count to GoodsUtils.getDateRange, which supplies the two-element
      // range.
      dateRangeList = GoodsUtils.getDateRange(selectedDays);
    }
    SelectDateEvent event = new SelectDateEvent(selectedLabel, dateRangeList);
    // index carries the option number 1 to 4 alongside the label and range.
    event.index = selectedOption;
    EventBus.getDefault().post(event);
    finish();
  }

  /**
   * 此方法用于将给定日期增加或减少指定的天数，并返回格式化后的日期字符串。
   * @param currentDate 输入的日期。
   * @param daysToAdd 需要增加的天数，如果是负数，则表示减少的天数。
   * @return 返回调整后的日期字符串。
   */
  public static String formatDateOffset(Date currentDate, int daysToAdd) {
    // 定义日期格式，精确到天
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 获取Calendar实例
    Calendar calendar = Calendar.getInstance();
    // 设置Calendar的时间到输入日期
    calendar.setTime(currentDate);
    // 增加或减少指定的天数
    calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + daysToAdd);
    // The Calendar is lenient, so a day outside the month rolls over: day 3 with -7 lands four
    // days before the previous month's last day. Formatting and then parsing drops the time of
    // day.
    Date endIsDate;
    try {
      // 格式化后再解析为Date对象
      endIsDate = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
    } catch (ParseException e) {
      e.printStackTrace();
      endIsDate = null;
    }
    // 返回格式化后的日期字符串
    return simpleDateFormat.format(endIsDate).toString();
  }
}
