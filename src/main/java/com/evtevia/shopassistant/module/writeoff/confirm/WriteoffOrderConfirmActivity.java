/*
 * Shows an order fetched by its finish code and lets the user confirm it, which completes the
 * order on the server. start() passes the code as the finish_code extra. initData() reads the
 * code, fetches an OrderConfirmBean and keeps it with its id. On success it fills the screen
 * through showOrderInfo, showOrderGoods and showExtraPricePackages, then reveals rlRoot. submit()
 * later reads the stored orderConfirm, orderId and finishCode. Orders of type "9" take their own
 * path throughout: address and booking details instead of a dispatch price, different goods rows,
 * and a different completion request.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.writeoff.OrderConfirmBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingErrorBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingInfoBean;
import com.evtevia.shopassistant.event.WriteoffSuccessEvent;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.OrderUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteoffOrderConfirmActivity extends BaseActivity {
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_change_price)
    TextView tvChangePrice;
    @BindView(R.id.tv_dispatch_price)
    TextView tvDispatchPrice;
    @BindView(R.id.tv_order_allprice)
    TextView tvOrderAllprice;
    @BindView(R.id.tv_order_buyer_mobile)
    TextView tvOrderBuyerMobile;
    @BindView(R.id.tv_order_buyer_name)
    TextView tvOrderBuyerName;
    @BindView(R.id.tv_order_buyer_remark)
    TextView tvOrderBuyerRemark;
    @BindView(R.id.tv_order_send_time)
    TextView tvOrderBuyerSendTime;
    @BindView(R.id.tv_order_from)
    TextView tvOrderFrom;
    @BindView(R.id.tv_order_code)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_payprice)
    TextView tvOrderPayPrice;
    @BindView(R.id.tv_order_pay_time)
    TextView tvOrderPayTime;
    @BindView(R.id.tv_order_pay_type)
    TextView tvOrderPayType;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_submit)
    EnableButton tvSubmit;
    @BindView(R.id.tv_working_time)
    TextView tvWorkingTime;
    /**
     * Read from the finish_code extra in initData and sent, together with orderId, in both
     * completion requests made by submit().
     */
    private String finishCode;
    /**
     * Taken from the id of the fetched order; submit() passes it alongside finishCode.
     */
    private String orderId;
    /**
     * Null until the fetch succeeds. showOrderInfo, the goods rows and submit() all read its type,
     * and showOrderInfo writes "-" into its empty status and source texts.
     */
    private OrderConfirmBean orderConfirm;
    /**
     * Rebuilt from booking_info.data_form each time showOrderInfo runs for a type "9" order, with
     * one entry per array element.
     */
    private List<WriteoffBookingInfoBean> bookingInfos;
    protected BaseQuickAdapter<WriteoffBookingInfoBean, BaseViewHolder> bookingInfoAdapter;
    /**
     * Not bound by annotation: findViews looks it up by recycler_list, and it shows the booking
     * info rows.
     */
    protected RecyclerView recyclerView;
    @BindView(R.id.rl_change_price)
    RelativeLayout rlChangePrice;
    @BindView(R.id.rl_dispatch_price)
    RelativeLayout rlDispatchPrice;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rv_extra_price_package)
    RecyclerView rvExtraPricePackage;
    @BindView(R.id.rv_goods)
    RecyclerView rvOrderGoods;
    @BindView(R.id.iv_order_pay_type)
    ImageView ivOrderPayType;
    @BindView(R.id.iv_order_from)
    ImageView ivOrderSource;
    @BindView(R.id.iftv_icon)
    TextView ivtvIcon;
    @BindView(R.id.ll_address_info)
    LinearLayout llAddressInfo;
    @BindView(R.id.ll_booking_info)
    LinearLayout llBookingInfo;
    @BindView(R.id.ll_pay_time)
    LinearLayout llPayTime;

    /**
     * The layout returned here must hold every view ID the binding class looks up, plus
     * recycler_list for findViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void findViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
    }

    @Override
    protected String getTitleText() {
        return "确认订单";
    }

    /**
     * Launches this screen; the extra key must match the one initData reads.
     */
    public static void start(Context context, String finishCode) {
        Intent starter = new Intent(context, WriteoffOrderConfirmActivity.class);
        starter.putExtra("finish_code", finishCode);
        context.startActivity(starter);
    }

    @Override
    protected void initData() throws NullPointerException {
        // With no intent there is no finish code, so no request is made.
        if (getIntent() == null) {
            return;
        }
        this.finishCode = getIntent().getStringExtra("finish_code");
        // The loading dialog is dismissed in onSuccess; on error the activity finishes instead.
        PromptManager.showLoadingDialog(this.mActivity);
        WriteoffServiceApi.getOrderFinishInfo(this.finishCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<OrderConfirmBean>() {
            // Lets the base observer report the error, then closes the screen because there is no
            // order to show.
            @Override
            public void showErrorMessage(OrderConfirmBean data) {
                super.showErrorMessage(data);
                WriteoffOrderConfirmActivity.this.finish();
            }

            @Override
            public void onSuccess(OrderConfirmBean orderConfirmBean) {
                PromptManager.dismissLoadingDialog();
                // Both fields are set before showOrderInfo runs, because it and the goods adapter
                // read orderConfirm, and submit() uses both later.
                WriteoffOrderConfirmActivity.this.orderId = orderConfirmBean.id;
                WriteoffOrderConfirmActivity.this.orderConfirm = orderConfirmBean;
                WriteoffOrderConfirmActivity.this.showOrderInfo();
                WriteoffOrderConfirmActivity.this.showOrderGoods(orderConfirmBean.order_goods);
                WriteoffOrderConfirmActivity.this.showExtraPricePackages(orderConfirmBean.extra_price_package);
                // rlRoot is made visible here, after every section has been filled.
                WriteoffOrderConfirmActivity.this.rlRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showOrderInfo() {
        // The submit button is made visible here, after orderConfirm and orderId have been set.
        this.tvSubmit.setVisibility(View.VISIBLE);
        this.tvOrderNo.setText(this.orderConfirm.order_no);
        // A null or empty status text is replaced by "-" on the bean itself, so the row shows "-"
        // instead of nothing.
        if (TextUtils.isEmpty(this.orderConfirm.status_text)) {
            this.orderConfirm.status_text = "-";
        }
        this.tvOrderStatus.setText(this.orderConfirm.status_text);
        // The source text gets the same default here, but it is only put on screen further down,
        // after the type block.
        if (TextUtils.isEmpty(this.orderConfirm.create_from_text)) {
            this.orderConfirm.create_from_text = "-";
        }
        this.tvOrderType.setText(this.orderConfirm.type_text);
        // Type "9" orders get the other button text, the address block and possibly the booking
        // block. Other types get the dispatch price row at the end instead.
        if ("9".equals(this.orderConfirm.type)) {
            this.tvSubmit.setText("确认到店");
            this.llAddressInfo.setVisibility(View.VISIBLE);
            // The four address parts are joined with no separator.
            this.tvAddressDetail.setText(this.orderConfirm.address_info.province + this.orderConfirm.address_info.city + this.orderConfirm.address_info.area + this.orderConfirm.address_info.detail);
            // Without a store name, the icon, name and working-time views are all hidden.
            if (this.orderConfirm.address_info.name == null || this.orderConfirm.address_info.name.length() <= 0) {
                this.ivtvIcon.setVisibility(View.GONE);
                this.tvAddressName.setVisibility(View.GONE);
                this.tvWorkingTime.setVisibility(View.GONE);
            } else {
                this.tvAddressName.setText(this.orderConfirm.address_info.name);
                this.tvWorkingTime.setText("营业时间：" + this.orderConfirm.address_info.opening_day_text);
            }
            // Booking rows are built only when data_form is non-empty. The adapter is attached
            // only when the parsed array has at least one element.
            if (this.orderConfirm.booking_info.data_form.length() > 0) {
                this.bookingInfos = new ArrayList();
                // data_form holds a quoted JSON array whose inner quotes are escaped
                String bookingInfo = this.orderConfirm.booking_info.data_form;
                // Read as a JSON string, its escapes are undone. Example: "[{\"title\":\"a\"}]"
                // becomes [{"title":"a"}].
                String result = new JsonParser().parse(bookingInfo).getAsString();
                // The unescaped text is parsed a second time, now as the array itself.
                JsonArray jsonArray = new JsonParser().parse(result).getAsJsonArray();
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        WriteoffBookingInfoBean bookingInfoBean = new WriteoffBookingInfoBean();
                        // Each element must have string title and value members. Both pass through
                        // decodeUnicode in case they still hold literal backslash-u escapes.
                        bookingInfoBean.title = decodeUnicode(jsonArray.get(i).getAsJsonObject().get("title").getAsString());
                        bookingInfoBean.value = decodeUnicode(jsonArray.get(i).getAsJsonObject().get("value").getAsString());
                        this.bookingInfos.add(bookingInfoBean);
                    }
                    (bookingInfoAdapter = new BaseQuickAdapter<WriteoffBookingInfoBean, BaseViewHolder>(R.layout.item_booking_info) {
                        @Override
                        protected void convert(BaseViewHolder helper, WriteoffBookingInfoBean item) {
                            helper.setText(R.id.tv_title, item.title).setText(R.id.tv_value, item.value);
                        }
                    }).setEnableLoadMore(false);
                    // The adapter gets the list and is then attached to recyclerView, after which
                    // llBookingInfo is shown.
                    bookingInfoAdapter.setNewData(bookingInfos);
                    bookingInfoAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(bookingInfoAdapter);
                    this.llBookingInfo.setVisibility(View.VISIBLE);
                }
            }
        }
        this.tvOrderFrom.setText(this.orderConfirm.create_from_text);
        // create_from is turned into a string for the icon lookup. A result of 0 means no icon,
        // and the image view is hidden.
        int orderSourceImage = OrderUtils.getChannelIcon(String.valueOf(this.orderConfirm.create_from));
        if (orderSourceImage != 0) {
            this.ivOrderSource.setImageResource(orderSourceImage);
        } else {
            this.ivOrderSource.setVisibility(View.GONE);
        }
        // Unlike the source icon, the pay-type icon is also made visible explicitly when one is
        // found.
        int orderPayTypeImage = OrderUtils.getPayTypeIcon(this.orderConfirm.pay_type);
        if (orderPayTypeImage != 0) {
            this.ivOrderPayType.setImageResource(orderPayTypeImage);
            this.ivOrderPayType.setVisibility(View.VISIBLE);
        } else {
            this.ivOrderPayType.setVisibility(View.GONE);
        }
        this.tvOrderPayType.setText(this.orderConfirm.pay_type_text);
        this.tvOrderTime.setText(this.orderConfirm.create_time);
        this.tvOrderPayTime.setText(this.orderConfirm.pay_time);
        // The pay-time row is shown for every status except "0"; the pay time text is set above
        // either way.
        if (!"0".equals(this.orderConfirm.status)) {
            this.llPayTime.setVisibility(View.VISIBLE);
        }
        this.tvOrderAllprice.setText("¥" + this.orderConfirm.goods_price);
        this.tvOrderPayPrice.setText("¥" + this.orderConfirm.pay_price);
        // A missing or unparsable change price counts as 0 and hides the row. For "-3.5" the row
        // shows "-￥3.5". For "2" it shows "￥2.0", because the float is printed after Math.abs.
        float changePrice = MyStringUtils.parseFloatOrZero(this.orderConfirm.change_price);
        this.rlChangePrice.setVisibility(changePrice == 0.0f ? View.GONE : View.VISIBLE);
        this.tvChangePrice.setText((changePrice > 0.0f ? "￥" : "-￥") + Math.abs(changePrice));
        this.tvOrderBuyerName.setText(this.orderConfirm.member_nickname);
        this.tvOrderBuyerMobile.setText(this.orderConfirm.buyer_mobile);
        this.tvOrderBuyerRemark.setText(this.orderConfirm.remark_buyer);
        // A null expected time hides the row. Dispatch type "3" gets one label, and every other
        // dispatch type gets the other.
        if (this.orderConfirm.expect_send_time != null) {
            String sendTime = "";
            if ("3".equals(this.orderConfirm.dispatch_type)) {
                sendTime = sendTime + "配送时间：";
            } else {
                sendTime = sendTime + "自提时间：";
            }
            this.tvOrderBuyerSendTime.setText(sendTime + this.orderConfirm.expect_send_time);
        } else {
            this.tvOrderBuyerSendTime.setVisibility(View.GONE);
        }
        // The dispatch price row is shown only for orders whose type is not "9".
        if (!"9".equals(this.orderConfirm.type)) {
            this.rlDispatchPrice.setVisibility(View.VISIBLE);
            this.tvDispatchPrice.setText("¥" + this.orderConfirm.dispatch_price);
        }
    }

    /**
     * Does nothing when the list is null, leaving rvOrderGoods without an adapter.
     */
    private void showOrderGoods(final List<OrderConfirmBean.OrderGoodsBean> orderGoods) {
        if (orderGoods != null) {
            this.rvOrderGoods.setAdapter(new BaseQuickAdapter<OrderConfirmBean.OrderGoodsBean, BaseViewHolder>(R.layout.item_order_goods, orderGoods) {
                // Margins depend on position: the first row gets a 10dp top margin and the last
                // row a 10dp bottom margin, with 15dp everywhere else. With a single row, both
                // margins are 10dp.
                @Override
                protected void convert(BaseViewHolder helper, OrderConfirmBean.OrderGoodsBean item) {
                    ((RecyclerView.LayoutParams) helper.getView(R.id.rl_item).getLayoutParams()).topMargin = helper.getAdapterPosition() == 0 ? ConvertUtils.dp2px(10.0f) : ConvertUtils.dp2px(15.0f);
                    ((RecyclerView.LayoutParams) helper.getView(R.id.rl_item).getLayoutParams()).bottomMargin = helper.getAdapterPosition() == getItemCount() + (-1) ? ConvertUtils.dp2px(10.0f) : ConvertUtils.dp2px(15.0f);
                    helper.setText(R.id.tv_goods_name, item.title).setText(R.id.tv_goods_category, item.option_title).setText(R.id.tv_goods_num, "×" + item.total).setText(R.id.tv_goods_price, "¥" + item.price_unit);
                    // The thumbnail is loaded through the shared ImageLoader using the adapter's
                    // context.
                    ImageLoader.getInstance().createOptions(item.thumb).with(this.mContext).into(helper.getView(R.id.iv_goods));
                    // For type "9" orders, count and price are hidden. The booking spec, when
                    // present, replaces the category text, and option_title fills the booking time
                    // row. The return skips the plain option row below.
                    if ("9".equals(WriteoffOrderConfirmActivity.this.orderConfirm.type)) {
                        helper.setGone(R.id.tv_goods_num, false).setGone(R.id.tv_goods_price, false);
                        if (item.booking_option_title != null && item.booking_option_title.length() > 0) {
                            helper.setGone(R.id.ll_goods_option_1, true).setText(R.id.tv_goods_category, "预约规格：" + item.booking_option_title);
                        }
                        helper.setGone(R.id.ll_goods_option_9, true).setText(R.id.tv_goods_bookingtime, item.option_title);
                        return;
                    }
                    helper.setGone(R.id.ll_goods_option_1, true);
                }
            });
        }
    }

    /**
     * Turns each map entry into one discount row, named by getDiscountName and priced as a
     * negative amount. Rows follow the map's iteration order. A null map leaves
     * rvExtraPricePackage without an adapter.
     */
    private void showExtraPricePackages(Map<String, String> extraPricePackage) {
        List<OrderDetailBean.OrderBean.ExtraPricePackageBean> pkgs = new ArrayList<>();
        if (extraPricePackage != null) {
            for (Map.Entry<String, String> entry : extraPricePackage.entrySet()) {
                OrderDetailBean.OrderBean.ExtraPricePackageBean bean = new OrderDetailBean.OrderBean.ExtraPricePackageBean();
                bean.name = getDiscountName(entry.getKey());
                String temp = entry.getValue().toString();
                // When the value contains "-", its first character is dropped. So "-5.00" becomes
                // "5.00" and then "-￥5.00", and "5.00" also ends as "-￥5.00".
                if (temp.indexOf("-") != -1) {
                    temp = temp.substring(1);
                }
                bean.price = "-￥" + temp;
                pkgs.add(bean);
            }
            this.rvExtraPricePackage.setAdapter(new BaseQuickAdapter<OrderDetailBean.OrderBean.ExtraPricePackageBean, BaseViewHolder>(R.layout.layout_order_extra_price_pkg, pkgs) {
                @Override
                protected void convert(BaseViewHolder helper, OrderDetailBean.OrderBean.ExtraPricePackageBean item) {
                    helper.setText(R.id.tv_name, item.name).setText(R.id.tv_price, item.price);
                }
            });
        }
    }

    /**
     * Maps a discount key to its display label. Any key not listed returns an empty string, so
     * that row shows no name.
     */
    public String getDiscountName(String key) {
        switch (key) {
            case "credit":
                return "积分抵扣";
            case "balance":
                return "余额抵扣";
            case "member_price":
                return "会员价";
            case "full":
                return "满额立减";
            case "coupon":
                return "优惠券";
            case "limited":
                return "限时购";
            case "discount":
                return "折扣";
            case "member_card_price":
                return "会员卡";
            case "groups":
                return "拼团";
            case "removezero_price":
                return "抹零";
            case "commission_goods_price":
                return "分销商折扣";
            case "commission_self_money":
                return "自购优惠";
            case "groups_head":
                return "团长优惠";
            case "seckill":
                return "秒杀";
            case "member_discount":
                return "会员折扣";
            case "presell":
                return "定金抵扣";
            case "help_discount":
                return "好友助力";
            default:
                return "";
        }
    }

    // Turns literal unicode escape sequences into characters; returns the input unchanged on malformed hex
    public String decodeUnicode(String s) {
        String uniStr = s;
        String[] strs = uniStr.split("\\\\u");
        StringBuilder unicode = new StringBuilder(strs[0]);
        try {
            for (int i = 1; i < strs.length; i++) {
                String code = strs[i];
                // Only the first four characters after each escape are read as hex; anything after
                // them is copied as is.
                unicode.append((char) Integer.parseInt(code.substring(0, 4), 16));
                if (code.length() > 4) {
                    unicode.append(code.substring(4, code.length()));
                }
            }
            return unicode.toString();
        } catch (NumberFormatException e) {
            return uniStr;
        }
    }

    @OnClick(R.id.tv_submit)
    void submit(View view) {
        PromptManager.showLoadingDialog(this.mActivity);
        // The request depends on the order type. Type "9" uses finishBookingMobile, whose error
        // data opens WriteoffBookingErrorActivity with its status and description. Every other
        // type uses finishOrderVerify.
        if ("9".equals(this.orderConfirm.type)) {
            WriteoffServiceApi.finishBookingMobile(this.finishCode, this.orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<WriteoffBookingErrorBean>() {
                @Override
                public void showErrorMessage(WriteoffBookingErrorBean data) {
                    WriteoffBookingErrorActivity.start(WriteoffOrderConfirmActivity.this.mActivity, data.status, data.description);
                    // The screen closes right after handing off to the error screen.
                    WriteoffOrderConfirmActivity.this.finish();
                }

                @Override
                public void onSuccess(WriteoffBookingErrorBean bean) {
                    PromptManager.dismissLoadingDialog();
                    PromptManager.showInfoToast("核销成功");
                    // WriteoffSuccessEvent is posted before finishing, so subscribers on the event
                    // bus hear of the completion.
                    WriteoffOrderConfirmActivity.this.eventBus.post(new WriteoffSuccessEvent());
                    WriteoffOrderConfirmActivity.this.finish();
                }
            });
        } else {
            // Only onSuccess is overridden here, so failures are handled entirely by
            // SimpleNetObserver's own behaviour.
            WriteoffServiceApi.finishOrderVerify(this.finishCode, this.orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse bean) {
                    PromptManager.dismissLoadingDialog();
                    PromptManager.showInfoToast("提货成功");
                    WriteoffOrderConfirmActivity.this.eventBus.post(new WriteoffSuccessEvent());
                    WriteoffOrderConfirmActivity.this.finish();
                }
            });
        }
    }
}
