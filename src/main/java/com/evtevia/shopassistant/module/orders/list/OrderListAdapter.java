/*
 * Binds each order card in the list: header fields, goods count, pay-type icon, distribution
 * label, store and merchant rows, NZD total, and a nested goods list. Which action buttons show is
 * decided per order from its status, type and delivery strings, combined with permission flags
 * read from SpManager once when the adapter is created. Button taps are registered as child clicks
 * for the hosting screen to handle. Tapping any goods row opens the order detail for the card's
 * position. Each holder owns one badge that shows the remark count.
 */
package com.evtevia.shopassistant.module.orders.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.OrderUtils;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.Locale;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 订单的列表信息
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.ListBean, OrderListAdapter.OrderHolder> {

    /**
     * Both values are read once when the adapter is constructed, so permission changes need a new
     * adapter. permission must be non-null, because convert reads its fields directly.
     */
    private boolean managePermission = SpManager.isStore();
    private PowerBean.PremsBean permission = SpManager.getPowerPerms();

    public OrderListAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(final OrderHolder helper, final OrderListBean.ListBean item) {
        OrderListBean.ListBean.MerchBean merchBean = item.merch;
        // Orders with a merchant hide the change-price button and show the merchant rows.
        boolean merchFlag = merchBean != null;

        //显示订单备注
        helper.setGone(R.id.tv_order_remarks, permission.orderManage);
        // The badge is rebound to the remark view on each bind, with its number from remark_num
        // parsed by MyStringUtils.parseIntOrZero.
        helper.remarkBadge.bindTarget(helper.getView(R.id.tv_order_remarks))
                .setBadgeNumber(MyStringUtils.parseIntOrZero(item.remark_num));
        //确认改价
        helper.setGone(R.id.tv_order_change_price,
                item.status.equals("0") &&
                        (managePermission ? permission.orderManage : permission.orderChangeprice)
                        && !merchFlag);
        //确认付款
        helper.setGone(R.id.tv_order_confirm_pay, item.status.equals("0") && permission.orderManage);
        //确认发货
        String dispatchText;
        // For type "2", auto_delivery "1" gives automatic delivery, "2" gives manual delivery, and
        // anything else gives in-store redemption. Other types use dispatch_type_text. The result
        // only feeds the self-fetch check.
        if (!"2".equals(item.type)) {
            dispatchText = item.dispatch_type_text;
        } else if ("1".equals(item.auto_delivery)) {
            dispatchText = "自动发货";
        } else if ("2".equals(item.auto_delivery)) {
            dispatchText = "手动发货";
        } else {
            dispatchText = "到店核销使用";
        }
        // Marks sendable city-delivery orders (dispatch_type "3", status "1",
        // city_distribution_status "1"), which hide the send button. item.status must be non-null
        // for equals.
        boolean sendAbleNormalFlag = item.send_able == 1
                && "3".equals(item.dispatch_type)
                && item.status.equals("1")
                && "1".equals(item.city_distribution_status);

        // For example, send_able 1, dispatch_type "3", status "1" and city_distribution_status "1"
        // hide the button. The same order with city_distribution_status "0" shows it, given the
        // permission and a groups_success of "1" or null. Store accounts need orderManage; others
        // need orderChangeprice.
        helper.setGone(R.id.tv_order_confirm_send,
                (managePermission ? permission.orderManage : permission.orderChangeprice)
                        && ("1".equals(item.groups_success) || item.groups_success == null)
                        && item.send_able == 1 && !sendAbleNormalFlag);

        //确认自提
        helper.setGone(R.id.tv_order_confirm_selffetch, item.status.equals("1.5") &&
                ("自提".equals(dispatchText) || "到店核销使用".equals(dispatchText)) &&
                permission.orderManage);
        //确认收货
        boolean is_show_confirm_goods = (item.status.equals("2") && permission.orderManage) //状态确定&&权限确定
                && !"9".equals(item.type); //非预约订单
        // Receipt confirmation needs status "2" and orderManage, and excludes booking orders (type
        // "9"). Those get the confirm-use button instead. pay_type "3" changes the label to
        // confirming payment.
        TextView tvConfirmGoods = helper.getView(R.id.tv_order_confirm_receive);

        if ("3".equals(item.pay_type)) {
            tvConfirmGoods.setText("确认收款");
        } else {
            tvConfirmGoods.setText("确认收货");
        }
        helper.setGone(R.id.tv_order_confirm_receive, is_show_confirm_goods);

        //确认消费
        helper.setGone(R.id.tv_order_confirm_use, item.status.equals("2") && "9".equals(item.type) && permission.orderManage);
        //维权中
        helper.setGone(R.id.tv_order_refunding, item.isRefund() && permission.orderManage);
        // Visibility follows isRefund(), while the label depends on is_refund: "1" reads as in
        // progress and anything else as completed.
        helper.setText(R.id.tv_order_refunding, "1".equals(item.is_refund) ? "维权中" : "维权完成");

        //计算总的
        int totalGoodsNum = 0;
        // Sums quantities across all goods. For example, totals 2 and 3 give "共5件商品". A null list
        // gives 0.
        if (item.order_goods != null) {
            for (OrderListBean.ListBean.OrderGoodsBean goodsBean : item.order_goods) {
                totalGoodsNum += goodsBean.total;
            }
        }
        //填充数据
        helper.setText(R.id.tv_order_no, item.order_no)
                .setText(R.id.tv_order_date, item.create_time)
                .setText(R.id.tv_buyer_name, item.member_nickname)
                .setText(R.id.tv_send_type, item.dispatch_type_text)
                .setText(R.id.tv_order_goods_num, String.format(Locale.CHINA, "共%d件商品", totalGoodsNum))
                .setText(R.id.tv_order_price, String.format(Locale.CHINA, "¥%s", item.pay_price))
                .setText(R.id.tv_freight, String.format(Locale.CHINA, "(含运费¥%s)", item.dispatch_price))
                .addOnClickListener(R.id.tv_order_remarks)
                .addOnClickListener(R.id.tv_order_change_price)
                .addOnClickListener(R.id.tv_order_confirm_receive)
                .addOnClickListener(R.id.tv_order_confirm_send)
                .addOnClickListener(R.id.tv_order_confirm_use)
                .addOnClickListener(R.id.tv_order_confirm_selffetch)
                .addOnClickListener(R.id.tv_order_confirm_pay)
                .addOnClickListener(R.id.tv_order_refunding);

        ImageView iconPayType = helper.getView(R.id.iv_pay_type);
        int payTypeIcon = OrderUtils.getPayTypeIcon(item.pay_type);
        // A zero icon resource means no icon for this pay type, so the view is hidden.
        if (payTypeIcon != 0) {
            iconPayType.setImageResource(payTypeIcon);
            iconPayType.setVisibility(View.VISIBLE);
        } else {
            iconPayType.setVisibility(View.GONE);
        }
        TextView tvOrderType = helper.getView(R.id.tv_order_type);

        // A commission above zero marks a distribution order in blue. Otherwise it is labelled
        // ordinary, in grey.
        if (MyStringUtils.parseFloatOrZero(item.commission) > 0) {
            tvOrderType.setText("分销订单");
            CommentUtils.setViewColor(tvOrderType, "#5288F3");
        } else {
            tvOrderType.setText("普通订单");
            CommentUtils.setViewColor(tvOrderType, "#9DA3AE");
        }

        TextView orderStore = helper.getView(R.id.tv_order_store);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric store_id. The
        // store row shows only for ids above zero.
        if (Integer.parseInt(item.store_id) > 0) {
            orderStore.setVisibility(View.VISIBLE);
            orderStore.setText("下单门店：" + item.store_name);
        } else {
            orderStore.setVisibility(View.GONE);
        }

        TextView merchView = helper.getView(R.id.tv_order_merch);
        // The merchant label and the merchant row share merchFlag, so they show or hide together.
        merchView.setVisibility(merchFlag ? View.VISIBLE : View.GONE);
        helper.getView(R.id.rl_merch).setVisibility(merchFlag ? View.VISIBLE : View.GONE);
        if (merchFlag) {
            TextView merchNameTv = helper.getView(R.id.tv_merch_name);
            merchNameTv.setText(merchBean.name);
        }

        // NZD订单需展示总金额
        boolean is_nzd = item.NZD_price != null && item.NZD_price > 0;
        // The NZD row shows only when NZD_price is non-null and positive.
        RelativeLayout nzdPriceRl = helper.getView(R.id.rl_nzd);
        nzdPriceRl.setVisibility(is_nzd ? View.VISIBLE : View.GONE);
        if (is_nzd) {
            TextView priceTv = helper.getView(R.id.tv_nzd_price);
            priceTv.setText("NZD $" + item.NZD_price.toString());
        }

        RecyclerView goodsRecyclerView = helper.getView(R.id.rv_order_goods);
        // Built with the two-argument constructor, so goods rows here show neither send info nor
        // form answers.
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(item.order_goods, item.type);
        orderGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            openOrderDetail(item, helper, adapter, view, position);
        });
        goodsRecyclerView.setAdapter(orderGoodsAdapter);
    }

    private void openOrderDetail(OrderListBean.ListBean item, OrderHolder helper, BaseQuickAdapter adapter, View view, int position) {
        // Passes the order id and the card's adapter position, not the tapped goods row's
        // position.
        OrderDetailActivity.start(mContext, item.id, helper.getAdapterPosition());
    }

    /**
     * An inner class, so it can read the outer adapter's mContext. Each holder builds its badge
     * once and reuses it across binds.
     */
    public class OrderHolder extends BaseViewHolder {

        Badge remarkBadge;

        public OrderHolder(View view) {
            super(view);
            // The badge is styled once per holder: top-end gravity, colour d4, no shadow.
            remarkBadge = new QBadgeView(mContext);
            remarkBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
            remarkBadge.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.d4));
            remarkBadge.setShowShadow(false);
        }
    }
}
