/*
 * Binds the goods rows of one order: name, option, quantity, unit price, refund text and shipping
 * status, with top and bottom padding set by whether the row is first or last. When a form-data
 * map holds an entry for the goods id, the row gets a nested list of form answers, each drawn by
 * its answer type. Image answers get a further nested image list, and tapping an image opens a
 * preview of every image in that answer. Order type "9" changes the option area to show the
 * booking option and the booking time.
 */
package com.evtevia.shopassistant.module.orders.list;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.module.common.ImagePreviewActivity;
import com.evtevia.shopassistant.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单中商品信息列表
 */

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderListBean.ListBean.OrderGoodsBean, BaseViewHolder> {
    /*发货信息显示标记*/
    private boolean showSendInfo = false;
    /*订单类型*/
    private String orderType = "";
    /*订单表单参数*/
    private Map<String, OrderDetailBean.OrderFormDataBean> orderFormDataMap;

    /**
     * Used by the order list. The send-info block stays hidden and no form map is set, so form
     * answers never show with this constructor.
     */
    public OrderGoodsAdapter(@Nullable List<OrderListBean.ListBean.OrderGoodsBean> data, String type) {
        super(R.layout.item_order_goods, data);
        this.orderType = type;
    }

    /**
     * The map is keyed by goods id, matched against each item's id in convert.
     */
    public OrderGoodsAdapter(@Nullable List<OrderListBean.ListBean.OrderGoodsBean> data,
                             boolean showSendInfo, String type, Map<String,
                                     OrderDetailBean.OrderFormDataBean> maps) {
        super(R.layout.item_order_goods, data);
        this.showSendInfo = showSendInfo;
        this.orderType = type;
        this.orderFormDataMap = maps;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.ListBean.OrderGoodsBean item) {
        RelativeLayout itemLayout = helper.getView(R.id.rl_item);
        // Example: in a three-row list, row 0 gets 10dp top and 15dp bottom, row 1 gets 15dp on
        // both sides, and row 2 gets 15dp top and 10dp bottom. A single row gets 10dp on both
        // sides.
        itemLayout.setPadding(0, (helper.getAdapterPosition() == 0) ? ConvertUtils.dp2px(10) : ConvertUtils.dp2px(15)
                , 0, (helper.getAdapterPosition() == (getItemCount() - 1)) ? ConvertUtils.dp2px(10) : ConvertUtils.dp2px(15));

        // setGone shows a view when its flag is true. The refund block shows only when send info
        // is hidden and refund_status is "1" or "2", so the send-info and refund blocks never show
        // together.
        helper.setText(R.id.tv_goods_name, item.title)
                .setText(R.id.tv_goods_category, item.option_title)
                .setText(R.id.tv_goods_num, "×" + item.total)
                .setText(R.id.tv_goods_price, "¥" + item.price_unit)
                .setText(R.id.tv_refund_text, item.getRefundTypeText())
                .setText(R.id.tv_send_info, item.status_text)
                .setGone(R.id.rl_sendinfo, showSendInfo)
                .setGone(R.id.ll_refund, !showSendInfo && ("1".equals(item.refund_status) || "2".equals(item.refund_status)));


        TextView view = helper.getView(R.id.tv_goods_num);

        /*表单数据显示*/
        // Hidden first, so a recycled row never keeps another item's form entries.
        helper.setGone(R.id.rv_order_form_data, false);
        // The form list becomes visible only inside bindOrderForm, and only when the entry has
        // content.
        if (orderFormDataMap != null && orderFormDataMap.containsKey(item.id)) {
            bindOrderForm(helper, orderFormDataMap.get(item.id));
            RecyclerView orderFormRv = helper.getView(R.id.rv_order_form_data);

            // Places the form list below the send-info block when that block shows, and below the
            // thumbnail otherwise.
            if (showSendInfo) {
                ((RelativeLayout.LayoutParams) orderFormRv.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rl_sendinfo);
            } else {
                ((RelativeLayout.LayoutParams) orderFormRv.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.iv_goods);
            }
        }

        /* 显示规格 */
        if ("9".equals(orderType)) {
            /*预约订单特殊处理*/
            helper.setGone(R.id.ll_goods_option_1, true);
            /*规格不为空字符时显示*/
            if (item.booking_option_title != null && item.booking_option_title.length() > 0) {
                // Overwrites the option_title text set above. For booking orders, the category
                // line shows booking_option_title instead.
                helper.setText(R.id.tv_goods_category, "预约规格：" + item.booking_option_title);
                helper.setGone(R.id.tv_goods_category, true);
            } else {
                helper.setGone(R.id.tv_goods_category, false);
            }
            // For booking orders, option_title is shown as the booking time rather than as the
            // option.
            helper.setGone(R.id.ll_goods_option_9, true)
                    .setGone(R.id.tv_goods_bookingtime_icon, false)
                    .setText(R.id.tv_goods_bookingtime, "预约时间：" + item.option_title);

        } else {
            // Both branches show ll_goods_option_1. Only booking orders set ll_goods_option_9.
            helper.setGone(R.id.ll_goods_option_1, true);
        }

        // Loads the thumbnail through ImageLoader with the adapter's context.
        ImageLoader.getInstance().createOptions(item.thumb).with(mContext).into(helper.getView(R.id.iv_goods));
    }

    /**
     * 绑定订单表单数据
     */
    private void bindOrderForm(BaseViewHolder helper, OrderDetailBean.OrderFormDataBean orderFormDataBean) {
        // A new adapter is built on every bind, so form rows never share state with another goods
        // row.
        List<OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean> content = orderFormDataBean.content;
        // A null or empty content list leaves the form list hidden.
        if (content != null && content.size() > 0) {
            // Each form row resets to text mode before the switch, because a recycled row may last
            // have shown images.
            RecyclerView.Adapter adapter = new BaseQuickAdapter<OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean,
                    BaseViewHolder>(R.layout.item_order_detail_form, orderFormDataBean.content) {

                @Override
                protected void convert(BaseViewHolder helper, OrderDetailBean.OrderFormDataBean.OrderFormDataContentBean item) {

                    helper.setGone(R.id.ll_img, false);
                    helper.setGone(R.id.tv_value, true);
                    // A switch on a String throws NullPointerException when item.type is null, so
                    // each content entry needs a type.
                    switch (item.type) {
                        case "city":
                            if (item.value != null && item.value.size() > 0) {
                                // City parts are joined with commas, e.g. ["A","B","C"] gives
                                // "A,B,C". Only the first part is required.
                                String city = item.value.get(0);
                                if (item.value.size() > 1) {
                                    city += "," + item.value.get(1);
                                }
                                if (item.value.size() > 2) {
                                    city += "," + item.value.get(2);
                                }
                                helper.setText(R.id.tv_value, city);
                            }
                            break;
                        case "select":
                        case "checkbox":
                            if (item.value != null && item.value.size() > 0) {
                                // Every value is followed by a space. For example, ["Red","Large"]
                                // gives "Red Large ".
                                String option = "";
                                for (int i = 0, size = item.value.size(); i < size; i++) {
                                    option += item.value.get(i) + " ";
                                }
                                helper.setText(R.id.tv_value, option);
                            }
                            break;

                        case "dateRange":
                        case "timeRange":
                            if (item.value != null && item.value.size() > 0) {
                                // For example, ["08:00","10:00"] gives "08:00 ~ 10:00", and a
                                // single value is shown alone. Values after the second are
                                // ignored.
                                helper.setText(R.id.tv_value, item.value.size() > 1 ? item.value.get(0) + " ~ " + item.value.get(1) : item.value.get(0));
                            }
                            break;

                        case "image":
                            if (item.value != null && item.value.size() > 0) {
                                // Swaps the text view for the image strip for this answer only.
                                helper.setGone(R.id.ll_img, true);
                                helper.setGone(R.id.tv_value, false);
                                // One image bean per value, each URL passed through
                                // MediaUtils.toAbsoluteUrl.
                                List<OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean> imgList = new ArrayList<>();
                                for (int i = 0, size = item.value.size(); i < size; i++) {
                                    OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean imageBean = new OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean();
                                    imageBean.img = MediaUtils.toAbsoluteUrl(item.value.get(i));
                                    imgList.add(imageBean);
                                }
                                RecyclerView.Adapter adapter = new BaseQuickAdapter<OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean,
                                        BaseViewHolder>(R.layout.item_order_detail_form_img, imgList) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, OrderDetailBean.OrderFormDataBean.OrderFormDataImageBean imgItem) {
                                        ImageView imageView = helper.getView(R.id.iv_img);
                                        ImageLoader.getInstance().createOptions(MediaUtils.toAbsoluteUrl(imgItem.img)).with(mContext).into(imageView);

                                        // 预览该表单项的全部图片
                                        imageView.setOnClickListener(v -> {
                                            // The preview list is rebuilt from this answer's raw
                                            // values, so it holds all of its images in order,
                                            // whichever image was tapped.
                                            List<String> images = new ArrayList<>();
                                            for (String url : item.value) {
                                                images.add(MediaUtils.toAbsoluteUrl(url));
                                            }
                                            // The cast needs mContext to be an Activity, or it
                                            // throws ClassCastException.
                                            ImagePreviewActivity.start((Activity) mContext, images);
                                        });
                                    }
                                };
                                RecyclerView rvImgs = helper.getView(R.id.rv_imgs);
                                adapter.notifyDataSetChanged();
                                // The image list gets a fresh adapter on each bind of the form
                                // row.
                                rvImgs.setAdapter(adapter);
                            }
                            break;

                        // Other types show only the first value. Empty or null values leave the
                        // text unset.
                        default:
                            if (item.value != null && item.value.size() > 0) {
                                helper.setText(R.id.tv_value, item.value.get(0));
                            }
                            break;
                    }
                    // The title is set for every type, including image answers.
                    helper.setText(R.id.tv_title, item.title);
                }
            };
            adapter.notifyDataSetChanged();
            RecyclerView rvOrderForm = helper.getView(R.id.rv_order_form_data);
            rvOrderForm.setAdapter(adapter);
            // The counterpart of the hide in convert. The form list shows only when there is
            // content to bind.
            rvOrderForm.setVisibility(View.VISIBLE);
        }
    }
}
