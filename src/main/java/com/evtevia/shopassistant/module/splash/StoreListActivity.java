/*
 * Shows the stores of one shop as a paged, searchable list and lets the user enter either the shop
 * itself or one of its stores. Data flows from loadStores, which builds page, name and shop_id
 * parameters, through showShopInfo, which fills the header and hands the store page to the base
 * list class. Entering the shop or a store first calls a switch endpoint, then
 * checkPowerAndOpenNav fetches and saves permissions, and openNav loads the dashboard before
 * starting NavActivity and finishing this screen. The searchFocused and searching flags are shared
 * by the keyboard listener, the editor action and resetSearch to drive the cancel button and the
 * dimming background.
 */
package com.evtevia.shopassistant.module.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.shop.ShopBean;
import com.evtevia.shopassistant.bean.shop.ShopStoreInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.RoundBackgroundColorSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StoreListActivity extends BaseListActivity {

    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.storelist_shop_name)
    TextView tvShopName;
    @BindView(R.id.storelist_item_profile)
    ImageView ivShopLogo;

    /**
     * Shop id passed by start under the shop_id extra and read in findViews; it is sent with every
     * store list request.
     */
    private String shopId;
    /**
     * Search text captured when the search action fires; an empty value means no name filter is
     * sent.
     */
    private String keyword;
    /**
     * Header shop from the latest response; it stays null until the first load succeeds, which is
     * why enterStore checks it.
     */
    private ShopBean shop;
    /**
     * True while the soft keyboard is open, as reported by the listener registered in findViews.
     */
    private boolean searchFocused = false;
    /**
     * True from a keyboard search action until the search is cancelled, so the cancel button stays
     * visible after the keyboard closes.
     */
    private boolean searching = false;

    /**
     * Launches this screen; the id travels as the shop_id extra that findViews reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, StoreListActivity.class);
        intent.putExtra("shop_id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    protected String getTitleText() {
        return "选择门店";
    }

    /**
     * The cancel button shows while typing or while a search result is displayed; the background
     * shows only while the keyboard is open, and tapping it cancels.
     */
    private void updateSearchViews() {
        tvSearchCancel.setVisibility((searchFocused || searching) ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(searchFocused ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns to page 1 with no filter; a reload happens only if a search was active, so
     * cancelling before any search just closes the keyboard.
     */
    private void resetSearch() {
        currentPage = 1;
        keyword = "";

        updateSearchViews();

        KeyboardUtils.hideSoftInput(this);
        searchFocused = false;
        if (searching) {
            searching = false;
            etKeywords.setText("");
            tvSearchCancel.setVisibility(View.GONE);
            loadStores(true);
        }
    }

    /**
     * A refresh restarts from page 1; otherwise currentPage is used as it stands. Example: keyword
     * abc on page 3 with no refresh sends page=3, name=abc and shop_id.
     */
    private void loadStores(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        // A blank keyword omits name, so the request is not filtered by store name.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("name", keyword);
        }
        params.put("shop_id", shopId);
        ShopServiceApi.getShopInfo(params).subscribe(new SimpleNetObserver<ShopStoreInfoBean>() {
            @Override
            public void onSuccess(ShopStoreInfoBean result) {
                // Only success is handled here; failures go through SimpleNetObserver's own
                // handling.
                showShopInfo(result, isRefresh);
            }
        });
    }

    /**
     * Reads the keyword before reloading so the new request carries it, starting again from page
     * 1.
     */
    private void performSearch() {
        searchFocused = false;
        KeyboardUtils.hideSoftInput(this);

        keyword = etKeywords.getText().toString();
        loadStores(true);
    }

    @OnClick({R.id.search_cancle, R.id.searchbg})
    void cancelSearch() {
        resetSearch();
    }

    /**
     * 显示数据
     */
    private void showShopInfo(ShopStoreInfoBean result, boolean isRefresh) {

        // Kept for enterStore and for the days value openNav passes to NavActivity.
        shop = result.shop;

        tvShopName.setText(shop.name);

        ImageLoader.getInstance().createOptions(shop.logo).context(mActivity)
                .placeholder(R.mipmap.icon_launcher)
                .error(R.mipmap.icon_launcher)
                .into(ivShopLogo);

        // Passes the store page along with the refresh flag received from loadStores.
        onDataLoaded(result.store.list, isRefresh);
    }

    @OnClick(R.id.storelist_entry)
    void entry() {
        enterStore();
    }

    /**
     * 进入总店
     */
    private void enterStore() {
        // Tapping entry does nothing until the first load has filled shop.
        if (shop == null) {
            return;
        }
        PromptManager.showLoadingDialog(mActivity);
        // Local goods keys, shop id and store info are reset before the request, so they are
        // already changed even if the switch fails.
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");

        SpManager.setShopId(shop.id);
        SpManager.clearStoreInfo();

        ShopServiceApi.switchShop(shop.id).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                PromptManager.dismissLoadingDialog();
                // An error of 0 means the switch succeeded; any other value stops here with a
                // toast.
                if (result.error == 0) {
                    checkPowerAndOpenNav();
                } else {
                    PromptManager.showErrorToast("店铺状态错误");
                }
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // Shows the loading state, then fetches page 1 of the store list.
        showLoading();
        loadStores(true);
    }

    @OnClick(R.id.storelist_switch)
    void switchShop() {
        Intent intent = new Intent(this, ShopListActivity.class);
        // Clears the whole task so the shop list becomes the only screen, and finish closes this
        // one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void findViews() {
        super.findViews();
        shopId = getIntent().getStringExtra("shop_id");
        etKeywords.setHint("搜索门店");

        // A keyboard height above zero means the keyboard is open; every change refreshes the
        // search views.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            searchFocused = height > 0;
            updateSearchViews();
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a search, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searching = true;
                    performSearch();
                }
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 with the current keyword kept.
        super.onRefresh();
        loadStores(true);
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<StoreBean, BaseViewHolder>(R.layout.item_store_list) {
            @Override
            protected void convert(BaseViewHolder helper, StoreBean item) {
                ImageView ivProfile = helper.getView(R.id.storelist_item_profile);
                ImageLoader.getInstance().createOptions(item.first_image)
                        .context(mContext)
                        .placeholder(R.mipmap.icon_launcher)
                        .error(R.mipmap.icon_launcher)
                        .into(ivProfile);
                TextView tvStoreName = helper.getView(R.id.storelist_item_storename);
                // Main stores get a two-character prefix styled over indices 0 to 2 at 13dp with a
                // rounded background; e.g. store name A becomes a three-character string whose
                // first two characters form the tag.
                if ("1".equals(item.is_main)) {
                    String name = "总店" + item.store_name;
                    Spannable spannable = new SpannableString(name);
                    spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // 设置背景色
                    spannable.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#ffede8"),
                                    Color.parseColor("#fb6638")),
                            0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvStoreName.setText(spannable);
                } else {
                    tvStoreName.setText(item.store_name);
                }

                // Each delivery badge shows only when its flag, after trimming, equals the string
                // 1.
                helper.getView(R.id.storelist_item_dispatch_is_store).setVisibility("1".equals(item.is_store.trim()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.storelist_item_dispatch_express).setVisibility("1".equals(item.dispatch_mode.express.trim()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.storelist_item_dispatch_store).setVisibility("1".equals(item.dispatch_mode.store.trim()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.storelist_item_dispatch_selffetch).setVisibility("1".equals(item.dispatch_mode.selffetch.trim()) ? View.VISIBLE : View.GONE);
                // Set on every bind, so the listener refers to the item currently bound to this
                // row.
                helper.getView(R.id.storelist_root).setOnClickListener(view -> onItemClick(item, view));
            }

            private void onItemClick(StoreBean item, View view) {
                switchToStore(item);
            }
        };
    }

    @Override
    protected void loadPage(String page) {
        // Loads with isRefresh false, using whatever page state the base class holds after
        // super.loadPage.
        super.loadPage(page);
        loadStores(false);
    }

    private void switchToStore(final StoreBean item) {
        PromptManager.showLoadingDialog(mActivity);
        // The store id and name are saved once the server confirms the switch.
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");

        ShopServiceApi.switchStore(item.id).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                PromptManager.dismissLoadingDialog();
                if (result.error == 0) {
                    SpManager.setStoreId(item.id);
                    SpManager.setStoreName(item.store_name);
                    // Marks a store as open, whereas enterStore clears the store info instead.
                    SpManager.setIsOpenStore(true);
                    checkPowerAndOpenNav();
                } else {
                    PromptManager.showErrorToast("状态错误");
                }
            }
        });

    }

    /**
     * Reads shop.days, so it relies on shop having been filled by showShopInfo; the dashboard is
     * fetched so has_customer can be passed to NavActivity.
     */
    private void openNav() {
        PromptManager.showLoadingDialog(mActivity);
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");
        ShopServiceApi.getDashboard().subscribe(new SimpleNetObserver<StoreDashboardBean>() {
            @Override
            public void showErrorMessage(StoreDashboardBean result) {
                super.showErrorMessage(result);
                // An error result ends the list's loading state instead of opening navigation.
                onLoadComplete();
            }

            @Override
            public void onSuccess(StoreDashboardBean result) {
                PromptManager.dismissLoadingDialog();

                Intent intent = new Intent(mActivity, NavActivity.class);
                intent.putExtra("days", shop.days);
                intent.putExtra("has_customer", result.has_customer);
                mActivity.startActivity(intent);

                // Closes the store list so going back does not return to it.
                finish();
            }
        });
    }

    /**
     * Fetches permissions on the io scheduler and handles the result on the main thread, where the
     * callbacks show toasts and start activities.
     */
    private void checkPowerAndOpenNav() {
        PromptManager.showLoadingDialog(mActivity);
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");
        ShopServiceApi.getPermission().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<PowerBean>() {
            @Override
            public void onSuccess(PowerBean result) {
                PromptManager.dismissLoadingDialog();
                // 把权限保存到本地
                SpManager.savePowerInfo(result);

                // 先判断有没有首页的权限
                if (result.prems.appsIndexView) {
                    // Navigation opens only with the index-view permission; otherwise the user
                    // stays on this list.
                    openNav();
                } else {
                    PromptManager.showNormalToast("暂无店铺管理权限");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // If the permission request fails, navigation is still attempted without any
                // permission check.
                openNav();
            }
        });
    }

}
