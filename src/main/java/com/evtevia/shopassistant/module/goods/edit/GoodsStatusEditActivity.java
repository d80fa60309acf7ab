/*
 * Shows four fixed goods statuses as a single-choice list, with a time setting for scheduled
 * listing ("3"). Save posts the chosen GoodsStatusBean on EventBus and closes the screen. The
 * starting status code and time come from intent extras. initAdapter builds the list, preselects
 * the matching status and defaults the time to now. The adapter's callbacks and saveStatus share
 * selectedStatus and statusTime: the list sets them and save reads them.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsStatusBean;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GoodsStatusEditActivity extends BaseListActivity {

    /**
     * Created in initAdapter with the "yyyy-MM-dd HH:mm" pattern; it formats statusTime for
     * display and parses it back for the date picker.
     */
    private SimpleDateFormat dateFormat;

    /**
     * 时间使用默认/服务器传输参数时间
     */
    private String statusTime;

    /**
     * 服务器商品状态
     */
    private String statusCode;

    /**
     * 用于回传选中商品状态
     */
    private GoodsStatusBean selectedStatus;
    private boolean canEdit = true;//是否可编辑


    private void saveStatus(View view) {
        if (selectedStatus == null) {
            PromptManager.showErrorToast("请选择商品状态");
            return;
        }
        // Only the scheduled status carries the time, in other; other statuses are posted with
        // other as they are.
        if ("3".equals(selectedStatus.id)) {
            selectedStatus.other = statusTime;
        }
        EventBus.getDefault().post(selectedStatus);
        finish();
    }

    /**
     * time and code seed the initial state, and canEdit=false opens a view-only list.
     */
    public static void start(Context context, String time, String status, boolean canEdit) {
        Intent intent = new Intent(context, GoodsStatusEditActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("code", status);
        intent.putExtra("canEdit", canEdit);
        context.startActivity(intent);
    }


    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Defaults to editable when the extra is absent.
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        initNoNetworkView();

        initTitleBar();

        if (canEdit) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(view -> saveStatus(view));
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "商品状态";
    }


    @Override
    protected void initAdapter() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Intent intent = getIntent();
        statusTime = intent.getStringExtra("time");
        statusCode = intent.getStringExtra("code");

        // A missing or empty time is replaced with the current time in dateFormat, so the picker
        // always gets a parsable start date.
        if (TextUtils.isEmpty(statusTime)) {
            statusTime = dateFormat.format(new Date());
        }

        List<GoodsStatusBean> statuses = new ArrayList<>();
        statuses.add(new GoodsStatusBean("1", "上架售卖"));
        statuses.add(new GoodsStatusBean("2","上架隐藏"));
        statuses.add(new GoodsStatusBean("0","放置仓库"));
        statuses.add(new GoodsStatusBean("3","定时上架"));
        for (GoodsStatusBean status : statuses) {
            // A copy is made so later changes to selectedStatus leave the list items unchanged; an
            // unmatched code leaves it null.
            if (status.id.equals(statusCode)) {
                selectedStatus = new GoodsStatusBean(status.id, status.title);
            }
        }
        adapter = new BaseQuickAdapter<GoodsStatusBean, BaseViewHolder>(R.layout.item_goods_dispatch, statuses) {

            private void showDatePicker(IconRadioButton button, TextView time, View view) {
                DatePickDialog dialog = new DatePickDialog(mContext);
                dialog.setYearLimt(10);
                dialog.setTitle("请选择上架时间");
                dialog.setType(DateType.TYPE_ALL);
                dialog.setMessageFormat("yyyy-MM-dd HH:mm");
                // If statusTime can't be parsed, the trace is printed and no start date is set.
                try {
                    dialog.setStartDate(dateFormat.parse(statusTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dialog.setOnSureLisener(new OnSureLisener() {

                    @Override
                    public void onSure(Date date) {
                        // Choosing a time while the scheduled button is checked and nothing is
                        // selected makes "3" the selection. statusTime is updated whatever the
                        // selection is.
                        if (button.isChecked() && selectedStatus == null) {
                            selectedStatus = new GoodsStatusBean("3", "定时上架");
                        }
                        statusTime = dateFormat.format(date);
                        time.setText(statusTime);
                    }
                });
                dialog.show();
            }

            @Override
            protected void convert(BaseViewHolder helper, GoodsStatusBean item) {
                IconRadioButton button = helper.getView(R.id.dispatch_item);
                TextView time = helper.getView(R.id.dispatch_price);
                // The scheduled status is added last, so only the last row shows the time, arrow
                // and update control.
                if (helper.getAdapterPosition() == statuses.size() - 1) {
                    TextView update = helper.getView(R.id.update);
                    time.setText(statusTime);
                    helper.setVisible(R.id.dispatch_price, true);
                    helper.setVisible(R.id.arrow,true);
                    helper.setVisible(R.id.update, true);
                    // On a read-only screen the time is shown but can't be changed.
                    if (canEdit) {
                        update.setOnClickListener((view) -> showDatePicker(button, time, view));
                    } else {
                        update.setVisibility(View.GONE);
                        helper.setVisible(R.id.arrow,false);
                    }
                } else {
                    helper.setVisible(R.id.dispatch_price, false);
                    helper.setVisible(R.id.arrow,false);
                    helper.setVisible(R.id.update, false);
                }

                button.setText(item.title);
                // The checked state comes from the initial statusCode extra, not from later taps.
                button.setChecked(item.id.equals(statusCode));
                if (canEdit) {
                    button.setOnCheckChangeListener((checked) -> {
                        if (checked) {
                            // Every visible row is unchecked, then this item becomes the selection
                            // and its button is checked again.
                            int count = recyclerView.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View view = recyclerView.getChildAt(i);
                                IconRadioButton btn = view.findViewById(R.id.dispatch_item);
                                btn.setChecked(!checked);
                            }
                            // selectedStatus may be null, either from no earlier choice or from an
                            // uncheck branch setting it to null, so it is created before id and
                            // title are set.
                            if (selectedStatus == null) {
                                selectedStatus = new GoodsStatusBean();
                            }
                            selectedStatus.id = item.id;
                            selectedStatus.title = item.title;
                            button.setChecked(true);
                        } else {
                            // Unchecking leaves no selection, so saving then shows the "choose a
                            // status" toast.
                            selectedStatus = null;
                        }
                    });
                } else {
                    // Read-only rows can't be toggled.
                    button.setEnabled(false);
                }
            }
        };
    }
}
