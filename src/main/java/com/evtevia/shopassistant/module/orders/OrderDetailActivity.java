/*
 * Loads one order by id from the server, fills a long detail screen with it and lets staff act on
 * the order. findViews reads the order id and list position from the Intent. initData fetches the
 * detail and, on success, does the following in order. It stores the booking data. It calls
 * bindOrderDetail, which sets the orderBean field that later steps read. It then fills the auto
 * delivery, form data, commission, package, waiting goods and discount sections before revealing
 * the root view. Action buttons appear according to status, order type and stored permissions;
 * each one either opens another screen with the id and position or opens a password dialog that
 * calls the order or write-off API. A successful dialog action posts an OrderDeleteItemEvent, and
 * this screen reloads on that event and on an OrderListItemChangeEvent that carries a real
 * position.
 */
package com.evtevia.shopassistant.module.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.event.OrderDeleteItemEvent;
import com.evtevia.shopassistant.event.OrderListItemChangeEvent;
import com.evtevia.shopassistant.module.common.ImagePreviewActivity;
import com.evtevia.shopassistant.module.orders.changeprice.OrderChangePriceActivity;
import com.evtevia.shopassistant.module.orders.list.OrderGoodsAdapter;
import com.evtevia.shopassistant.module.orders.remarks.OrderRemarksActivity;
import com.evtevia.shopassistant.module.orders.send.OrderSendActivity;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MediaUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.OrderUtils;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import q.rorbin.badgeview.QBadgeView;

/**
 * Extends BaseActivity, from which it inherits mActivity, eventBus and the findViews, initData,
 * getLayoutId and getTitleText hooks overridden at the end of the class.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife ids from the activity_order_detail layout; bindOrderDetail and
     * the show methods below write their text, images, adapters and visibility on every load.
     */
    @BindView(R.id.rv_booking_codes)
    RecyclerView rvBookingCodes;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_order_code)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_status_text)
    TextView tvOrderStatusText;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.iv_order_status)
    ImageView ivOrderStatus;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_from)
    TextView tvOrderFrom;
    @BindView(R.id.iv_order_source)
    ImageView ivOrderSource;
    @BindView(R.id.iv_order_pay_type)
    ImageView ivOrderPayType;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_order_store_name)
    TextView tvStoreName;
    @BindView(R.id.ll_self_mention_info)
    LinearLayout llSelfMentionInfo;
    @BindView(R.id.tv_self_mention_info_name)
    TextView tvSelfMentionInfoName;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_pay_time)
    TextView tvOrderPayTime;
    @BindView(R.id.ll_pay_time)
    LinearLayout llPayTime;
    @BindView(R.id.tv_order_take_time)
    TextView tvOrderTakeTime;
    @BindView(R.id.ll_take_time)
    LinearLayout llTakeTime;
    @BindView(R.id.tv_order_buyername)
    TextView tvOrderBuyerName;
    @BindView(R.id.tv_order_buyer_remark)
    TextView tvOrderBuyerRemarks;
    @BindView(R.id.tv_order_send_time)
    TextView tvOrderBuyerSendTime;
    @BindView(R.id.ll_order_taker_name)
    LinearLayout llOrderTakerName;
    @BindView(R.id.tv_order_taker_name)
    TextView tvOrderTakerName;
    @BindView(R.id.ll_order_taker_mobile)
    LinearLayout llOrderTakerMobile;
    @BindView(R.id.tv_order_taker_mobile)
    TextView tvOrderTakerMobile;
    @BindView(R.id.ll_order_taker_address)
    LinearLayout llOrderTakerAddress;
    @BindView(R.id.tv_order_taker_address)
    TextView tvOrderTakerAddress;
    @BindView(R.id.ll_order_send_type)
    LinearLayout llOrderSendType;
    @BindView(R.id.tv_order_send_type)
    TextView tvOrderSendType;
    @BindView(R.id.ll_order_booking_time)
    LinearLayout llOrderBookingTime;
    @BindView(R.id.tv_order_booking_time)
    TextView tvOrderBookingTime;
    @BindView(R.id.ll_booking_data)
    LinearLayout llBookingData;
    @BindView(R.id.ll_booking_codes)
    LinearLayout llBookingCodes;
    @BindView(R.id.tv_order_allprice)
    TextView tvOrderAllprice;
    @BindView(R.id.tv_change_price)
    TextView tvChangePrice;
    @BindView(R.id.rl_change_price)
    RelativeLayout rlChangePrice;
    @BindView(R.id.tv_order_sendprice)
    TextView tvOrderSendPrice;
    @BindView(R.id.ll_order_pay_type)
    LinearLayout llOrderPayType;
    @BindView(R.id.tv_order_pay_type)
    TextView tvOrderPayType;
    @BindView(R.id.tv_order_payprice)
    TextView tvOrderPayPrice;
    @BindView(R.id.tv_order_refund_info)
    TextView tvOrderRefundInfo;
    @BindView(R.id.ll_order_merch)
    LinearLayout llOrderMerch;
    @BindView(R.id.tv_order_merch_name)
    TextView tvOrderMerchName;
    @BindView(R.id.tv_order_merch_contact)
    TextView tvOrderMerchContact;
    @BindView(R.id.rv_order_goods_waitsend)
    RecyclerView rvOrderGoodsWaitSend;
    @BindView(R.id.tv_order_merch_tel)
    TextView tvOrderMerchTel;
    @BindView(R.id.rv_package)
    RecyclerView rvPackage;
    @BindView(R.id.rv_extra_price_package)
    RecyclerView rvExtraPricePackage;
    @BindView(R.id.tv_order_form_data_title)
    TextView tvOrderFormDataTitle;
    @BindView(R.id.rv_order_form_data)
    RecyclerView rvOrderFormData;
    @BindView(R.id.ll_order_form_data)
    LinearLayout llOrderFormData;
    @BindView(R.id.rv_auto_delivery_content)
    RecyclerView rvAutoDeliveryContent;
    /**
     * Commission block: showCommissionInfo hides it when the response has no commission, otherwise
     * fills one row per agent level.
     */
    @BindView(R.id.lin_commission_info)
    LinearLayout linCommissionInfo;
    @BindView(R.id.tv_order_commission_status)
    TextView tvOrderCommissionStatus;
    @BindView(R.id.tv_order_commission_one)
    TextView tvOrderCommissionOne;
    @BindView(R.id.tv_commission_one_amount)
    TextView tvCommissionOneAmount;
    @BindView(R.id.tv_order_commission_two)
    TextView tvOrderCommissionTwo;
    @BindView(R.id.tv_commission_two_amount)
    TextView tvCommissionTwoAmount;
    @BindView(R.id.tv_order_commission_three)
    TextView tvOrderCommissionThree;
    @BindView(R.id.tv_commission_three_amount)
    TextView tvCommissionThreeAmount;
    /**
     * Adapter for the booking verify codes; bindOrderDetail rebuilds it on each load for type "9"
     * orders in status "2" or "3", over the bookings list that initData stores just before.
     */
    private BaseQuickAdapter<OrderDetailBean.Booking, BaseViewHolder> bookingAdapter;
    private BaseQuickAdapter<OrderDetailBean.OrderBean.AutoDeliveryContentBean, BaseViewHolder> autoDeliveryAdapter;
    /**
     * Order id from the "order_id" extra; each detail request and each event posted after an
     * action carries it.
     */
    private String orderId;
    /**
     * Position of this order in the calling list, from the "item_position" extra, staying -1 when
     * the extra is absent; passed to the remarks, change price and send screens and inside
     * OrderDeleteItemEvent.
     */
    private int itemPosition = -1;
    /**
     * Badge drawn on the remarks button; created in findViews and bound with the remark count on
     * each bindOrderDetail.
     */
    private QBadgeView badgeView;
    /**
     * Permission flags read once from SpManager when the activity object is constructed; they
     * decide which action buttons bindOrderDetail shows.
     */
    private PowerBean.PremsBean permissions = SpManager.getPowerPerms();
    /**
     * Bookings of the last loaded detail; initData must assign this before bindOrderDetail builds
     * bookingAdapter over it.
     */
    private List<OrderDetailBean.Booking> bookings;
    /**
     * Latest bottom menu opened from a booking row, kept so the menu's item click handler can
     * dismiss it after a choice.
     */
    private CustomPopWindow popWindow;
    /**
     * Raw booking form entries of the last loaded detail, turned into a JSON array string whenever
     * OrderBookingDataActivity is opened.
     */
    private List<String> bookingData;
    /**
     * Store mode flag read once from SpManager; in store mode the store name row stays hidden, and
     * change price and send check orderManage instead of orderChangeprice.
     */
    private boolean isStoreMode = SpManager.isStore();
    private BaseQuickAdapter<OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean, BaseViewHolder>  orderFormAdapter;
    /**
     * Order part of the last response, assigned first thing in bindOrderDetail;
     * setupAutoDeliveryList, showGoodsWaitSend, showPackageSend and writeOffByCode read it, so
     * they must run after bindOrderDetail.
     */
    private OrderDetailBean.OrderBean orderBean;
    private String storeName;
    private String selfMentionName;

    /**
     * 显示预约信息
     */
    private void showBookingData(View v) {
        // Serialises bookingData into a JSON array string because the booking data screen receives
        // it as a text extra.
        OrderBookingDataActivity.start(mActivity, new JSONArray(bookingData).toString());
    }

    /**
     * 复制物流单号到粘贴板
     */
    private void onPackageChildClick(List packageSends, BaseQuickAdapter adapter, View view, int position) {
        // Only the copy icon, registered with addOnClickListener in showPackageSend, reaches here;
        // position indexes the same packageSends list the adapter was built from, so the copied
        // express_sn belongs to the tapped package row.
        switch (view.getId()) {
            case R.id.iv_sendno_copy:
                OrderDetailBean.PackageSendBean packageSend = (OrderDetailBean.PackageSendBean) packageSends.get(position);
                CommentUtils.copyToClipboard(mActivity, packageSend.express_sn);
                break;
        }
    }

    /**
     * 确认使用
     */
    private void writeOffOrder(EditText etPassword,
                               TextView tvError,
                               TextView tvErrorMsg,
                               OrderDetailBean.OrderBean order,
                               View view) {
        // An empty or whitespace-only password stops here with a toast and sends no request; the
        // dialog stays open.
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            PromptManager.showErrorToast("请输入系统登录密码");
            return;
        }

        // Both error labels are hidden before each attempt so an old message does not linger while
        // the new request runs.
        tvError.setVisibility(View.INVISIBLE);
        tvErrorMsg.setVisibility(View.INVISIBLE);
        PromptManager.showLoadingDialog(mActivity);
        // Verifies by order id and password alone, with no single code; the request runs on the io
        // scheduler and the callbacks run on the main thread, where views may be touched.
        WriteoffServiceApi.batchVerifyBooking(order.id, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {

                    @Override
                    public void showErrorMessage(BaseResponse errorResponse) {
                        PromptManager.dismissLoadingDialog();
                        tvError.setVisibility(View.VISIBLE);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                        tvErrorMsg.setText(errorResponse.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.showInfoToast("确认使用成功");
                        PromptManager.dismissLoadingDialog();
                        //删除订单
                        eventBus.post(new OrderDeleteItemEvent(orderId, itemPosition));
                        PromptManager.dismissViewDialog();
                    }
                });
    }

    /**
     * Same flow as writeOffOrder, but it verifies one booking by its verify code together with the
     * id of the orderBean field rather than a passed order; it runs from a booking row's menu.
     */
    private void writeOffByCode(EditText etPassword,
                                TextView tvError,
                                TextView tvErrorMsg,
                                String code,
                                View view) {
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            PromptManager.showErrorToast("请输入系统登录密码");
            return;
        }

        tvError.setVisibility(View.INVISIBLE);
        tvErrorMsg.setVisibility(View.INVISIBLE);
        PromptManager.showLoadingDialog(mActivity);
        // orderBean is the order from the latest load, which is the one whose booking rows offered
        // this code.
        WriteoffServiceApi.finishBooking(code, orderBean.id, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {

                    @Override
                    public void showErrorMessage(BaseResponse errorResponse) {
                        PromptManager.dismissLoadingDialog();
                        tvError.setVisibility(View.VISIBLE);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                        tvErrorMsg.setText(errorResponse.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Same success path as writeOffOrder: a toast, the delete event with id
                        // and position, then the dialog is closed.
                        PromptManager.showInfoToast("确认使用成功");
                        PromptManager.dismissLoadingDialog();
                        //删除订单
                        eventBus.post(new OrderDeleteItemEvent(orderId, itemPosition));
                        PromptManager.dismissViewDialog();
                    }
                });
    }

    /**
     * Handles the three dialogs opened by showPayConfirmDialog: self-fetch when selfFetchPay is
     * true, otherwise payment confirmation when confirmPay is true and receipt confirmation when
     * both are false.
     */
    private void confirmOrderAction(EditText etMobile,
                                    boolean selfFetchPay,
                                    EditText etPassword,
                                    TextView tvError,
                                    TextView tvErrorMsg,
                                    OrderDetailBean.OrderBean order,
                                    boolean confirmPay,
                                    View v) {
        String mobile = etMobile.getText().toString().trim();
        // The pickup mobile is required only for self-fetch; in the other modes its field stays
        // hidden, and an empty value passes.
        if (selfFetchPay && StringUtils.isEmpty(mobile)) {
            PromptManager.showErrorToast("请输入自提手机号");
            return;
        }

        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            PromptManager.showErrorToast("请输入系统登录密码");
            return;
        }

        tvError.setVisibility(View.INVISIBLE);
        tvErrorMsg.setVisibility(View.INVISIBLE);
        // Self-fetch goes to fetchOrder with the mobile; the other two modes share payOrFinish,
        // where confirmPay tells payment from receipt.
        PromptManager.showLoadingDialog(mActivity);
        (selfFetchPay ?
                OrderServiceApi.fetchOrder(order.id, password, mobile) :
                OrderServiceApi.payOrFinish(order.id, password, confirmPay))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse t) {
                        PromptManager.dismissLoadingDialog();
                        // The toast follows the same choice, checking selfFetchPay first and then
                        // confirmPay: (false, true) gives the payment text and (false, false)
                        // gives the receipt text.
                        PromptManager.showInfoToast(selfFetchPay ? "确认自提成功" : confirmPay ? "确认付款成功" : "确认收货成功");
                        //删除订单
                        eventBus.post(new OrderDeleteItemEvent(orderId, itemPosition));
                        PromptManager.dismissViewDialog();
                    }

                    @Override
                    public void showErrorMessage(BaseResponse errorResponse) {
                        PromptManager.dismissLoadingDialog();
                        tvError.setVisibility(View.VISIBLE);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                        tvErrorMsg.setText(errorResponse.message);
                    }
                });
    }
    /**
     * Shows or hides the view with the given id; it uses GONE rather than INVISIBLE, so hidden
     * buttons take no space. The id must exist in the layout because the result of findViewById is
     * used directly.
     */
    private void setViewVisible(int resId, boolean show){
        findViewById(resId).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the commission block for up to three agent levels; a null commission hides the whole
     * block.
     */
    private void showCommissionInfo(OrderDetailBean.CommissionBean commission){
        if(commission == null){
            linCommissionInfo.setVisibility(View.GONE);
            return;
        }

        //入账状态
        tvOrderCommissionStatus.setText(commission.commission_status == 0 ? "待入账" : "已入账");

        // Each level is filled only when present; an absent level leaves that row's layout text as
        // it is. Each filled row shows the nickname, a space and the mobile, plus the amount with
        // a currency prefix.
        if(commission.agent_level1 != null){
            tvOrderCommissionOne.setText(commission.agent_level1.nickname + " " + commission.agent_level1.mobile);
            tvCommissionOneAmount.setText("佣金：￥" + commission.agent_level1.commission);
        }

        if(commission.agent_level2 != null){
            tvOrderCommissionTwo.setText(commission.agent_level2.nickname + " " + commission.agent_level2.mobile);
            tvCommissionTwoAmount.setText("佣金：￥" + commission.agent_level2.commission);
        }

        if(commission.agent_level3 != null){
            tvOrderCommissionThree.setText(commission.agent_level3.nickname + " " + commission.agent_level3.mobile);
            tvCommissionThreeAmount.setText("佣金：￥" + commission.agent_level3.commission);
        }
    }

    /**
     * 显示基本订单信息,条目点击状态也在里面修改
     */
    private void bindOrderDetail(OrderDetailBean orderDetail) {
        // orderBean is stored first because later helpers and the button handlers read the field;
        // the rest of the method writes views from it and from merch, and ends by wiring every
        // action button.
        orderBean = orderDetail.order;
        OrderDetailBean.OrderDetailMerchBean merch = orderDetail.merch;
        tvOrderStatusText.setText(orderBean.status_text);
        tvOrderStatus.setText(orderBean.status_text);
        tvOrderPrice.setText(String.format("订单金额:¥%s", orderBean.pay_price));

        int resId;
        // Picks the status image; "1" and any status not listed fall through to state1, so "1.5"
        // also shows state1.
        switch (orderBean.status) {
            case "3":
                resId = R.mipmap.order_detail_state5;
                break;
            case "2":
                resId = R.mipmap.order_detail_state2;
                break;
            case "0":
                resId = R.mipmap.order_detail_state3;
                break;
            case "-1":
                resId = R.mipmap.order_detail_state4;
                break;
            case "-2":
                resId = R.mipmap.order_detail_state6;
                break;
            case "1":
            default:
                resId = R.mipmap.order_detail_state1;
        }

        ivOrderStatus.setImageResource(resId);
        tvOrderNo.setText(orderBean.order_no);
        tvOrderType.setText(orderBean.type_text);
        tvOrderFrom.setText(orderBean.create_from_text);

        //订单来源
        int channelIcon = OrderUtils.getChannelIcon(orderBean.create_from);
        // A return value of 0 from OrderUtils means no icon for that source or pay type, and the
        // image is hidden instead of showing an empty one.
        if (channelIcon != 0) {
            ivOrderSource.setImageResource(channelIcon);
        } else {
            ivOrderSource.setVisibility(View.GONE);
        }

        //支付类型
        int payIcon = OrderUtils.getPayTypeIcon(orderBean.pay_type);
        if (payIcon != 0) {
            ivOrderPayType.setImageResource(payIcon);
            ivOrderPayType.setVisibility(View.VISIBLE);
        } else {
            ivOrderPayType.setVisibility(View.GONE);
        }
        // The pay type row is shown only for text that is non-null, non-empty and not "-";
        // otherwise it keeps the visibility the layout gives it.
        if (orderBean.pay_type_text != null && orderBean.pay_type_text.length() > 0 && !"-".equals(orderBean.pay_type_text)) {
            //只有有值才显示支付类型
            llOrderPayType
                    .setVisibility(View.VISIBLE);
            tvOrderPayType
                    .setText(orderBean.pay_type_text);
        }


        OrderDetailBean.OrderStoreBean store = orderBean.store;
        // The store name is taken only when the order has a store with is_store equal to 1;
        // otherwise storeName is empty and the store row is left as the layout set it.
        storeName = (store != null && store.is_store == 1) ? store.store.store_name : "";
        if (storeName.length() > 0 && !isStoreMode) {
            //非选择门店模式下,显示所选的门店
            llStore.setVisibility(View.VISIBLE);
            tvStoreName.setText(storeName);
        }
        // The pickup point row needs a status other than "0", "1" and "2" together with
        // dispatch_type "2". For example, status "3" with dispatch "2" shows it, while status "2"
        // does not. A missing or blank name shows "-".
        boolean selfMentionVisible = !orderBean.status.equals("0")
                && !orderBean.status.equals("1")
                && !orderBean.status.equals("2") && "2".equals(orderBean.dispatch_type);
        if (selfMentionVisible) {
            //已付款的自提订单,显示自提点
            OrderDetailBean.OrderBean.SelfMentionInfoBean selfMentionInfo = orderBean.self_mention_info;
            if (selfMentionInfo != null && selfMentionInfo.name != null && selfMentionInfo.name.trim().length() > 0) {
                selfMentionName = orderBean.self_mention_info.name;
            }else{
                selfMentionName = "-";
            }
            llSelfMentionInfo.setVisibility(View.VISIBLE);
            tvSelfMentionInfoName.setText(selfMentionName);
        }
        tvOrderTime.setText(orderBean.create_time);
        //支付时间
        llPayTime.setVisibility("0000-00-00 00:00:00".equals(orderBean.pay_time) ? View.GONE : View.VISIBLE);
        tvOrderPayTime.setText(orderBean.pay_time);

        //完成时间
        llTakeTime.setVisibility("0000-00-00 00:00:00".equals(orderBean.finish_time) ? View.GONE : View.VISIBLE);
        tvOrderTakeTime.setText(orderBean.finish_time);
        tvOrderBuyerName.setText(orderBean.member_nickname);
        tvOrderBuyerRemarks.setText(orderBean.remark_buyer);
        // 期望自提、配送时间
        if (orderBean.expect_send_time != null) {
            // The prefix depends on dispatch_type: "3" gives the delivery label and any other
            // value gives the pickup label, so dispatch "3" with time "10:00-12:00" shows
            // 配送时间：10:00-12:00. A null time hides the row instead.
            String expectSendTime = "";
            if ("3".equals(orderBean.dispatch_type)) {
                //约定送货时间
                expectSendTime += "配送时间：";
            } else {
                expectSendTime += "自提时间：";
            }
            expectSendTime += orderBean.expect_send_time;
            tvOrderBuyerSendTime.setText(expectSendTime);
        } else {
            tvOrderBuyerSendTime.setVisibility(View.GONE);
        }
        // Both booking rows start hidden on every bind so that a reload after a status change does
        // not leave the old one showing; only the type "9" branch turns one back on.
        llBookingData.setVisibility(View.GONE);
        llBookingCodes.setVisibility(View.GONE);
        // Type "9" orders have no consignee or delivery method, so those rows are hidden and the
        // booking time is shown in their place.
        if ("9".equals(orderBean.type)) {
            //卡券类型-显示核销码
            llOrderTakerName.setVisibility(View.GONE);
            llOrderTakerAddress.setVisibility(View.GONE);
            llOrderTakerMobile.setVisibility(View.GONE);
            llOrderSendType.setVisibility(View.GONE);
            // Reads option_title of the first goods line, so a type "9" order must have at least
            // one entry in order_goods or get(0) throws.
            String bookingTime = orderBean.order_goods.get(0).option_title;
            tvOrderBookingTime.setText(bookingTime);

            // Status "0" offers the raw booking data screen; status "2" or "3" lists the
            // individual verify codes; any other status shows neither row.
            if (orderBean.status.equals("0")) {
                //待付款,显示预约数据
                llBookingData.setVisibility(View.VISIBLE);
                llBookingData.setOnClickListener(v -> showBookingData(v));
            } else if (orderBean.status.equals("2") || orderBean.status.equals("3")) {
                llBookingCodes.setVisibility(View.VISIBLE);
                // A new adapter is built on each load over the bookings field, which initData sets
                // just before calling this method.
                bookingAdapter = new BaseQuickAdapter<OrderDetailBean.Booking, BaseViewHolder>(R.layout.item_order_detail_booking, bookings) {

                    // Opens a bottom list of the row's operations and matches the tapped entry by
                    // its text, so the labels here must equal the ones built in convert. pos is
                    // read when the menu opens and tells the booking data screen which entry to
                    // show.
                    private void showOperationMenu(BaseViewHolder vh, String[] operations, OrderDetailBean.Booking item, View v) {
                        int pos = vh.getAdapterPosition();
                        popWindow = PopwindowHelper.showBottomListPopWindow(
                                (Activity) mContext, vh.getView(R.id.ll_op),
                                Arrays.asList(operations),
                                (ada, view, position) -> {
                                    switch (operations[position]){
                                        case "查看预约信息":
                                            OrderBookingDataActivity.startWithPosition((Activity) mContext,
                                                    new JSONArray(bookingData).toString(), pos);
                                            break;
                                        case "确认使用":
                                            showWriteOffDialog(item.verify_code);
                                            break;
                                    }
                                    // The menu is dismissed after any choice; popWindow has been
                                    // assigned by the time a click can arrive.
                                    popWindow.dismiss();
                                });
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, OrderDetailBean.Booking item) {
                        helper.setText(R.id.tv_verify_code, item.verify_code)
                                .setText(R.id.tv_status_text, item.status_text);

                        // Each row starts with no operations. Status "0" adds confirm use, and a
                        // data_form other than the text [] wrapped in quote characters adds view
                        // booking data. For example, status "0" with form data gives both, status
                        // "1" with form data gives only view, and status "1" without form data
                        // gives none, which hides the op area.
                        String[] operations = new String[0];
                        if("0".equals(item.status)){
                            operations = new String[]{"确认使用"};
                        }
                        boolean hasFormData = !"\"[]\"".equals(item.data_form);
                        if(hasFormData){
                            operations = "0".equals(item.status) ? new String[]{"确认使用", "查看预约信息"} : new String[]{"查看预约信息"};
                        }
                        // setGone(id, true) makes the view visible and false makes it GONE; the
                        // else branch is needed because rows are recycled and could otherwise keep
                        // an earlier row's menu.
                        if(operations.length > 0){
                            // A separate final copy is needed because operations is reassigned
                            // above and the lambda may capture only effectively final locals.
                            final String[] finalOperations = operations;
                            helper.setGone(R.id.ll_op, true);
                            helper.getView(R.id.ll_op).setOnClickListener(v -> showOperationMenu(helper, finalOperations, item, v));
                        }else{
                            helper.setGone(R.id.ll_op, false);
                        }
                    }
                };
                bookingAdapter.notifyDataSetChanged();
                rvBookingCodes.setAdapter(bookingAdapter);
            }
        } else {
            //实物类型
            tvOrderTakerName.setText(orderBean.buyer_name);
            tvOrderTakerAddress.setText(orderBean.address_full);
            tvOrderTakerMobile.setText(orderBean.buyer_mobile);

            String tSendType = "";
            if (!"2".equals(orderBean.type)) {
                tSendType = orderBean.dispatch_type_text;
            } else if ("1".equals(orderBean.auto_delivery)) {
                tSendType = "自动发货";
            } else if ("2".equals(orderBean.auto_delivery)) {
                tSendType = "手动发货";
            } else {
                tSendType = "到店核销使用";
            }

            tvOrderSendType.setText(tSendType);
            // The booking time row applies only to type "9", so it is hidden here.
            llOrderBookingTime.setVisibility(View.GONE);
        }

        //商品金额
        String originalPrice = MyStringUtils.formatFloat(orderBean.price_original);
        // price_original is formatted by MyStringUtils.formatFloat before the currency sign is
        // added.
        tvOrderAllprice.setText("¥" + originalPrice);

        //调整金额
        float changePrice = MyStringUtils.parseFloatOrZero(orderBean.change_price);
        // A zero or unparseable change_price hides the row; otherwise the sign goes before the
        // currency mark and the number prints as a float, so "-5.5" shows -￥5.5 and "3" shows
        // ￥3.0.
        rlChangePrice.setVisibility(changePrice == 0 ? View.GONE : View.VISIBLE);
        tvChangePrice.setText((changePrice > 0 ? "￥" : "-￥") + Math.abs(changePrice));

        //运费
        float dispatchPrice = MyStringUtils.parseFloatOrZero(orderBean.dispatch_price);
        // Freight is parsed the same way: zero or an unparseable value shows free shipping, and
        // "8" shows ¥8.0.
        tvOrderSendPrice.setText(dispatchPrice > 0 ? "¥" + dispatchPrice : "免运费");
        tvOrderPayPrice.setText("¥" + orderBean.pay_price);
        //维权
        tvOrderRefundInfo.setText(orderBean.pay_price);

        //子订单是否有维权
        boolean orderRefund = false;
        // Any goods line whose refund_status is not "0" marks the order as having a refund,
        // including a null status, since "0".equals(null) is false.
        for (OrderDetailBean.OrderBean.OrderGoodsBean orderGood : orderBean.order_goods) {
            if (!"0".equals(orderGood.refund_status)) {
                orderRefund = true;
                break;
            }
        }

        //维权是否进行中
        boolean refundingAction = false;
        // Only then are the lines searched for refund_status "1", which decides the button text:
        // statuses "0" and "2" show 维权完成, while "0" and "1" show 维权中.
        if (orderRefund) {
            for (OrderDetailBean.OrderBean.OrderGoodsBean orderGood : orderBean.order_goods) {
                if ("1".equals(orderGood.refund_status)) {
                    refundingAction = true;
                    break;
                }
            }
        }

        // The badge is bound to the remarks button on each load; a remark_num that does not parse
        // counts as 0.
        badgeView.bindTarget(findViewById(R.id.tv_order_remarks)).setBadgeNumber(MyStringUtils.parseIntOrZero(orderBean.remark_num));

        //有商户信息时显示商户,并隐藏改价按钮
        boolean netOrderCreate = (merch != null);
        // A non-null merch shows the merchant block, and netOrderCreate keeps change price hidden.
        // Change price also needs status "0" plus orderManage in store mode or orderChangeprice
        // otherwise; confirm pay needs status "0" and orderManage; remarks needs orderManage
        // alone.
        if (netOrderCreate) {
            llOrderMerch.setVisibility(View.VISIBLE);
            tvOrderMerchName.setText(merch.name);
            tvOrderMerchContact.setText(merch.contact_name);
            tvOrderMerchTel.setText(merch.contact_tel);
        }

        //按钮点击
        TextView tvRemarks = findViewById(R.id.tv_order_remarks);

        //备注
        setViewVisible(R.id.tv_order_remarks, permissions.orderManage);

        //改价
        setViewVisible(R.id.tv_order_change_price,
                orderBean.status.equals("0") && (isStoreMode ? permissions.orderManage : permissions.orderChangeprice) && !netOrderCreate);

        //确认付款
        setViewVisible(R.id.tv_order_confirm_pay, orderBean.status.equals("0") & permissions.orderManage);

        //到店核销使用
        String sendType = "";
        // Repeats the send method mapping used for the label above. The self-fetch button compares
        // this result with the pickup and in-store texts and shows only for status "1.5" with
        // orderManage, so both copies of the mapping must keep those strings.
        if (!"2".equals(orderBean.type)) {
            sendType = orderBean.dispatch_type_text;
        } else if ("1".equals(orderBean.auto_delivery)) {
            sendType = "自动发货";
        } else if ("2".equals(orderBean.auto_delivery)) {
            sendType = "手动发货";
        } else {
            sendType = "到店核销使用";
        }
        // City distribution means send_able 1, dispatch_type "3", status "1" and
        // city_distribution_status "1"; such orders get no send button.
        boolean cityDistribution = orderBean.send_able == 1
                && "3".equals(orderBean.dispatch_type)
                && orderBean.status.equals("1")
                && "1".equals(orderBean.city_distribution_status);

        // Send needs the permission that matches the mode, groups_success "1" or null, send_able 1
        // and no city distribution; groups_success "0", for example, hides it.
        setViewVisible(R.id.tv_order_confirm_send, (isStoreMode ? permissions.orderManage : permissions.orderChangeprice) &&
                ("1".equals(orderBean.groups_success)
                || orderBean.groups_success == null) &&
                orderBean.send_able == 1 && !cityDistribution);

        //确认自提
        setViewVisible(R.id.tv_order_confirm_selffetch,
                orderBean.status.equals("1.5") && ("自提".equals(sendType) ||
                        "到店核销使用".equals(sendType)) && permissions.orderManage);

        //确认收货
        boolean confirmReceive = orderBean.status.equals("2") && permissions.orderManage && !"9".equals(orderBean.type);
        // The receive button's label becomes the payment received text when pay_type is "3" and
        // the receipt text otherwise.
        TextView tvReceive = findViewById(R.id.tv_order_confirm_receive);


        if ("3".equals(orderBean.pay_type)) {
            //按支付类型修改按钮文字
            tvReceive.setText("确认收款");
        } else {
            tvReceive.setText("确认收货");
        }

        // Receive and the confirm use button set next split status "2" orders by type: types other
        // than "9" get receive and type "9" gets confirm use, with both needing orderManage.
        setViewVisible(R.id.tv_order_confirm_receive, confirmReceive);

        //确认使用
        setViewVisible(R.id.tv_order_confirm_use,
                orderBean.status.equals("2") && "9".equals(orderBean.type) && permissions.orderManage);

        //维权按钮
        TextView tvFeedback = findViewById(R.id.tv_order_refunding);
        // The refund button is touched only when it is found; it shows when any goods line has a
        // refund, and its text follows refundingAction.
        if(tvFeedback != null){
            setViewsVisible(orderRefund, tvFeedback);
            tvFeedback.setText(refundingAction ? "维权中" : "维权完成");
        }


        //所有按钮点击
        bindOperationButtons(orderBean, R.id.tv_order_remarks,
                R.id.tv_order_change_price, R.id.tv_order_confirm_pay,
                R.id.tv_order_confirm_send, R.id.tv_order_confirm_receive,
                R.id.tv_order_refunding, R.id.tv_order_confirm_selffetch,
                R.id.tv_order_confirm_use);
    }

    /**
     * 显示优惠明细
     */
    private void showExtraPricePackage(Map<String, String> extraPriceMap) {
        // Each map entry becomes one row: the key is turned into a label by getPriceTypeName,
        // where unknown keys give an empty label, and the value is always shown as a deduction.
        List<OrderDetailBean.OrderBean.ExtraPricePackageBean> packages = new ArrayList<>();
        if (extraPriceMap != null) {
            for (Map.Entry<String, String> entry : extraPriceMap.entrySet()) {
                OrderDetailBean.OrderBean.ExtraPricePackageBean bean = new OrderDetailBean.OrderBean.ExtraPricePackageBean();
                bean.name = getPriceTypeName(entry.getKey());
                String price = entry.getValue().toString();
                // A value containing "-" loses its first character, which strips a leading minus,
                // so "-2.00" and "2.00" both show -￥2.00. A null value throws at toString;
                // initData catches and logs exceptions from this method.
                if(price.indexOf("-") != -1){
                    price = price.substring(1);
                }
                bean.price = "-￥" + price;
                packages.add(bean);
            }

            // The adapter is set only when the map is non-null, and the rows follow the map's
            // iteration order.
            rvExtraPricePackage.setAdapter(new BaseQuickAdapter<OrderDetailBean.OrderBean.ExtraPricePackageBean, BaseViewHolder>(R.layout.layout_order_extra_price_pkg, packages) {
                @Override
                protected void convert(BaseViewHolder helper, OrderDetailBean.OrderBean.ExtraPricePackageBean item) {
                    helper.setText(R.id.tv_name, item.name)
                            .setText(R.id.tv_price, item.price);
                }
            });
        }

    }

    /**
     * Lists the goods still waiting to ship; the adapter's second flag is true for every order
     * type except "9". It needs orderBean from bindOrderDetail.
     */
    private void showGoodsWaitSend(OrderDetailBean orderDetail) {
        List<OrderListBean.ListBean.OrderGoodsBean> goodsWaitSend = orderDetail.goods_waits;
        rvOrderGoodsWaitSend.setAdapter(new OrderGoodsAdapter(goodsWaitSend, !"9".equals(orderBean.type),
                orderBean.type, orderDetail.order_goods_form_data));
    }

    /**
     * 显示配送包裹
     */
    private void showPackageSend(OrderDetailBean orderDetail) {
        // Builds one row per package, each with its own nested goods list; initData calls this
        // only when package_send is non-empty.
        List<OrderDetailBean.PackageSendBean> packageSends = orderDetail.package_send;

        BaseQuickAdapter adapter = new BaseQuickAdapter<OrderDetailBean.PackageSendBean, BaseViewHolder>(R.layout.item_order_detail_package, packageSends) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailBean.PackageSendBean item) {
                // The company and number rows are visible only when their text is non-empty; the
                // copy icon is registered as a child click so the adapter listener set below
                // receives it.
                helper.setText(R.id.tv_send_time, item.send_time)
                        .setText(R.id.tv_send_company, item.express_name)
                        .setText(R.id.tv_send_no, item.express_sn)
                        .setGone(R.id.rl_send_company, !StringUtils.isEmpty(item.express_name))
                        .setGone(R.id.rl_send_no, !StringUtils.isEmpty(item.express_sn))
                        .addOnClickListener(R.id.iv_sendno_copy);

                //已发货的
                RecyclerView rv = ((RecyclerView) helper.getView(R.id.rv_order_goods_sended));
                // Each package row nests an OrderGoodsAdapter over that package's goods with the
                // flag false, unlike the waiting goods list.
                rv.setAdapter(new OrderGoodsAdapter(item.order_goods,
                        false, orderBean.type, orderDetail.order_goods_form_data));
            }
        };

        // Child clicks are routed with the same packageSends list, so position maps back to the
        // tapped package.
        adapter.setOnItemChildClickListener((ada, view, position) -> onPackageChildClick(packageSends, ada, view, position));
        rvPackage.setAdapter(adapter);
    }

    /**
     * 自动发货
     */
    private void setupAutoDeliveryList() {
        //开启自动发货
        if (!"2".equals(orderBean.type)) {
            //非虚拟商品
            rvAutoDeliveryContent.setVisibility(View.GONE);
            return;
        }

        // Only type "2" orders reach here; other types hide the list and return above. The title
        // and the op area both open the content screen with the item's content.
        rvAutoDeliveryContent.setVisibility(View.VISIBLE);
        autoDeliveryAdapter = new BaseQuickAdapter<OrderDetailBean.OrderBean.AutoDeliveryContentBean,
                BaseViewHolder>(R.layout.item_order_detail_auto_delivery,
                orderBean.auto_delivery_content) {

            @Override
            protected void convert(BaseViewHolder helper,
                                   OrderDetailBean.OrderBean.AutoDeliveryContentBean item) {
                helper.setText(R.id.tv_title, item.title);
                helper.getView(R.id.ll_op).setOnClickListener(v -> onOpClick(item, v));
                helper.getView(R.id.tv_title).setOnClickListener(v -> onTitleClick(item, v));
            }

            // onOpClick and onTitleClick do the same thing, so either tap target opens the item's
            // content.
            private void onOpClick(OrderDetailBean.OrderBean.AutoDeliveryContentBean item, View v) {
                OrderAutoDeliveryContentActivity.start((Activity) mContext, item.content);
            }

            private void onTitleClick(OrderDetailBean.OrderBean.AutoDeliveryContentBean item, View v) {
                OrderAutoDeliveryContentActivity.start((Activity) mContext, item.content);
            }
        };
        autoDeliveryAdapter.notifyDataSetChanged();
        rvAutoDeliveryContent.setAdapter(autoDeliveryAdapter);
    }

    /**
     * Wires one click listener per id; each listener captures the passed order, so a reload's new
     * bind replaces them with listeners for the new order. Every id must resolve in the layout,
     * since findViewById is used without a check.
     */
    private void bindOperationButtons(OrderDetailBean.OrderBean orderBean, int... btnIds) {
        for (int resId : btnIds) {
            findViewById(resId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resId is the loop variable, a fresh effectively final value on each
                    // iteration, so each listener knows which button it serves.
                    switch (resId) {
                        case R.id.tv_order_remarks:
                            //备注
                            OrderRemarksActivity.openRemarks(mActivity, orderBean.id, itemPosition);
                            break;
                        case R.id.tv_order_change_price:
                            //预售不可改价
                            if("5".equals(orderBean.order_type)){
                                PromptManager.showNormalToast("预售商品不支持改价");
                                return;
                            }
                            OrderChangePriceActivity.start(mActivity, orderBean.id, itemPosition);
                            break;
                        case R.id.tv_order_confirm_pay:
                            // Confirm pay, receive and self-fetch share one dialog, with
                            // (confirmPay, selfFetchOrder) set to (true, false), (false, false)
                            // and (false, true) respectively.
                            showPayConfirmDialog(orderBean, true, false);
                            break;
                        case R.id.tv_order_refunding:
                            PromptManager.showHintDialog(mActivity,
                                    "维权订单处理,请登录PC端后台进行操作", null);
                            break;
                        case R.id.tv_order_confirm_send:
                            OrderSendActivity.openSend(mActivity, orderBean.id, itemPosition);
                            break;
                        case R.id.tv_order_confirm_receive:
                            showPayConfirmDialog(orderBean, false, false);
                            break;
                        case R.id.tv_order_confirm_selffetch:
                            showPayConfirmDialog(orderBean, false, true);
                            break;
                        case R.id.tv_order_confirm_use:
                            showConfirmUseDialog(orderBean);
                            break;
                    }
                }
            });
        }
    }

    private void showOrderFormData(OrderDetailBean orderDetail) {
        // Missing form data ends here and leaves the block as the layout set it. The title is set
        // before the content is checked, and the block becomes visible only for a non-empty
        // content list.
        if (orderDetail.order_form_data == null || "".equals(orderDetail)) {
            return;
        }

        tvOrderFormDataTitle.setText(orderDetail.order_form_data.form.name);
        List<OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean> entrys = orderDetail.order_form_data.content;
        if (entrys == null || "".equals(entrys)) {
            return;
        }

        if (orderDetail.order_form_data.content.size() > 0) {
            llOrderFormData.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        // Builds one row per form entry; convert first resets ll_img to gone and tv_value to
        // visible because rows are recycled and an image row may have swapped them.
        orderFormAdapter = new BaseQuickAdapter<OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean, BaseViewHolder>(R.layout.item_order_detail_form, orderDetail.order_form_data.content) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean item) {
                helper.setGone(R.id.ll_img, false);
                helper.setGone(R.id.tv_value, true);
                String value = "";
                // Formats each entry by type. Select and checkbox join values with trailing
                // spaces, so "A", "B" gives "A B ". Time and date ranges show two ends, so
                // "09:00", "18:00" gives "09:00 ~ 18:00". City joins parts with commas, images get
                // a nested grid, and any other type shows the first value.
                switch (item.type){
                    case "select":
                    case "checkbox":
                        if (item.value.size() > 0) {
                            for (int i = 0, n = item.value.size(); i < n; i++) {
                                value += item.value.get(i) + " ";
                            }
                            helper.setText(R.id.tv_value, value);
                        }
                        break;
                    case "timeRange":
                    case "dateRange":
                        // A non-empty range needs at least two values, since get(1) is read.
                        if (item.value.size() > 0)
                            helper.setText(R.id.tv_value, item.value.get(0) + " ~ " + item.value.get(1));
                        break;
                    case "image":
                        // Images replace the text view with a nested grid; each value is made
                        // absolute through MediaUtils before it is loaded.
                        if (item.value.size() > 0){
                            helper.setGone(R.id.ll_img, true);
                            helper.setGone(R.id.tv_value, false);
                            List<OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean> imageBeans = new ArrayList<>();
                            for (int i = 0, n = item.value.size(); i < n; i++) {
                                OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean orderFormDataImageBean = new OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean();
                                orderFormDataImageBean.img = MediaUtils.toAbsoluteUrl(item.value.get(i));
                                imageBeans.add(orderFormDataImageBean);
                            }
                            BaseQuickAdapter subAdapter = new BaseQuickAdapter<OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean, BaseViewHolder>(R.layout.item_order_detail_form_img, imageBeans) {
                                @Override
                                protected void convert(BaseViewHolder imgHelper, OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean imageBean) {
                                    ImageView imageView = imgHelper.getView(R.id.iv_img);
                                    ImageLoader.getInstance().load(MediaUtils.toAbsoluteUrl(imageBean.img)).with(mContext).into(imageView);
                                    imageView.setOnClickListener(v -> previewImages(item, v));
                                }

                                // The preview opens the full image list of this form entry, each
                                // converted to an absolute URL.
                                private void previewImages(OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean content, View v) {
                                    List<String> imgUrls = new ArrayList<>();
                                    for (String img : content.value) {
                                        imgUrls.add(MediaUtils.toAbsoluteUrl(img));
                                    }
                                    ImagePreviewActivity.start((Activity) mContext, imgUrls);
                                }
                            };

                            RecyclerView rvImgs = helper.getView(R.id.rv_imgs);
                            subAdapter.notifyDataSetChanged();
                            rvImgs.setAdapter(subAdapter);
                        }
                        break;
                    case "city":
                        if (item.value.size() > 0){
                            // City needs at least two values, and a third is appended when
                            // present: "P", "C", "D" gives "P,C,D" and "P", "C" gives "P,C".
                            value += item.value.get(0) + "," + item.value.get(1) + (item.value.size() > 2 ? "," + item.value.get(2) : "");
                            helper.setText(R.id.tv_value, value);
                        }

                        break;
                    default:
                        if (item.value.size() > 0){
                            helper.setText(R.id.tv_value, item.value.get(0));
                        }
                }
                helper.setText(R.id.tv_title, item.title);
            }
        };
        orderFormAdapter.notifyDataSetChanged();
        rvOrderFormData.setAdapter(orderFormAdapter);
    }


    /**
     * Varargs helper that applies the same VISIBLE or GONE to each view; it is used for the refund
     * button.
     */
    private void setViewsVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Password dialog for verifying the whole type "9" order; cancel closes it, and confirm goes
     * to writeOffOrder, which keeps the dialog open on failure.
     */
    private void showConfirmUseDialog(OrderDetailBean.OrderBean order) {
        View root = getLayoutInflater().inflate(R.layout.dialog_order_confirm_use, null);

        //操作
        TextView title = root.findViewById(R.id.title);
        TextView subTitle = root.findViewById(R.id.sub_title);
        EditText etMobile = root.findViewById(R.id.et_mobile);

        EditText etPassword = root.findViewById(R.id.et_password);

        TextView tvError = root.findViewById(R.id.iv_error);
        TextView tvErrorMsg = root.findViewById(R.id.tv_error);

        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> PromptManager.dismissViewDialog());
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> writeOffOrder(etPassword,
                tvError, tvErrorMsg, order, v));
        PromptManager.showViewDialog(mActivity, root);
    }

    /**
     * Same layout as showConfirmUseDialog, but confirm verifies the single code from the tapped
     * booking row through writeOffByCode.
     */
    private void showWriteOffDialog(String code) {
        View root = getLayoutInflater().inflate(R.layout.dialog_order_confirm_use, null);

        //操作
        TextView title = root.findViewById(R.id.title);
        TextView subTitle = root.findViewById(R.id.sub_title);
        EditText etMobile = root.findViewById(R.id.et_mobile);

        EditText etPassword = root.findViewById(R.id.et_password);

        TextView tvError = root.findViewById(R.id.iv_error);
        TextView tvErrorMsg = root.findViewById(R.id.tv_error);

        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> PromptManager.dismissViewDialog());
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> writeOffByCode(etPassword,
                tvError, tvErrorMsg, code, v));
        PromptManager.showViewDialog(mActivity, root);
    }

    /**
     * 显示确认收款/收获/自提dialog
     *
     * @param confirmPay     true = 确认收款
     * @param selfFetchOrder true = 自提
     */
    private void showPayConfirmDialog(OrderDetailBean.OrderBean order, boolean confirmPay, boolean selfFetchOrder) {
        // Payment confirmation keeps the layout's own title; self-fetch shows the mobile field
        // with its own texts, and receipt gets its own texts.
        View root = getLayoutInflater().inflate(R.layout.dialog_order_pay_confirm, null);

        //操作
        TextView title = root.findViewById(R.id.title);
        TextView subTitle = root.findViewById(R.id.sub_title);
        EditText etMobile = root.findViewById(R.id.et_mobile);
        if(selfFetchOrder){
            etMobile.setVisibility(View.VISIBLE);
            title.setText("手动确认自提");
            subTitle.setText("确保买家已经付款，并且与买家协商完毕\n确认自提");
        }else if(!confirmPay){
            title.setText("手动确认收货");
            subTitle.setText("确保买家已经收到您的商品，并且与买家\n协商完毕提前确认收货");
        }


        EditText etPassword = root.findViewById(R.id.et_password);

        TextView tvError = root.findViewById(R.id.iv_error);
        TextView tvErrorMsg = root.findViewById(R.id.tv_error);

        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> PromptManager.dismissViewDialog());
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirmOrderAction(etMobile,
                selfFetchOrder, etPassword, tvError, tvErrorMsg,
                order, confirmPay, v));
        PromptManager.showViewDialog(mActivity, root);
    }

    /**
     * The extras keys "order_id" and "item_position" must match what findViews reads; the position
     * travels on to child screens and events.
     */
    public static void start(Context context, String orderId, int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("item_position", position);
        context.startActivity(intent);
    }

    /**
     * Maps an extra_price_package key to its display label; an unknown key gives an empty label
     * rather than the key itself.
     */
    public String getPriceTypeName(String key) {
        String priceTypeName = "";
        switch (key) {
            case "removezero_price":
                priceTypeName = "抹零";
                break;
            case "coupon":
                priceTypeName = "优惠券";
                break;
            case "credit":
                priceTypeName = "积分抵扣";
                break;
            case "help_discount":
                priceTypeName = "好友助力";
                break;
            case "groups":
                priceTypeName = "拼团";
                break;
            case "commission_self_money":
                priceTypeName = "自购优惠";
                break;
            case "balance":
                priceTypeName = "余额抵扣";
                break;
            case "presell":
                priceTypeName = "定金抵扣";
                break;
            case "member_price":
                priceTypeName = "会员价";
                break;
            case "full":
                priceTypeName = "满额立减";
                break;
            case "limited":
                priceTypeName = "限时购";
                break;
            case "discount":
                priceTypeName = "折扣";
                break;
            case "member_card_price":
                priceTypeName = "会员卡";
                break;
            case "commission_goods_price":
                priceTypeName = "分销商折扣";
                break;
            case "groups_head":
                priceTypeName = "团长优惠";
                break;
            case "seckill":
                priceTypeName = "秒杀";
                break;
            case "member_discount":
                priceTypeName = "会员折扣";
                break;
        }
        return priceTypeName;
    }


    @OnClick(R.id.iv_orderno_copy)
    void handleCopyOrderNo(View v) {
        // Copies the number as displayed, so before the first load it copies whatever text the
        // layout holds; empty text gives a toast instead.
        String orderNo = tvOrderNo.getText().toString();
        if (MyStringUtils.isEmpty(orderNo)) {
            PromptManager.showSuccessToast("订单编号为空");
            return;
        }
        CommentUtils.copyToClipboard(mActivity, orderNo);
    }

    @OnClick(R.id.iv_taker_address_copy)
    void handleCopyTakerAddress(View v) {
        // Builds three lines, recipient, address and mobile, from the displayed texts and
        // separates them with CRLF.
        String copyText = "收件人：" + tvOrderTakerName.getText().toString() + "\r\n";
        copyText += "收货地址：" + tvOrderTakerAddress.getText().toString() + "\r\n";
        copyText += "手机号码：" + tvOrderTakerMobile.getText().toString();
        CommentUtils.copyToClipboard(mActivity, copyText);
    }

    /**
     * Reloads the detail whenever an OrderDeleteItemEvent is delivered on the main thread; the
     * success handlers of this screen's own dialogs post that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderStatusChange(OrderDeleteItemEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePriceChangeEvent(OrderListItemChangeEvent event){
        // An event with itemPos -1 is ignored; any other position triggers a reload, whichever
        // order it refers to.
        if (event.itemPos != -1) {
            //刷新订单详情
            initData();
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        // Shows the loading dialog, fetches the detail on io and handles the result on the main
        // thread; rlRoot becomes visible only at the end of onSuccess.
        PromptManager.showLoadingDialog(mActivity);
        OrderServiceApi.getOrderDetail(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<OrderDetailBean>() {
            @Override
            public void onSuccess(OrderDetailBean orderDetail) {
                PromptManager.dismissLoadingDialog();
                // bookingData and bookings must be stored before bindOrderDetail, whose booking
                // adapter and booking data click read them.
                bookingData = orderDetail.booking_data;

                bookings = orderDetail.booking;
                // bindOrderDetail must come before the calls below because it sets orderBean,
                // which they read.
                bindOrderDetail(orderDetail);
                //自动发货数据
                setupAutoDeliveryList();

                //自定义表单数据
                showOrderFormData(orderDetail);

                //佣金数据
                showCommissionInfo(orderDetail.commission);

                //快递包裹
                List<OrderDetailBean.PackageSendBean> packages = orderDetail.package_send;
                // The package and waiting goods sections are bound only when their lists are
                // non-empty.
                if (packages != null && packages.size() > 0) {
                    showPackageSend(orderDetail);
                }

                //待发货商品
                List<OrderListBean.ListBean.OrderGoodsBean> goodList = orderDetail.goods_waits;
                if (goodList != null && goodList.size() > 0) {
                    showGoodsWaitSend(orderDetail);
                }

                //子订单的其他支付明细包裹
                Map<String, String> extraPriceMap = orderDetail.order.extra_price_package;
                // The discount rows are wrapped in try/catch, so an exception there is logged and
                // does not stop rlRoot from being shown.
                if (extraPriceMap != null) {
                    try {
                        showExtraPricePackage(extraPriceMap);
                    }catch (Exception e){
                        LogUtils.e(mActivity.getPackageName(), e.getMessage());
                    }
                }
                rlRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void findViews() {
        // Reads the extras written by start; a missing position defaults to -1.
        orderId = getIntent().getStringExtra("order_id");
        itemPosition = getIntent().getIntExtra("item_position", -1);
        // The badge view is created here and attached to the remarks button later, in
        // bindOrderDetail.
        badgeView = new QBadgeView(mActivity);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        badgeView.setBadgeBackgroundColor(ContextCompat.getColor(mActivity, R.color.d4));
        badgeView.setShowShadow(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String getTitleText() {
        return "订单详情";
    }
}
