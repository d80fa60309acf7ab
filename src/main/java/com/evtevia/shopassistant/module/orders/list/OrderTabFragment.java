/*
 * Shows one tab of an order list and lets staff act on single orders from it. onCreate reads the
 * endpoint path, member, facepay code and lazy flag from the arguments, and loadData builds a
 * search condition from the current keyword, page and keyword type and passes the server list to
 * onDataReceived. Row buttons open the send, remarks, change-price and detail screens with the row
 * position, or open a password dialog whose confirm calls the pay, receive, self-fetch or
 * write-off API and removes the row on success. EventBus handlers use a position and order id to
 * update or drop the matching row.
 */
package com.evtevia.shopassistant.module.orders.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseListFragment;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.event.OrderDeleteItemEvent;
import com.evtevia.shopassistant.event.OrderListItemChangeEvent;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.module.orders.changeprice.OrderChangePriceActivity;
import com.evtevia.shopassistant.module.orders.remarks.OrderRemarksActivity;
import com.evtevia.shopassistant.module.orders.send.OrderSendActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTabFragment extends BaseListFragment<OrderListBean.ListBean> {

    private final String TAG = getClass().getSimpleName();

    // 路径
    private String urlPath;
    private String status;
    private String memberId;
    /**
     * Becomes "" when the arguments lack facepay_code_id, as with newInstance, while memberId
     * stays null in that case.
     */
    private String facepayCodeId;
    /**
     * When false, initData loads at once. When true, each loadData() call first re-reads the
     * keyword from SP. Tabs made by newInstance never set it, so they stay lazy.
     */
    private boolean needLazy = true;
    // 搜索词
    private String searchKeyword;
    /**
     * Picks how the keyword is sent. With "goods_name" it goes only as goodsTitle. onCreate
     * overwrites this with the keywords_type argument or "order_no", so a value set through
     * setKeywordsType before onCreate does not survive it.
     */
    private String keywordsType = "order_no";

    /**
     * Plain tab: no member or facepay filter, and need_lazy is left unset, so the tab loads
     * lazily.
     */
    public static OrderTabFragment newInstance(String urlPath, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("url_path", urlPath);
        bundle.putString("status", status);
        OrderTabFragment fragment = new OrderTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing need_lazy false makes the tab fetch as soon as initData runs, without waiting for a
     * loadData() call.
     */
    public static OrderTabFragment newInstanceWithFacepay(String url_path, String status, String member_id, boolean need_lazy, String facepay_code_id) {
        Bundle bundle = new Bundle();
        bundle.putString("url_path", url_path);
        bundle.putString("facepay_code_id", facepay_code_id);
        bundle.putString("member_id", member_id);
        bundle.putString("status", status);
        bundle.putBoolean("need_lazy", need_lazy);
        OrderTabFragment fragment = new OrderTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    @Override
    protected int getEmptyImageRes() {
        // Both this and getEmptyText key off searchKeyword, so an empty list reads as "no results"
        // only while a keyword is set.
        return StringUtils.isEmpty(searchKeyword) ? R.mipmap.no_data : R.mipmap.no_result;
    }

    @Override
    protected String getEmptyText() {
        return StringUtils.isEmpty(searchKeyword) ? "暂无数据" : "暂无搜索结果";
    }

    @Override
    protected void initContent() {
        // The lambdas' adapter parameter shadows this field, so the handlers read rows through
        // this.adapter.
        adapter = new OrderListAdapter();
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data. The screens opened below receive it so that
        // their events can address the same row later.
        OrderListBean.ListBean item = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_order_confirm_send:
                // 去发货
                OrderSendActivity.openSend(mActivity, item.id, position);
                break;
            case R.id.tv_order_confirm_pay:
                // 确认已付款
                showConfirmDialog(item, position, true, false);
                break;
            case R.id.tv_order_confirm_receive:
                // 确认收货
                showConfirmDialog(item, position, false, false);
                break;
            case R.id.tv_order_confirm_selffetch:
                // 确认自提
                showConfirmDialog(item, position, false, true);
                break;
            case R.id.tv_order_remarks:
                // 订单备注
                OrderRemarksActivity.openRemarks(mActivity, item.id, position);
                break;
            case R.id.tv_order_change_price:
                // 订单改价，预售商品不支持
                if ("5".equals(item.order_type)) {
                    PromptManager.showNormalToast("预售商品不支持改价");
                    return;
                }
                OrderChangePriceActivity.start(mActivity, item.id, position);
                break;
            case R.id.tv_order_confirm_use:
                // 确认使用
                showWriteoffDialog(item, position);
                break;
            case R.id.tv_order_refunding:
                // 维权订单
                PromptManager.showHintDialog(mActivity, "维权订单处理,请登录PC端后台进行操作", null);
                break;
            default:
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListBean.ListBean item = this.adapter.getData().get(position);
        // 进入详情
        OrderDetailActivity.start(mActivity, item.id, position);
    }

    /**
     * 订单搜索
     */
    public void search(String keyword) {
        // Page is reset before the refresh so results start from the first page. Unlike
        // resetSearch, no loading view is shown here.
        page = 1;
        searchKeyword = keyword;
        // 重新获取全部数据
        loadData(true);
    }

    /**
     * 从SP中获取搜索词，重置并重新加载数据
     */
    public void reloadWithDefaultKeyword() {
        // Takes the keyword stored in SP instead of a caller-supplied one, then refreshes from
        // page 1.
        page = 1;
        searchKeyword = SpManager.getOrderKeywords();
        // 重新获取全部数据
        loadData(true);
    }

    /**
     * 重置搜索，并重新加载数据
     */
    public void resetSearch() {
        page = 1;
        searchKeyword = "";
        // 显示加载
        showLoading();
        // 重新获取全部数据
        loadData(true);
    }

    /**
     * Only stored here; it takes effect at the next loadData call.
     */
    public void setKeywordsType(String keywordsType) {
        this.keywordsType = keywordsType;
    }

    /**
     * 数据加载
     */
    @Override
    protected void loadData(boolean refresh) {
        // Example: keyword "tea" with type "goods_name" sends keywords "" and goodsTitle "tea".
        // With any other type, both keywords and goodsTitle carry "tea".
        OrderServiceApi.OrderSearchCondition condition = new OrderServiceApi.OrderSearchCondition();
        condition.keywords = searchKeyword;
        condition.page = String.valueOf(page);
        condition.facepayCodeId = facepayCodeId;
        condition.memberId = memberId;
        condition.keywordsType = keywordsType;
        condition.goodsTitle = searchKeyword;
        if ("goods_name".equals(keywordsType)) {
            condition.keywords = "";
        }
        // The request runs on an io thread and the callback on the main thread, so adapter updates
        // in onSuccess happen on the UI thread.
        OrderServiceApi.getOrderList(urlPath, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean model) {
                        PromptManager.dismissLoadingDialog();
                        // The loading dialog is dismissed here as well, and the refresh flag is
                        // passed through unchanged to onDataReceived.
                        onDataReceived(model.list, refresh);
                    }
                });
    }

    /**
     * 移除对应的订单项，并重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeleteItemEvent(OrderDeleteItemEvent event) {
        // The size check runs first so getItem is never asked for a missing row. The id check
        // skips removal when the list has changed since the event's position was taken. Example:
        // itemPosition 3 with 3 rows skips removal.
        if (adapter.getData().size() > event.itemPosition && event.orderId.equals(adapter.getItem(event.itemPosition).id)) {
            adapter.getData().remove(event.itemPosition);
            adapter.notifyItemRemoved(event.itemPosition);
        }
        // The list reloads even when no row matched, so it ends up in step with the server either
        // way.
        loadData(true);
    }

    /**
     * 更新对应订单项的价格和备注数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePriceChangeEvent(OrderListItemChangeEvent event) {
        // A position of -1 means the event targets no row. The bounds and id checks make sure the
        // row at that index is still the same order.
        if (event.itemPos != -1 && event.itemPos < adapter.getData().size()) {
            OrderListBean.ListBean item = adapter.getData().get(event.itemPos);
            if (item != null && item.id.equals(event.orderId)) {
                final String pay_price = event.payPrice;
                // A null field leaves the row's value as it is, so an event can carry just one
                // change, such as a new remark count.
                if (pay_price != null) {
                    item.pay_price = pay_price;
                }
                final String dispatch_price = event.dispatchPrice;
                if (dispatch_price != null) {
                    item.dispatch_price = dispatch_price;
                }
                final String order_remarks_num = event.orderRemarksNum;
                if (order_remarks_num != null) {
                    item.remark_num = order_remarks_num;
                }
                adapter.notifyItemChanged(event.itemPos);
            }
        }
    }

    /**
     * 确认付款/收货/自提对话框
     */
    private void showConfirmDialog(OrderListBean.ListBean item, int position, final boolean boolean_pay, boolean selffetch) {
        // Only self-fetch and receive override the title texts. Self-fetch wins when both flags
        // are set, and only self-fetch shows the mobile field.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_order_pay_confirm, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView sub_title = dialogView.findViewById(R.id.sub_title);
        EditText et_mobile = dialogView.findViewById(R.id.et_mobile);
        if (selffetch) {
            et_mobile.setVisibility(View.VISIBLE);
            title.setText("手动确认自提");
            sub_title.setText("确保买家已经付款，并且与买家协商完毕\n确认自提");
        } else if (!boolean_pay) {
            title.setText("手动确认收货");
            sub_title.setText("确保买家已经收到您的商品，并且与买家\n协商完毕提前确认收货");
        }
        EditText et_password = dialogView.findViewById(R.id.et_password);
        TextView iv_error = dialogView.findViewById(R.id.iv_error);
        TextView tv_error = dialogView.findViewById(R.id.tv_error);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> PromptManager.dismissViewDialog());
        // The confirm handler captures the dialog's views together with item and position, so the
        // later removal targets the position held when the dialog opened.
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirmOrderAction(et_mobile, selffetch, et_password, iv_error, tv_error, item, boolean_pay, position, v));
        PromptManager.showViewDialog(mActivity, dialogView);
    }

    private void confirmOrderAction(EditText et_mobile, boolean selffetch, EditText et_password, TextView iv_error, TextView tv_error, OrderListBean.ListBean item, boolean boolean_pay, int position, View view) {
        // The mobile is read for every action, but it is required and sent only for self-fetch.
        String mobile = et_mobile.getText().toString().trim();
        if (selffetch) {
            if (StringUtils.isEmpty(mobile)) {
                PromptManager.showErrorToast("请输入自提手机号");
                return;
            }
        }
        String password = et_password.getText().toString().trim();
        // An empty password shows a toast and leaves the dialog open with no request made.
        if (!StringUtils.isEmpty(password)) {
            iv_error.setVisibility(View.INVISIBLE);
            tv_error.setVisibility(View.INVISIBLE);
            PromptManager.showLoadingDialog(mActivity);
            String orderId = item.id;
            Observable<BaseResponse> observable;
            // Self-fetch goes through fetchOrder with the mobile number. Otherwise payOrFinish is
            // called, and boolean_pay decides between confirming payment and confirming receipt.
            if (selffetch) {
                observable = OrderServiceApi.fetchOrder(orderId, password, mobile);
            } else {
                observable = OrderServiceApi.payOrFinish(orderId, password, boolean_pay);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            // Self-fetch is checked before boolean_pay, matching the order the
                            // request was chosen in.
                            String info = selffetch ? "确认自提成功" : boolean_pay ? "确认付款成功" : "确认收货成功";
                            PromptManager.showInfoToast(info);
                            PromptManager.dismissLoadingDialog();
                            // The row is removed locally without a reload, at the position
                            // captured when the dialog opened.
                            adapter.getData().remove(position);
                            adapter.notifyItemRemoved(position);
                            PromptManager.dismissViewDialog();
                        }

                        @Override
                        public void showErrorMessage(BaseResponse model) {
                            PromptManager.dismissLoadingDialog();
                            iv_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(model.message);
                        }
                    });
        } else {
            PromptManager.showErrorToast("请输入系统登录密码");
        }
    }

    /**
     * 确认使用对话框
     */
    private void showWriteoffDialog(OrderListBean.ListBean item, int position) {
        // Unlike the pay dialog, only the password is read on confirm.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_order_confirm_use, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView sub_title = dialogView.findViewById(R.id.sub_title);
        EditText et_mobile = dialogView.findViewById(R.id.et_mobile);
        EditText et_password = dialogView.findViewById(R.id.et_password);
        TextView iv_error = dialogView.findViewById(R.id.iv_error);
        TextView tv_error = dialogView.findViewById(R.id.tv_error);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> PromptManager.dismissViewDialog());
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> performWriteoff(et_password, iv_error, tv_error, item, position, v));
        PromptManager.showViewDialog(mActivity, dialogView);
    }

    private void performWriteoff(EditText et_password, TextView iv_error, TextView tv_error, OrderListBean.ListBean item, int position, View view) {
        String password = et_password.getText().toString().trim();
        if (!StringUtils.isEmpty(password)) {
            iv_error.setVisibility(View.INVISIBLE);
            tv_error.setVisibility(View.INVISIBLE);
            PromptManager.showLoadingDialog(mActivity);
            String orderId = item.id;
            // Sends the single order id to the batch verify call, along with the password.
            Observable<BaseResponse> observable = WriteoffServiceApi.batchVerifyBooking(orderId, password);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            PromptManager.showInfoToast("确认使用成功");
                            PromptManager.dismissLoadingDialog();
                            // The row is removed at the captured position, as in
                            // confirmOrderAction.
                            adapter.getData().remove(position);
                            adapter.notifyItemRemoved(position);
                            PromptManager.dismissViewDialog();
                        }

                        @Override
                        public void showErrorMessage(BaseResponse model) {
                            // The dialog stays open with the server message shown inline for a
                            // retry.
                            PromptManager.dismissLoadingDialog();
                            iv_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(model.message);
                        }
                    });
        } else {
            PromptManager.showErrorToast("请输入系统登录密码");
        }
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initData() throws NullPointerException {
        // Lazy tabs load nothing here and wait for a loadData() call.
        super.initData();
        if (!needLazy) {
            loadData();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // BaseFragment unregisters when the view is destroyed, so each new view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        // Non-lazy tabs keep whatever keyword they already hold.
        if (needLazy) {
            // 从SP中获取最新的搜索词
            searchKeyword = SpManager.getOrderKeywords();
        }
        // 显示加载
        showLoading();
        // 获取数据
        loadData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to need_lazy true, facepay_code_id "" and keywords_type
        // "order_no". The path, status and member stay null.
        if (getArguments() != null) {
            urlPath = getArguments().getString("url_path");
            status = getArguments().getString("status");
            memberId = getArguments().getString("member_id");
            needLazy = getArguments().getBoolean("need_lazy", true);
            facepayCodeId = getArguments().getString("facepay_code_id", "");
            keywordsType = getArguments().getString("keywords_type", "order_no");
        }
    }

}
