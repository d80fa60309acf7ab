/*
 * Shows the remark history of one order and lets the user add a new remark. findViews reads the
 * order id and the list position from the intent. initData then fetches the remarks off the main
 * thread, shows the count and the list, and broadcasts the new count through EventBus so the order
 * list can update its row. Adding a remark opens a separate write screen, whose text comes back as
 * an OrderRemarksEvent. handleWriteEvent posts that text to the server and then reruns initData to
 * refresh everything.
 */
package com.evtevia.shopassistant.module.orders.remarks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.order.OrderRemarksListBean;
import com.evtevia.shopassistant.event.OrderListItemChangeEvent;
import com.evtevia.shopassistant.event.OrderRemarksEvent;
import com.evtevia.shopassistant.module.orders.OrderWriteRemarksActivity;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 订单备注
 */
public class OrderRemarksActivity extends BaseActivity {

    @BindView(R.id.tv_remarks_num)
    TextView tvRemarksNum;
    @BindView(R.id.rv_remarks)
    RecyclerView rvRemarks;

    private int itemPosition;
    private String orderId;

    /**
     * 展示列表
     *
     * @param listBeans
     */
    private void showRemarks(List<OrderRemarksListBean.ListBean> listBeans) {


        // A new adapter is built on every call, so each refresh after adding a remark replaces the
        // whole list instead of appending to it.
        BaseQuickAdapter<OrderRemarksListBean.ListBean, BaseViewHolder> adapter = new BaseQuickAdapter<OrderRemarksListBean.ListBean, BaseViewHolder>(R.layout.item_order_remarks, listBeans) {

            @Override
            protected void convert(BaseViewHolder helper, OrderRemarksListBean.ListBean item) {
                helper.setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_date, item.create_time)
                        .setText(R.id.tv_content, item.remark);

            }
        };

        rvRemarks.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_remarks;
    }

    @Override
    protected void findViews() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            // Defaults to -1 when the caller passed no position. The value is only forwarded
            // inside OrderListItemChangeEvent, and its key must match the one written in
            // openRemarks.
            itemPosition = getIntent().getIntExtra("item_position", -1);
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        OrderServiceApi.getOrderRemarks(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<OrderRemarksListBean>() {

                    @Override
                    public void onSuccess(OrderRemarksListBean data) {
                        // The count is turned into a string once and reused for both the styled
                        // label and the change event; for example, three remarks give "3".
                        String num = String.valueOf(data.list.size());
                        SpanUtils tvNum = new SpanUtils();
                        // Builds a label that reads 共…条 ("total … items"). Only the number is
                        // coloured with R.color.d4, because setForegroundColor applies to the span
                        // appended just before it.
                        tvNum.append("共")
                                .append(num)
                                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.d4))
                                .append("条");

                        tvRemarksNum.setText(tvNum.create());
                        showRemarks(data.list);
                        // Carries the order id, the row position and the count, so the order list
                        // can update that row's remark count without reloading.
                        EventBus.getDefault().post(new OrderListItemChangeEvent
                                (orderId, itemPosition, num));
                    }

                });
    }

    /**
     * 添加备注
     */
    @OnClick(R.id.ll_addremarks)
    void handleAddRemarks(View v) {
        // Opens the editor with empty initial text. The typed remark returns as an
        // OrderRemarksEvent, which handleWriteEvent handles.
        OrderWriteRemarksActivity.start(mActivity, "");
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWriteEvent(OrderRemarksEvent event) {
        // The loading dialog is dismissed in the success callback of the add request, right before
        // the reload.
        PromptManager.showLoadingDialog(mActivity);
        OrderServiceApi.addRemark(orderId, event.remaks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        // Reloading after a successful add refreshes the count and rebuilds the
                        // list. It also posts a new change event with the new total.
                        initData();
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return "备注";
    }


    /**
     * Starts the screen, using the two extra keys that findViews reads back.
     */
    public static void openRemarks(Context context, String orderId, int itemPosition) {
        Intent intent = new Intent(context, OrderRemarksActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("item_position", itemPosition);
        context.startActivity(intent);
    }

}
