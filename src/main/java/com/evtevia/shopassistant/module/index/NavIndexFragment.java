/*
 * Drives the home dashboard screen: it fetches dashboard, order-count and sales data from
 * ShopServiceApi, writes the results into the bound views and routes taps to other screens.
 * loadData starts the three requests together and is also run by pull-to-refresh, while onResume
 * re-fetches only the dashboard. Picking a tab in the date selector sets dateRange and reloads
 * only the sales figures. Mode flags captured at construction decide which labels, rows and the
 * title-bar scan icon appear. A scan started from that icon returns through onActivityResult,
 * where only codes containing the login marker go on to the confirm screen.
 */
package com.evtevia.shopassistant.module.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.shop.ShopBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.bean.shop.StoreDealInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreOrdersBean;
import com.evtevia.shopassistant.event.NavIndexChangeEvent;
import com.evtevia.shopassistant.module.account.login.QrcodeLoginConfirmActivity;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.facepay.FacePayActivity;
import com.evtevia.shopassistant.module.index.notice.NoticeListActivity;
import com.evtevia.shopassistant.module.member.MemberListActivity;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterListActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsStoreActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.StoreListActivity;
import com.evtevia.shopassistant.module.writeoff.WriteoffActivity;
import com.evtevia.shopassistant.utils.PermissionHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zhy.view.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class NavIndexFragment extends LazyBaseFragment {
  @BindView(R.id.tv_facepay) TextView tvFacepay;
  @BindView(R.id.llc_notice) LinearLayoutCompat llcNotice;
  @BindView(R.id.tv_notice) TextView tvNotice;
  @BindView(R.id.tv_notice_date) TextView tvNoticeDate;
  @BindView(R.id.tv_store_tag) TextView tvStoreTag;
  @BindView(R.id.ll_switch_shop) LinearLayout llSwitchShop;
  @BindView(R.id.tv_shop_tag) TextView tvShopTag;
  @BindView(R.id.tv_switch_shop) TextView tvSwitchShop;
  @BindView(R.id.tv_shop_name) TextView tvShopName;
  @BindView(R.id.rl_msg_center) RelativeLayout rlMsgCenter;
  @BindView(R.id.rl_notice) RelativeLayout rlNotice;
  @BindView(R.id.rl_expire_days) RelativeLayout rlExpireDays;
  @BindView(R.id.tv_expire_days) TextView tvExpireDays;
  @BindView(R.id.tv_member) TextView tvMember;
  @BindView(R.id.tv_writeoff) TextView tvWriteoff;
  @BindView(R.id.tv_statistics) TextView tvStatistics;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.tab_date_select) SegmentTabLayout tabDateSelect;
  @BindView(R.id.tv_pay_amount) TextView tvAmount;//付款金额
  @BindView(R.id.tv_pay_order_num) TextView tvPayOrderNum;//付款订单量
  @BindView(R.id.tv_pay_goods_num) TextView tvPayGoodsNum;//付款商品数
  @BindView(R.id.tv_pay_member_num) TextView tvPayMemberNum;//付款会员数
  @BindView(R.id.view_notify_unread_red) View viewNotifyUnreadRed;//消息红点
  @BindView(R.id.tv_no_send_order) TextView tvNoSendOrder;
  @BindView(R.id.tv_no_pay_order) TextView tvNoPayOrder;
  @BindView(R.id.tv_refund_order) TextView tvRefundOrder;
  @BindView(R.id.fl_buttons) FlowLayout flButtons;
  /**
   * Query key sent to getDealInfo; it starts as "today" to match tab 0 and changes only in the tab
   * listener set in initView.
   */
  private String dateRange = "today";

  /**
   * These three values are read from SpManager once, when the fragment object is built, so later
   * changes to the stored values are not seen by this instance.
   */
  private String shopDisplayName = SpManager.getStoreName();
  private boolean isStoreMode = SpManager.isStore();
  private boolean isRestricted = SpManager.isMerch();

  /**
   * Runs from both loadData and onResume, so it can run several times per instance. It only ever
   * switches the notice, expiry and switch-shop rows to VISIBLE, so a row once shown stays shown
   * even if a later response has no notice.
   */
  private void showDashboard(StoreDashboardBean entity) {
    ShopBean shop = entity.shop;
    if (tvStoreTag != null) tvStoreTag.setVisibility(isStoreMode ? VISIBLE : GONE);
    if (tvShopTag != null) tvShopTag.setVisibility(!isStoreMode ? VISIBLE : GONE);
    tvSwitchShop.setText(isStoreMode ? "切换门店" : "切换店铺");
    tvShopName.setText(isStoreMode ? shopDisplayName : shop.name);
    boolean noticeVisible = false;
    boolean expireDaysVisible = false;
    // Only the first notice in the list is shown; a null or empty list leaves the notice texts and
    // row as they were.
    if (entity.notice != null && entity.notice.size() > 0) {
      tvNotice.setText(entity.notice.get(0).title);
      tvNoticeDate.setText(entity.notice.get(0).date);
      noticeVisible = true;
    }
    // In restricted mode the expiry check, the notice container and the switch-shop row are all
    // skipped, so none of them is made visible here.
    if (!isRestricted) {
      // shop.days may carry thousands separators, which are stripped before parsing, e.g. "1,205"
      // becomes 1205; text that is still not an integer makes Integer.parseInt throw
      // NumberFormatException.
      int days = Integer.parseInt(entity.shop.days.replaceAll(",", ""));
      // Only 30 days or fewer shows the row: 12 gives the formatted day count, 0 or a negative
      // value gives the expired text, and 45 leaves the row hidden.
      if (days <= 30) {
        if (days > 0) {
          tvExpireDays.setText(getString(R.string.storelist_datas_index, days));
        } else {
          tvExpireDays.setText("已过期");
        }
        rlExpireDays.setOnClickListener(v -> showRenewalTip(v));
        expireDaysVisible = true;
      }
      if (expireDaysVisible || noticeVisible) llcNotice.setVisibility(VISIBLE);
      if (expireDaysVisible) rlExpireDays.setVisibility(VISIBLE);
      if (noticeVisible) rlNotice.setVisibility(VISIBLE);
      llSwitchShop.setVisibility(VISIBLE);
    }
    tvFacepay.setVisibility(entity.has_facepay ? VISIBLE : GONE);
    //消息未读小红点
    viewNotifyUnreadRed.setVisibility(entity.unread_message > 0 ? VISIBLE : GONE);
    // The scan icon sits in the title bar, so it is looked up from the fragment's root view; its
    // text, size and listener are set again on each dashboard response.
    if (entity.app_qrcode_login && !isRestricted) {
      TextView scanQrcode = (IconFontTextView) getView().findViewById(R.id.common_title_right_icon);
      scanQrcode.setText(R.string.iconfont_saoma);
      scanQrcode.setTextSize(24);
      scanQrcode.setVisibility(VISIBLE);
      scanQrcode.setOnClickListener(v -> onScanClick(v));
    }
    // Each call registers a new one-shot layout listener, so widths are recomputed after the
    // visibility changes above have been laid out.
    adjustButtonWidths();
  }

  private void showOrderStatus(StoreOrdersBean storeOrdersBean) {
    StoreOrdersBean.OrderStatusBean order_status = storeOrdersBean.order_status;
    // Counts go through String.valueOf so setText receives text; an int passed directly would be
    // read as a resource id.
    tvNoSendOrder.setText(String.valueOf(order_status.express));
    tvNoPayOrder.setText(String.valueOf(order_status.pay));
    tvRefundOrder.setText(String.valueOf(order_status.refund));
  }

  private void showRenewalTip(View view) {
    PromptManager.showAlertDialog(mActivity, "请登录PC端后台进行续费", "抱歉~当前版本暂不支持续费操作");
  }

  /**
   * Request code shared by startScan and onActivityResult; a result is handled only when the codes
   * match.
   */
  private int scanRequestCode = 103;

  private void onScanClick(View view) {
    // The first callback runs when the camera and storage permission groups are granted, the
    // second when they are refused, which only shows a toast.
    PermissionHelper.requestPermissions(() -> {
      startScan();
    }, () -> {
      PromptManager.showToast("必须允许相关权限才能使用二维码扫描");
    }, "android.permission-group.CAMERA", "android.permission-group.STORAGE");
  }

  private void startScan() {
    Intent intent = new Intent(mActivity, CaptureActivity.class);
    startActivityForResult(intent, scanRequestCode);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_nav_index;
  }

  public static NavIndexFragment newInstance() {
    return new NavIndexFragment();
  }

  @Override protected void initData() throws NullPointerException {

  }

  @Override protected String getTitle() {
    return getString(R.string.APP_NAME);
  }

  @Override protected void initView(View view) {
    // Pull-to-refresh reruns the whole loadData, not just the sales request.
    mRefreshLayout.setOnRefreshListener(() -> {
      loadData();
    });
    backButton.setVisibility(View.GONE);
    // Entry rows are shown or hidden once from the stored permission set; the member entry also
    // needs non-restricted mode and the order block needs non-store mode.
    PowerBean.PremsBean powerPerms = SpManager.getPowerPerms();
    view.findViewById(R.id.tv_member).setVisibility((powerPerms.memberListView && !isRestricted) ? VISIBLE : GONE);
    view.findViewById(R.id.tv_statistics).setVisibility(powerPerms.statisticsIndexView ? VISIBLE : GONE);
    view.findViewById(R.id.tv_writeoff).setVisibility(powerPerms.appsIndexManagewxapp ? VISIBLE : GONE);
    view.findViewById(R.id.ll_order).setVisibility((!isStoreMode && powerPerms.orderOverviewView) ? VISIBLE : GONE);
    view.findViewById(R.id.rl_date).setVisibility(powerPerms.statisticsIndexView ? VISIBLE : GONE);
    String[] tabs = {"今日", "昨日", "七日"};
    tabDateSelect.setTabData(tabs);
    tabDateSelect.setOnTabSelectListener(new OnTabSelectListener() {
      // Tab positions map to the keys sent to getDealInfo: 0 to "today", 1 to "yesterday", 2 to
      // "7day"; any other position keeps the previous key and still reloads.
      @Override public void onTabSelect(int position) {
        if (position == 0)
          dateRange = "today";
        else if (position == 1)
          dateRange = "yesterday";
        else if (position == 2) {
          dateRange = "7day";
        }
        loadDealInfo(dateRange);
      }

      @Override public void onTabReselect(int position) {

      }
    });
  }

  /**
   * The three requests start together and their callbacks may arrive in any order; each success
   * hides the loading prompt on its own.
   */
  @Override protected void loadData() {
    ShopServiceApi.getDashboard().subscribe(new SimpleNetObserver<StoreDashboardBean>() {
      @Override public void onSuccess(StoreDashboardBean entity) {
        PromptManager.dismissLoading();
        showDashboard(entity);
      }
    });
    // Uses the current dateRange, so a refresh keeps the figures for the selected tab.
    loadDealInfo(dateRange);
    ShopServiceApi.getStoreOrders().subscribe(new SimpleNetObserver<StoreOrdersBean>() {
      @Override public void onSuccess(StoreOrdersBean entity) {
        PromptManager.dismissLoading();
        showOrderStatus(entity);
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == scanRequestCode) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        // The capture screen returns the decoded text in the "codedContent" extra.
        String qrCode = data.getStringExtra("codedContent");
        // The marker may appear anywhere in the scanned text; whatever comes before it is ignored
        // once the token is cut out below.
        if (qrCode.indexOf("shop/apps/manageapp/manage/qrcode-login?token=ESQ") == -1) {//判断是不是PCweb登录二维码
          PromptManager.showErrorToast("无效的登录二维码");
          return;
        }
        // keep everything after the marker so an empty token is reported instead of crashing
        String loginMarker = "shop/apps/manageapp/manage/qrcode-login?token=ESQ";
        qrCode = qrCode.substring(qrCode.indexOf(loginMarker) + loginMarker.length());
        // The marker is always found because the check above guarantees it is present. For example,
        // "...token=ESQab12" gives "ab12", and a bare "...token=ESQ" gives an empty string.
        if (qrCode.length() > 0) {
          // Only the part after the marker is handed to the confirm screen.
          QrcodeLoginConfirmActivity.launch(mActivity, qrCode);
        } else {
          PromptManager.showErrorToast("无效的登录二维码");
        }
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // On every resume only the dashboard is fetched again, so the unread dot, expiry row and tags
    // update without reloading orders or sales.
    ShopServiceApi.getDashboard().subscribe(new SimpleNetObserver<StoreDashboardBean>() {
      @Override public void onSuccess(StoreDashboardBean entity) {
        PromptManager.dismissLoading();
        showDashboard(entity);
      }
    });
  }

  @OnClick(R.id.ll_switch_shop) void switchShop() {
    // The chat connection is closed and stored shop data cleared before the list screen opens, and
    // the host activity is then finished so this screen does not stay on the back stack.
    ChatManager.getInstance().disconnect();
    SpManager.clearShopInfo();
    if (isStoreMode) {
      StoreListActivity.start(mActivity, SpManager.getShopId());
    } else {
      // The shop list is opened only when ShopListActivity's static instance is null, so an
      // existing one is not started a second time.
      if (ShopListActivity.instance == null) ActivityUtils.startActivity(ShopListActivity.class);
    }
    getActivity().finish();
  }

  @OnClick(R.id.tv_facepay) void toFacePay() {
    ActivityUtils.startActivity(FacePayActivity.class);
  }

  @OnClick(R.id.tv_member) void toMember(View v) {
    ActivityUtils.startActivity(mActivity, MemberListActivity.class);
  }

  @OnClick(R.id.rl_msg_center) void toMsgCenter() {
    ActivityUtils.startActivity(MsgCenterListActivity.class);
  }

  @OnClick(R.id.tv_writeoff) void toWriteoff(View view) {
    ActivityUtils.startActivity(WriteoffActivity.class);
  }

  @OnClick(R.id.rl_notice) void toNotice(View v) {
    ActivityUtils.startActivity(NoticeListActivity.class);
  }

  @OnClick(R.id.tv_statistics) void toStatistics() {
    if (isStoreMode) {
      ActivityUtils.startActivity(ShopStatisticsStoreActivity.class);
    } else {
      ActivityUtils.startActivity(ShopStatisticsActivity.class);
    }
  }

  /**
   * Both order rows post the same event so the host switches to its orders tab, differing only in
   * the status string passed along: "1" for the to-ship row, "0" for the unpaid row.
   */
  @OnClick({R.id.ll_order_waitsend, R.id.ll_order_pay}) void toOrder(View v) {
    switch (v.getId()) {
      case R.id.ll_order_waitsend:
        EventBus.getDefault().post(new NavIndexChangeEvent(NavActivity.ordersTabIndex, "1"));
        break;
      case R.id.ll_order_pay:
        EventBus.getDefault().post(new NavIndexChangeEvent(NavActivity.ordersTabIndex, "0"));
        break;
    }
  }

  @OnClick(R.id.tv_refund_order) void toRefundOrder(View v) {
    // Opens the shared order list with a null first argument and the "refund" type key.
    OrderCommonListActivity.start(mActivity, null, "refund", "维权订单");
  }

  private void adjustButtonWidths() {
    // The listener removes itself on its first callback, so it runs once per registration, after
    // flButtons has a measured width.
    flButtons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Remove the listener to avoid repeated callbacks
        flButtons.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Get the container width
        int containerWidth = flButtons.getWidth()-40;
        // Calculate width for each item (divide into 4 equal parts)
        int itemWidth = containerWidth / 4;
        // Adjust widths for all buttons
        ViewGroup.LayoutParams params;
        // First button
        params = tvMember.getLayoutParams();
        params.width = itemWidth;
        tvMember.setLayoutParams(params);
        // Second button
        params = tvWriteoff.getLayoutParams();
        params.width = itemWidth;
        tvWriteoff.setLayoutParams(params);

        // Third button
        params = tvStatistics.getLayoutParams();
        params.width = itemWidth;
        tvStatistics.setLayoutParams(params);
        //面对面
        if (tvFacepay.getVisibility() == View.VISIBLE) {
          params = tvFacepay.getLayoutParams();
          params.width = itemWidth;
          tvFacepay.setLayoutParams(params);
        }
        // Message center button
        params = rlMsgCenter.getLayoutParams();
        params.width = itemWidth;
        rlMsgCenter.setLayoutParams(params);

      }
    });
  }

  //销售总体情况
  private void loadDealInfo(String dateRange) {
    // An empty key returns before the spinner starts, so nothing is left spinning.
    if (TextUtils.isEmpty(dateRange)) return;
    // The spinner started here is stopped in onComplete or onError, whichever ends the request.
    mRefreshLayout.setRefreshing(true);
    ShopServiceApi.getDealInfo(dateRange).subscribe(new SimpleNetObserver<StoreDealInfoBean>() {
      @Override public void onSuccess(StoreDealInfoBean entity) {
        PromptManager.dismissLoading();
        showDealInfo(entity);
      }

      @Override public void onComplete() {
        super.onComplete();
        mRefreshLayout.setRefreshing(false);
      }

      @Override public void onError(Throwable t) {
        super.onError(t);
        mRefreshLayout.setRefreshing(false);
      }
    });
  }

  private void showDealInfo(StoreDealInfoBean dealInfo) {
    StoreDealInfoBean.SellDataBean sell_data = dealInfo.sell_data;
    // Turnover is shown as the string the server sends, while the three counts go through
    // String.valueOf; the yesterday_* fields are read whichever range was requested.
    tvAmount.setText(sell_data.yesterday_turnover);
    tvPayOrderNum.setText(String.valueOf(sell_data.yesterday_order_num));
    tvPayGoodsNum.setText(String.valueOf(sell_data.yesterday_goods_num));
    tvPayMemberNum.setText(String.valueOf(sell_data.yesterday_pay_member_num));
  }
}
