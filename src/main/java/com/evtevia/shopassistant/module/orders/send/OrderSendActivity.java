/*
 * Ships an order, either fully or partly. It loads the order's goods, address and express options,
 * lets the user tick goods and fill in the shipping details, and submits everything as one form
 * map. Pickers, dialogs, the scanner result and EventBus events all write shared state: expressId,
 * sendTypeCode, the goods adapter, the visibility of the logistics section and the text views.
 * Each writer calls updateSendButton so the send button matches that state. Click listeners are
 * bound only after the send info arrives, because they need the express list and orderInfo. When
 * the shipment covers every shippable item, a successful send posts a delete event before the
 * screen closes.
 */
package com.evtevia.shopassistant.module.orders.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.evtevia.shopassistant.event.OrderDeleteItemEvent;
import com.evtevia.shopassistant.event.OrderRemarksEvent;
import com.evtevia.shopassistant.event.OrderSendCompanyChoiceEvent;
import com.evtevia.shopassistant.module.orders.OrderWriteRemarksActivity;
import com.evtevia.shopassistant.utils.PermissionHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 订单发货
 */
public class OrderSendActivity extends BaseActivity {

    @BindView(R.id.rv_order_goods)
    RecyclerView rvOrderGoods;
    @BindView(R.id.tv_take_address)
    TextView tvTakeAddress;
    @BindView(R.id.tv_send_type)
    TextView tvSendType;
    @BindView(R.id.tv_send_company)
    TextView tvSendCompany;
    @BindView(R.id.tv_send_no)
    TextView tvSendNo;
    @BindView(R.id.tv_send_remarks)
    TextView tvSendRemarks;
    @BindView(R.id.ll_need_send)
    LinearLayout llNeedSend;
    @BindView(R.id.tv_send)
    EnableButton tvSend;

    private String orderId;
    private int itemPosition;
    /**
     * Request code that openScanner passes to startActivityForResult and that onActivityResult
     * compares, to recognise the scanner's reply.
     */
    private int scanRequestCode = 103;

    /**
     * Id of the chosen express company, or of the chosen delivery option for same-city dispatch.
     * It is set by initData, the same-city picker and the company-choice event.
     */
    private String expressId;
    /**
     * Same-city delivery type, sent as city_distribution_type. initData sets it to "0", and the
     * same-city picker replaces it with the picked option's type.
     */
    private String sendTypeCode;

    private OrderSendInfoBean orderInfo;
    private BaseQuickAdapter<OrderSendInfoBean.OrderGoodsBean, BaseViewHolder> goodsAdapter;

    /**
     * Kept as a field so that the asynchronous success callback can read the value that submitSend
     * computed.
     */
    private boolean allGoodsSelected;

    /**
     * 根据商品选择和物流信息更新发货按钮状态
     */
    private void updateSendButton() {
        // Before the send info loads there are no goods, so sending stays disabled.
        if(goodsAdapter == null) {
            tvSend.setEnabled(false);
            return;
        }
        List<OrderSendInfoBean.OrderGoodsBean> goodsBeans = goodsAdapter.getData();
        boolean hasSelected = false;
        for (OrderSendInfoBean.OrderGoodsBean goodsBean : goodsBeans) {
            if (goodsBean.isChecked) {
                hasSelected = true;
                break;
            }
        }
        // At least one ticked item is required; for example, three items that are all unticked
        // keep the button disabled.
        if (!hasSelected) {
            tvSend.setEnabled(false);
            return;
        }

        //需要物流才进行此判断
        if (llNeedSend.getVisibility() == View.VISIBLE) {
            // While the logistics section is visible, both a company and a non-blank tracking
            // number are required. While it is hidden, only the goods selection counts.
            if(StringUtils.isEmpty(expressId)) {
                tvSend.setEnabled(false);
                return;
            }
            // The text is trimmed, so a number made only of spaces still counts as empty.
            String expressNo = tvSendNo.getText().toString().trim();
            if (StringUtils.isEmpty(expressNo)) {
                tvSend.setEnabled(false);
                return;
            }
        }
        tvSend.setEnabled(true);
    }

    /**
     * 打开扫描界面
     */
    private void openScanner() {
        // The scanner's reply arrives in onActivityResult, which reads the decoded text from the
        // "codedContent" extra.
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, scanRequestCode);
    }

    /**
     * 同城配送
     *
     * @param data
     */
    private void onSameCityExpressPicked(int options, OrderSendInfoBean.ExpressBean data) {
        // Shows the option through its toString. The option's type and id become the values that
        // submitSend uses for same-city delivery.
        tvSendType.setText(data.toString());
        updateSendButton();
        sendTypeCode = data.type;
        expressId = data.id;
    }

    /**
     * 物流类型
     *
     * @param options
     * @param data
     */
    private void onSendTypePicked(int options, String data) {
        tvSendType.setText(data);
        // Picking 无需物流 ("no logistics needed") hides the company and tracking-number section. That
        // removes those checks from updateSendButton and makes submitSend send no_express as "1".
        llNeedSend.setVisibility("无需物流".equals(data)? View.GONE : View.VISIBLE);
        updateSendButton();
    }



    /**
     * 发货类型
     *
     * @param view
     */
    private void onSendTypeClick(List<OrderSendInfoBean.ExpressBean> list, View view) {
        String typeStr = tvSendType.getText().toString().trim();
        // Same-city orders pick from the express options themselves, starting at index 0. Other
        // orders pick between two fixed labels, and the current label sets the initial selection:
        // 需要物流 ("logistics needed") preselects index 0 and anything else preselects 1.
        if (orderInfo.isSameCityDispatch()) {
            PromptManager.showSinglePicker(mActivity, list, 0, (options, data)
                    -> onSameCityExpressPicked(options, data));
        } else {
            String[] typeList = new String[]{"需要物流", "无需物流"};
            int defaultSelectOption = "需要物流".equals(typeStr) ? 0 : 1;
            PromptManager.showSinglePickerArray(mActivity, typeList, defaultSelectOption, (options, data)
                    -> onSendTypePicked(options, data));
        }
    }

    /**
     * 物流公司
     *
     * @param list
     * @param view
     */
    private void onSendCompanyClick(List<OrderSendInfoBean.ExpressBean> list, View view) {
        // Marks the current company as checked in the shared list, so the choice screen opens with
        // that row selected. If no company has been chosen yet, the flags are left as they are.
        if(!StringUtils.isEmpty(expressId)) {
            for (OrderSendInfoBean.ExpressBean expressBean : list) {
                expressBean.isChecked = expressId.equals(expressBean.id);
            }
        }

        // The choice comes back asynchronously as an OrderSendCompanyChoiceEvent, which
        // handleCompanyChoice handles.
        SendCompanyChoiceActivity.openChoice(mActivity, list);
    }

    /**
     * 物流单号
     */
    private void showWaybillNoDialog(View view){

        // The false argument disallows empty input. The callback then copies the text into
        // tvSendNo and rechecks the button.
        MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .title("请输入物流单号")
                .input("请输入物流单号", "", false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                tvSendNo.setText(input);
                                updateSendButton();
                            }
                        }).build();
        // The input box is prefilled after build with the current number, so the user edits it
        // instead of retyping it.
        if(dialog.getInputEditText()!= null){
            dialog.getInputEditText().setText(tvSendNo.getText().toString());
        }
        dialog.show();
    }

    /**
     * 发货备注
     */
    private void onRemarksClick(View view) {
        // Passes the current remark as the initial text. The edited text comes back through
        // handleWriteEvent.
        OrderWriteRemarksActivity.start(mActivity, tvSendRemarks.getText().toString());
    }

    /**
     * 发货
     *
     * @param view
     */
    private void onSendClick(View view) {
        submitSend();
    }

    private void submitSend(){
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        // Sends "0" while the logistics section is visible and "1" while it is hidden. Same-city
        // orders hide it in initData, so they send "1".
        params.put("no_express", llNeedSend.getVisibility() == View.VISIBLE ? "0" : "1");
        // Non-same-city orders send the company id and the tracking number, while same-city orders
        // send only the delivery type.
        if(!orderInfo.isSameCityDispatch()) {
            params.put("express_id", expressId);
            params.put("express_sn", tvSendNo.getText().toString());
        } else {
            params.put("city_distribution_type", sendTypeCode);
        }
        params.put("remark", tvSendRemarks.getText().toString());
        params.put("is_retry", "0");

        List<OrderSendInfoBean.OrderGoodsBean> orderGoods = goodsAdapter.getData();
        // Starts as true and is cleared if any shippable item is left unticked. Items that cannot
        // ship are ignored, so goods [shippable and ticked, not shippable] still count as all
        // selected.
        allGoodsSelected = true;
        for (int i = 0; i < orderGoods.size(); i++) {
            OrderSendInfoBean.OrderGoodsBean goodsBean = orderGoods.get(i);
            if(goodsBean.isCanSend() && goodsBean.isChecked == false) {
                allGoodsSelected = false;
            }
            if (goodsBean.isChecked) {
                // The key uses the item's index in the full goods list, so indexes can skip. For
                // example, ticking only the first and third items sends order_goods_id[0] and
                // order_goods_id[2].
                params.put("order_goods_id[" + i + "]", goodsBean.id);
            }
        }

        PromptManager.showLoadingDialog(mActivity);
        OrderServiceApi.shipOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        PromptManager.showInfoToast("发货成功");

                        // Only a complete shipment removes the order's row from the list through
                        // OrderDeleteItemEvent; a partial shipment leaves the row in place.
                        if(allGoodsSelected){
                            OrderDeleteItemEvent event = new OrderDeleteItemEvent(orderId, itemPosition);
                            EventBus.getDefault().post(event);
                        }

                        finish();
                    }
                });
    }

    /**
     * 设置按钮事件
     *
     * @param list
     */
    private void bindClickListeners(List<OrderSendInfoBean.ExpressBean> list) {
        // Each listener captures the express list from the loaded send info, so these views do
        // nothing until initData succeeds.
        tvSendType.setOnClickListener(view -> onSendTypeClick(list, view));
        tvSendCompany.setOnClickListener(view -> onSendCompanyClick(list, view));
        tvSendNo.setOnClickListener(view -> showWaybillNoDialog(view));
        tvSendRemarks.setOnClickListener(view -> onRemarksClick(view));
        tvSend.setOnClickListener(view -> onSendClick(view));
    }

    /**
     * 设置商品列表
     *
     * @param list
     */
    private void setupGoodsList(List<OrderSendInfoBean.OrderGoodsBean> list) {

        goodsAdapter = new BaseQuickAdapter<OrderSendInfoBean.OrderGoodsBean, BaseViewHolder>
                (R.layout.item_order_send_goods, list) {

            // Writes the tick straight into the bean, which is the adapter's own data. This way
            // updateSendButton and submitSend see the change.
            private void setGoodsChecked(OrderSendInfoBean.OrderGoodsBean goodsBean, boolean checked) {
                goodsBean.isChecked = checked;
                updateSendButton();
            }

            @Override
            protected void convert(BaseViewHolder helper, OrderSendInfoBean.OrderGoodsBean item) {
                // The checkbox is shown only for shippable items, and tv_send_info is shown only
                // when package_status has text.
                helper.setText(R.id.tv_goods_name, item.title)
                        .setText(R.id.tv_goods_category, item.option_title)
                        .setText(R.id.tv_goods_num, "×" + item.total)
                        .setText(R.id.tv_send_info, item.package_status)
                        .setVisible(R.id.rb_goods_check, item.isCanSend())
                        .setGone(R.id.tv_send_info, !StringUtils.isEmpty(item.package_status));

                ImageLoader.getInstance().createOptions(item.thumb).with(mContext).into(helper.getView(R.id.iv_goods));

                IconRadioButton rbCheck = helper.getView(R.id.rb_goods_check);
                // Restores the tick from the bean, because recycled rows may still show the state
                // of another item.
                rbCheck.setChecked(item.isChecked);
                rbCheck.setOnCheckChangeListener(checked -> setGoodsChecked(item, checked));
            }
        };

        rvOrderGoods.setAdapter(goodsAdapter);
    }

    /**
     * 发货公司选择
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCompanyChoice(OrderSendCompanyChoiceEvent event) {
        tvSendCompany.setText(event.companyName);
        // The id is null when the choice screen saved with nothing checked, which keeps the button
        // disabled while logistics is required.
        this.expressId = event.companyId;
        updateSendButton();
    }

    /**
     * 扫描物流单号
     */
    @OnClick(R.id.iv_send_no)
    void handleSendNoClick() {
        // Opens the scanner only once the camera and storage permission groups are granted;
        // otherwise it shows an error toast.
        PermissionHelper.requestPermission(() -> {
            openScanner();
        }, () -> {
            PromptManager.showErrorToast("必须允许相关权限才能使用二维码扫描");
        }, Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE);
    }

    /**
     * 扫描返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Make sure the request was successful
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            // A result with no data leaves the current tracking number unchanged.
            if (data == null) return;
            String sendNo = data.getStringExtra("codedContent");
            tvSendNo.setText(sendNo);
            updateSendButton();
        }
    }

    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWriteEvent(OrderRemarksEvent event) {
        // The remark is kept only in this text view, which submitSend reads as the remark
        // parameter.
        tvSendRemarks.setText(event.remaks);
        updateSendButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_send;
    }

    @Override
    protected void findViews() {
        // Registration is guarded against a double register, and it lets the company-choice and
        // remark events reach this screen.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            // The "order_item_pos" key must match the one that openSend writes. It defaults to -1
            // and is only forwarded inside OrderDeleteItemEvent.
            itemPosition = getIntent().getIntExtra("order_item_pos", -1);
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        OrderServiceApi.getSendInfo(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<OrderSendInfoBean>() {
                    @Override
                    public void onSuccess(OrderSendInfoBean data) {
                        orderInfo = data;
                        setupGoodsList(data.order_goods);
                        tvTakeAddress.setText(data.address);
                        bindClickListeners(data.express);

                        //是否是同城配送
                        if(data.isSameCityDispatch()) {
                            // For same-city orders, the first express option is preselected and
                            // the logistics section is hidden, so the button then depends only on
                            // the goods selection.
                            tvSendType.setText(data.express.get(0).toString());
                            expressId = data.express.get(0).id;
                            sendTypeCode = "0";
                            llNeedSend.setVisibility(View.GONE);
                        }
                    }

                });
    }

    @Override
    protected String getTitleText() {
        return "订单发货";
    }

    /**
     * Starts the screen, using the two extra keys that findViews reads back.
     */
    public static void openSend(Context context, String orderId, int itemPosition) {
        Intent intent = new Intent(context, OrderSendActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_item_pos", itemPosition);
        context.startActivity(intent);
    }

}
