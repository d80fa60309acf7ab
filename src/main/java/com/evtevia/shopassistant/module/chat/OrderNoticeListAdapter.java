/*
 * Binds each order reminder to item_chat_order_notice: order number, creation time, goods title,
 * count and paid price as text, and the goods thumbnail through ImageLoader.
 */
package com.evtevia.shopassistant.module.chat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;

public class OrderNoticeListAdapter extends BaseQuickAdapter<OrderNoticeList.Order, BaseViewHolder> {

	public OrderNoticeListAdapter() {
		// Passing null data lets BaseQuickAdapter start from an empty list that the activity fills
		// later.
		super(R.layout.item_chat_order_notice, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, OrderNoticeList.Order item) {
		helper.setText(R.id.tv_order_no, item.order_no)
		.setText(R.id.tv_order_date, item.create_time)
		.setText(R.id.tv_goods_name, item.goods_title)
		.setText(R.id.tv_goods_num, String.valueOf(item.goods_count))
		.setText(R.id.tv_goods_price, "实付" + item.pay_price);

		ImageLoader.getInstance()
		.createOptions(item.goods_thumb)
		.context(mContext)
		.into(helper.getView(R.id.iv_goods));
	}
}
