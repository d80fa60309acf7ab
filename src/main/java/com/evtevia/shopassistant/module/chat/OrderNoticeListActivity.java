/*
 * Shows new-order reminders in a paged list fetched from ChatServiceApi.getOrderNotices. The first
 * load and pull-to-refresh send an empty last id and report a first load, while loadPage asks for
 * the reminders after the last one shown. Tapping a row opens that order's details, and the "more"
 * row opens the orders tab of NavActivity. Clearing asks for confirmation before calling
 * clearOrderNotices. Each request subscribes on the io scheduler and delivers on the main thread,
 * so onDataLoaded and the adapter are only touched on the UI thread.
 */
package com.evtevia.shopassistant.module.chat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OrderNoticeListActivity extends BaseListActivity<OrderNoticeList.Order> {

	@Override
	protected String getTitleText() {
		return "新订单提醒";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_order_notice_list;
	}

	@Override
	protected void initAdapter() {
		adapter = new OrderNoticeListAdapter();
		adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onOrderItemClick(baseQuickAdapter, view, i));
	}

	@Override
	protected void loadPage(String page) {
		super.loadPage(page);
		// The server pages by the id of the last reminder shown, not by page number. Passes false,
		// so this result reaches onDataLoaded as a later page rather than a first load.
		int size = adapter.getData().size();
		// For example, with three reminders listed the request carries the third one's id; with an
		// empty list it sends the same empty id that a first load sends.
		loadOrders(size > 0 ? adapter.getData().get(size - 1).id : "", false);
	}

	@Override
	protected void initData() throws NullPointerException {
		super.initData();
		showLoading();
		loadOrders(true);
	}

	@Override
	protected void findViews() {
		super.findViews();
		bindClickListeners();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		//清空订单通知
		findViewById(R.id.txt_clear_notice).setOnClickListener((v) -> showClearConfirm(v));
		//更多订单
		findViewById(R.id.lin_more_order).setOnClickListener((v) -> onMoreOrderClick(v));
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// A refresh starts over by sending no last id and flagging a first load.
		loadOrders(true);
	}

	/**
	 * 加载订单列表
	 */
	private void loadOrders(boolean isFirstLoad) {
		loadOrders("", isFirstLoad);
	}

	private void loadOrders(String lastOrderId, boolean isFirstLoad) {
		ChatServiceApi.getOrderNotices(lastOrderId)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new SimpleNetObserver<OrderNoticeList>() {

			@Override
			public void onSuccess(OrderNoticeList data) {
				PromptManager.dismissLoadingDialog();
				// isFirstLoad is captured per request, so a refresh and a next-page request that
				// are in flight at once each keep their own flag.
				onDataLoaded(data.list, isFirstLoad);
			}
		});
	}

	/**
	 * 更多订单
	 */
	private void onMoreOrderClick(View view) {
		NavActivity.start(this, NavActivity.ordersTabIndex);
	}

	/**
	 * 订单项点击事件
	 */
	private void onOrderItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
		OrderNoticeList.Order item = adapter.getItem(i);
		OrderDetailActivity.start(this, item.id, -1);
	}

	/**
	 * 展示清空订单提醒确认弹窗
	 */
	private void showClearConfirm(View view) {
		// Nothing is cleared until the user confirms; onCancel does nothing.
		PromptManager.showSimpleConfirmDialog(this, "确认要清空订单提醒?", new PromptManager.OnPromptDialogListener() {
			@Override
			public void onConfirm() {
				clearOrders();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 清空订单提醒
	 */
	private void clearOrders() {
		ChatServiceApi.clearOrderNotices()
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new SimpleNetObserver<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse data) {
				PromptManager.showNormalToast("操作成功");
				// Empties the list by reporting an empty first load locally instead of requesting
				// the reminders again.
				onDataLoaded(new ArrayList<>(), true);
			}
		});
	}
}
