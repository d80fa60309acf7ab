/*
 * Hosts the order-management screen: a ViewPager of five OrderTabFragment pages, one per order
 * status, and a search bar whose keyword and field apply to the page being shown. initView builds
 * the pages and registers on the EventBus, so a sticky NavOrderIndexChangeEvent can then switch
 * pages by status value. The keyboard listener set in onVisible sets searchActive, and
 * updateSearchViews turns searchActive and searchSubmitted into the visibility of the cancel
 * button and the search background. A search stores the keyword through SpManager, then sets the
 * field on the current page and reloads it; cancelling clears the keyword and resets that page
 * only if a search was submitted.
 */
package com.evtevia.shopassistant.module.orders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.adapter.SimpleTabPagerAdapter;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.event.NavOrderIndexChangeEvent;
import com.evtevia.shopassistant.module.orders.list.OrderTabFragment;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理
 */
public class NavOrdersFragment extends LazyBaseFragment {
    @BindView(R.id.sliding_tab)
    TextPlusTabLayout mPlusTabLayout;
    @BindView(R.id.vp_orders)
    ViewPager vpOrders;

    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.tv_keywords_text)
    TextView tvKeywordsText;

    /**
     * Kept as a field so the item click inside the popup can dismiss the same window that showed
     * it.
     */
    private CustomPopWindow popWindow;

    /**
     * Filled in statusTitles order, so a list index is both the ViewPager position and the tab
     * position; performSearch, cancelSearch and handleChangeIndex all rely on that alignment and
     * on every entry being an OrderTabFragment.
     */
    private List<Fragment> tabFragments;

    //是否处于搜索状态
    private boolean searchActive = false;
    //是否点击了搜索按钮
    private boolean searchSubmitted = false;
    //搜索的类型
    private String searchField = "order_no";
    //标签标题
    private String[] statusTitles = {"待付款", "待发货", "待收货", "已完成", "已关闭"};

    /**
     * The arguments Bundle is empty; the fragment takes no parameters.
     */
    public static NavOrdersFragment newInstance() {
        Bundle args = new Bundle();
        NavOrdersFragment fragment = new NavOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_orders;
    }

    @Override
    protected void initView(View view) {
        // backButton is not declared here, so it must come from the base fragment; it is hidden on
        // this screen.
        backButton.setVisibility(View.GONE);

        etKeywords.setHint("请输入订单号");
        tabFragments = new ArrayList<>();
        String status = null;
        String statusVal = null;
        // Each title picks a pair of keys (pay/"0", express/"1", receive/"2", finish/"3",
        // close/"-1") for its page, so the order of statusTitles fixes the page order.
        for (int i = 0; i < statusTitles.length; i++) {
            switch (statusTitles[i]) {
                case "待付款":
                    status = "pay";
                    statusVal = "0";
                    break;
                case "待发货":
                    status = "express";
                    statusVal = "1";
                    break;
                case "待收货":
                    status = "receive";
                    statusVal = "2";
                    break;
                case "已完成":
                    status = "finish";
                    statusVal = "3";
                    break;
                case "已关闭":
                    status = "close";
                    statusVal = "-1";
                    break;
            }
            OrderTabFragment orderTabFragment = OrderTabFragment.newInstance(status,statusVal);
            tabFragments.add(orderTabFragment);
        }
        vpOrders.setAdapter(new SimpleTabPagerAdapter(getChildFragmentManager(), tabFragments, statusTitles));
        mPlusTabLayout.setViewPager(vpOrders);

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; registering here also delivers any pending sticky index event
        // straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only the keyboard's
                // search action submits; searchSubmitted is set first so the cancel button stays
                // visible after the keyboard closes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSubmitted = true;
                    performSearch();
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    /**
     * The chosen label is used both for display and for the switch, so any label added to
     * keywordsTypes needs a matching case or searchField keeps its previous value. The choice only
     * takes effect on the next performSearch.
     */
    private void showKeywordsPopup(View view) {
        final String[] keywordsTypes = new String[]{"订单号", "买家昵称", "买家手机号", "商品名称", "收件人姓名", "收货人手机号"};
        popWindow = PopwindowHelper.showBottomListPopWindow(mActivity, view, Arrays.asList(keywordsTypes), new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvKeywordsText.setText(keywordsTypes[position]);
                switch (keywordsTypes[position]) {
                    case "订单号":
                        searchField = "order_no";
                        break;
                    case "买家昵称":
                        searchField = "member_nickname";
                        break;
                    case "买家手机号":
                        searchField = "member_mobile";
                        break;
                    case "商品名称":
                        searchField = "goods_name";
                        break;
                    case "收件人姓名":
                        searchField = "buyer_name";
                        break;
                    case "收货人手机号":
                        searchField = "buyer_mobile";
                        break;
                }
                etKeywords.setHint("请输入" + keywordsTypes[position]);
                popWindow.dismiss();
            }
        });
    }

    /**
     * Example: keyboard closed after a submitted search (searchActive false, searchSubmitted true)
     * shows the cancel button but hides the background; keyboard open shows both.
     */
    private void updateSearchViews() {
        tvSearchCancel.setVisibility((searchActive || searchSubmitted) ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(searchActive ? View.VISIBLE : View.GONE);
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // Cleared before the keyboard hides, so the state is already "not editing" when the
        // keyboard listener next runs.
        searchActive = false;
        KeyboardUtils.hideSoftInput(mActivity);
        // The keyword goes to SpManager rather than to the page; only the page currently shown
        // gets the field and the reload, and the other pages are not touched here.
        SpManager.setOrderKeywords(etKeywords.getText().toString());
        OrderTabFragment orderTabFragment = (OrderTabFragment) tabFragments.get(vpOrders.getCurrentItem());
        orderTabFragment.setKeywordsType(searchField);
        orderTabFragment.reloadWithDefaultKeyword();
    }

    /**
     * 点击搜索取消按钮
     */
    @OnClick(R.id.search_cancle)
    void cancelSearch() {
        // Order matters: the reset check reads searchSubmitted before it is cleared at the end, so
        // cancelling text that was typed but never submitted clears the box without reloading the
        // page.
        searchActive = false;
        SpManager.clearOrderKeywords();
        KeyboardUtils.hideSoftInput(mActivity);
        etKeywords.setText("");
        etKeywords.clearFocus();
        tvSearchCancel.setVisibility(View.GONE);
        if (searchSubmitted) {
            OrderTabFragment orderTabFragment = (OrderTabFragment) tabFragments.get(vpOrders.getCurrentItem());
            orderTabFragment.resetSearch();
        }
        searchSubmitted = false;
    }

    /**
     * 选择搜索类型
     */
    @OnClick(R.id.ll_keywords_type)
    void changeKeywordsType(View view) {
        showKeywordsPopup(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleChangeIndex(NavOrderIndexChangeEvent orderIndexChangeEvent) {
        // Maps an order status value back to its page, the reverse of initView: "0" to "3" give
        // pages 0 to 3 and "-1" gives page 4; any other value leaves page 0.
        int index = 0;//默认0
        switch (orderIndexChangeEvent.orderIndexStatus) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "-1":
                index = 4;
                break;
        }
        // A sticky event can arrive before the adapter is set or with an index beyond the page
        // count; in either case nothing changes. The tab strip and the pager are both set so they
        // stay in step.
        if (vpOrders.getAdapter() != null) {
            if (vpOrders.getAdapter().getCount() > index) {
                mPlusTabLayout.setCurrentTab(index);
                vpOrders.setCurrentItem(index);
            }
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * 搜索背景点击事件
     */
    @OnClick(R.id.searchbg)
    void handleSearchBg() {
        // updateSearchViews is not called here; the views change when the keyboard listener
        // reports the new height after the keyboard hides.
        searchActive = false;
        KeyboardUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only this fragment's, so an old index
        // event is not replayed into a later instance when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Height above zero means the keyboard is open, which turns search mode on. Changes are
        // ignored while PromptManager reports a dialog, so typing in a dialog does not show or
        // hide the search views.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                boolean alertDialogShowing = PromptManager.isViewDialogShowing();
                if (!alertDialogShowing) {
                    searchActive = (height > 0);
                    updateSearchViews();
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return "订单管理";
    }
}
