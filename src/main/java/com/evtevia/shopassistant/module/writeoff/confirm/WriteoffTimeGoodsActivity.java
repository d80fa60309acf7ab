/*
 * Shows one time-limited goods order looked up by a finish code, and submits a write-off of it
 * with a use count and a remark. start() puts the code in the intent, initData() reads it back and
 * calls loadData(""). A successful load stores the order in goods, fills the views through
 * fillViews() and makes the root layout visible. Error -9999 asks the user to confirm, then
 * reloads with confirm type "1". submit() reads goods, so it depends on a completed load; it
 * checks the count, posts the write-off, then sends WriteoffSuccessEvent and closes the screen.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsBean;
import com.evtevia.shopassistant.event.WriteoffSuccessEvent;
import com.evtevia.shopassistant.utils.OrderUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WriteoffTimeGoodsActivity extends BaseActivity {

    @BindView(R.id.rl_root) RelativeLayout rlRoot;

    @BindView(R.id.tv_order_code) TextView tvOrderNo;
    @BindView(R.id.tv_order_status) TextView tvOrderStatus;
    @BindView(R.id.tv_order_from) TextView tvOrderFrom;
    @BindView(R.id.iv_order_from) ImageView ivOrderSource;
    @BindView(R.id.tv_order_type) TextView tvOrderType;

    @BindView(R.id.tv_order_pay_type) TextView tvOrderPayType;
    @BindView(R.id.ll_order_pay_type) LinearLayout llOrderPayType;
    @BindView(R.id.tv_order_store) TextView tvOrderStore;
    @BindView(R.id.iv_order_pay_type) ImageView ivOrderPayType;

    @BindView(R.id.tv_order_effective_time) TextView tvOrderEffectiveTime;
    @BindView(R.id.tv_order_original_times) TextView tvOrderOriginalTimes;

    @BindView(R.id.ll_used_times) LinearLayout llUsedTimes;
    @BindView(R.id.tv_order_used_times) TextView tvOrderUsedTime;
    @BindView(R.id.ll_last_time) LinearLayout llLastTime;
    @BindView(R.id.tv_order_last_time) TextView tvOrderLastTime;
    @BindView(R.id.ll_cycle_time_type) LinearLayout llCycleTimeType;
    @BindView(R.id.tv_order_cycle_time_type) TextView tvOrderCycleTimeType;

    @BindView(R.id.ll_times) LinearLayout llTimes;
    @BindView(R.id.tv_order_times) TextView tvOrderTimes;

    @BindView(R.id.iv_goods) ImageView ivGoods;
    @BindView(R.id.tv_goods_name) TextView tvGoodsName;
    @BindView(R.id.tv_goods_option) TextView tvGoodsOption;

    @BindView(R.id.et_times) TextView etTimes;
    @BindView(R.id.et_remark) TextView etRemark;

    @BindView(R.id.tv_submit) EnableButton tvSubmit;
    @BindView(R.id.tv_can_write_off) TextView tvCanWriteoff;

    /**
     * Read from the "finish_code" extra in initData and sent with every info request.
     */
    private String finishCode = "";
    private String confirmType = "";
    /**
     * Null until the first successful load; fillViews and submit both read it with no null check.
     */
    private WriteoffTimeGoodsBean.DataBean goods;

    /**
     * Reads every value from goods, so it must run after goods is set. Rows for used times, last
     * time, interval and remaining times are only ever switched to VISIBLE here, never hidden, so
     * their hidden state has to come from the layout.
     */
    private void fillViews() {
        tvGoodsName.setText(goods.name);
        tvGoodsOption.setText(goods.option_name);
        ImageLoader.getInstance().load(goods.image).with(mActivity).into(ivGoods);

        tvOrderNo.setText(goods.order_no);
        tvOrderStatus.setText(goods.order_status_text);
        tvOrderType.setText(goods.type_text);
        tvOrderFrom.setText(goods.create_from_text);
        // The source code is turned into a string for the lookup; a result of 0 means no icon, and
        // the image is hidden.
        int createFromIcon = OrderUtils.getOrderSourceIcon(String.valueOf(goods.create_from));
        if (createFromIcon != 0) {
            ivOrderSource.setImageResource(createFromIcon);
        } else {
            ivOrderSource.setVisibility(View.GONE);
        }
        String payTypeText = goods.pay_type_text;
        // When the pay type text is null or empty, the pay-type row keeps the visibility the
        // layout gave it.
        if (payTypeText!=null&&payTypeText.length()>0) {
            llOrderPayType.setVisibility(View.VISIBLE);

            int payTypeIcon = OrderUtils.getPayTypeIcon(String.valueOf(goods.pay_type));
            if (payTypeIcon != 0) {
                ivOrderPayType.setImageResource(payTypeIcon);
                ivOrderPayType.setVisibility(View.VISIBLE);
            } else {
                ivOrderPayType.setVisibility(View.GONE);
            }
            tvOrderPayType.setText(goods.pay_type_text);
        }
        String storeName = goods.store_name;
        // The store name wins when it is non-empty, otherwise the shop name is shown instead.
        if (storeName!=null&&storeName.length()>0){
            tvOrderStore.setText(goods.store_name);
        }else{
            tvOrderStore.setText(goods.shop_name);
        }

        tvOrderEffectiveTime.setText(goods.effective_time);
        // For example, limited with original_times 5 shows "5"; limited with 0 keeps "-"; any
        // is_limit_times other than 1 shows the unlimited text.
        String originalTimes = "-";
        if (goods.is_limit_times == 1) {
            if (goods.original_times > 0) originalTimes = String.valueOf(goods.original_times);
        } else {
            originalTimes = "不限次数";
        }
        tvOrderOriginalTimes.setText(originalTimes);

        // Used and last-time rows appear only when writeoff_times_type is 0.
        if (goods.writeoff_times_type == 0) {
            llUsedTimes.setVisibility(View.VISIBLE);
            tvOrderUsedTime.setText(goods.used_times + "次");

            llLastTime.setVisibility(View.VISIBLE);
            tvOrderLastTime.setText(String.valueOf(goods.last_time));
        }

        if (goods.time_space > 0) {
            llCycleTimeType.setVisibility(View.VISIBLE);
            // For example, time_space 24 with cycle_time_type 0 gives "24" plus the hour unit;
            // with cycle_time_type 1 it gives the day unit.
            String cycleTimeText = goods.time_space + (goods.cycle_time_type > 0 ? "天" : "小时");
            tvOrderCycleTimeType.setText(cycleTimeText);
        }

        if (goods.is_limit_times == 1) {
            llTimes.setVisibility(View.VISIBLE);
            tvOrderTimes.setText(String.valueOf(goods.times));
        }

        // Interval-limited goods can only be written off once per use
        if (goods.time_space != 0) {
            etTimes.setText("1");
            // Disabling the count field only stops editing; submit() also forces the count to 1
            // whenever time_space is non-zero.
            etTimes.setEnabled(false);
        }
        // When can_write_off is not 1, the submit button is not made visible here; a warning
        // naming time_space shows instead, with the hour unit for any cycle_time_type other than
        // 1.
        if (goods.can_write_off == 1) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvCanWriteoff.setText("注意：距上次使用时间间隔不足" +String.valueOf(goods.time_space) +(goods.cycle_time_type != 1 ? "小时" : "天"));
            tvCanWriteoff.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The id is sent as the "finish_code" extra, which is the key initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, WriteoffTimeGoodsActivity.class);
        intent.putExtra("finish_code", id);
        context.startActivity(intent);
    }

    /**
     * The progress dialog opened here is dismissed in both callbacks before anything else is done.
     */
    private void loadData(final String confirmType) {
        this.confirmType = confirmType;
        PromptManager.showProgressDialog(mActivity);
        io.reactivex.Observable<WriteoffTimeGoodsBean> ob = WriteoffServiceApi.getTimeGoodsWriteoffInfo(finishCode, confirmType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ob.subscribe(new SimpleNetObserver<WriteoffTimeGoodsBean>() {
            @Override
            public void showErrorMessage(WriteoffTimeGoodsBean data) {
                PromptManager.dismissProgressDialog();
                // -9999: the server asks for confirmation before loading
                if (data.error == -9999) {
                    PromptManager.showConfirmDialog(mActivity, "提示", data.message, new PromptManager.OnPromptDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Repeats the request with confirm type "1". If the server answers
                            // -9999 again, the dialog shows again, so the loop ends only on a
                            // confirm that succeeds or on cancel.
                            loadData("1");
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    // Any other error closes the screen once the message is shown, so the user
                    // never sees a half-filled page.
                    PromptManager.showMessage(data.message);
                    finish();
                }
            }

            @Override
            public void onSuccess(WriteoffTimeGoodsBean data) {
                PromptManager.dismissProgressDialog();
                // goods has to be assigned before fillViews() runs, since fillViews reads only
                // that field.
                goods = data.data;
                fillViews();
                rlRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeoff_timegoods;
    }

    @Override
    protected String getTitleText() {
        return "确认订单";
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected  void initData() throws NullPointerException {
        if (getIntent() != null) {
            this.finishCode = getIntent().getStringExtra("finish_code");
            loadData("");
        }
    }

    /**
     * Needs goods to be loaded. An empty count is rejected. Example: with input "3", time_space 0,
     * is_limit_times 1 and times 2, the check 3 > 2 fails and nothing is sent; with times 3 the
     * count passes, because an equal value is allowed. Any non-zero time_space replaces the input
     * with 1 before the check.
     */
    @OnClick(R.id.tv_submit) void submit(View view){
        String currentTimesStr = etTimes.getText().toString().trim();
        if (currentTimesStr.length() <= 0) {
            PromptManager.showTip("请输入核销次数");
            return;
        }
        int currentTimes = Integer.parseInt(currentTimesStr);
        if (goods.time_space != 0) {
            currentTimes = 1;
        }
        if (goods.is_limit_times == 1) {
            if (currentTimes > goods.times) {
                PromptManager.showTip("'核销次数需小于剩余次数'");
                return;
            }
        }
        currentTimes = goods.time_space > 0 ? 1 : currentTimes;
        // Every value goes as a string; the ids and the count are turned into text with
        // String.valueOf.
        Map<String, String> postParam = new HashMap<>();
        postParam.put("id", String.valueOf(goods.id));
        postParam.put("shop_id", String.valueOf(goods.shop_id));
        postParam.put("store_id", String.valueOf(goods.store_id));
        postParam.put("times", String.valueOf(currentTimes));
        postParam.put("remark", etRemark.getText().toString());
        PromptManager.showProgressDialog(mActivity);
        WriteoffServiceApi.wxappWriteoff(postParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The event goes out before finish(), so listeners learn of the write-off
                        // while this screen closes.
                        PromptManager.showSuccess("核销成功");
                        eventBus.post(new WriteoffSuccessEvent());
                        finish();
                    }
                });
    }
}
