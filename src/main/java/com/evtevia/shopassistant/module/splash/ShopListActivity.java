/*
 * Lets a signed-in user pick a shop from a paged, keyword-searchable list and then enter it, or
 * log out. loadShops fetches a page and showShops fills the list, auto-selecting the only shop
 * when the screen was opened from login. selectShop saves the shop id and switches the server
 * session to it; plugin stores go to StoreListActivity, while other shops load permissions and
 * then enterShop fetches the dashboard and opens NavActivity. The keyboardShown and searchActive
 * flags drive the cancel button and overlay, and the static instance points at the live screen
 * from initData until onDestroy.
 */
package com.evtevia.shopassistant.module.splash;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.base.GetSessionIdHelper;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.bean.shop.ShopBean;
import com.evtevia.shopassistant.bean.shop.ShopListBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * function  : 选择商铺
 */


public class ShopListActivity extends BaseListActivity {
    /**
     * True while the soft keyboard reports a height above zero through the listener set in
     * findViews.
     */
    private boolean keyboardShown = false;
    /**
     * Set when the keyboard search action runs and cleared by resetSearch; while true, the cancel
     * button stays visible even after the keyboard closes.
     */
    private boolean searchActive = false;
    /**
     * Read from the isFromLogin extra and cleared after the first list is shown, so the one-shop
     * auto-select can happen at most once.
     */
    private boolean fromLogin = false;
    private boolean isSearchPending = false;
    /**
     * Filter sent with each page request; null or empty means no keywords parameter, so the full
     * list is requested.
     */
    private String keywords;
    /**
     * Set in initData and cleared in onDestroy, so other code sees the current screen, or null
     * when none exists.
     */
    public static ShopListActivity instance;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.storelist_storenums)
    TextView tvStoreCount;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;

    private void updateSearchViews() {
        // Example: after a search with the keyboard closed, the cancel button shows and the
        // overlay hides.
        tvSearchCancel.setVisibility((keyboardShown || searchActive) ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.search_cancle, R.id.searchbg})
    void cancelSearch() {
        resetSearch();
    }

    /**
     * Returns the list to the unfiltered first page. The views are updated before keyboardShown is
     * cleared, and the soft-input listener updates them again when the keyboard height changes. A
     * reload happens only when a search was active, so cancelling while merely typing just hides
     * the keyboard.
     */
    private void resetSearch() {
        currentPage = 1;
        keywords = "";
        updateSearchViews();
        KeyboardUtils.hideSoftInput(this);
        keyboardShown = false;
        if (searchActive) {
            searchActive = false;
            etKeywords.setText("");
            tvSearchCancel.setVisibility(View.GONE);
            loadShops(true);
        }
    }

    /**
     * A refresh restarts at page 1; otherwise currentPage is sent as it stands. Only success is
     * handled here, where the loading dialog is dismissed and the page goes to showShops with the
     * same refresh flag.
     */
    private void loadShops(boolean refresh) {
        if (refresh) {
            currentPage = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(currentPage));
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        ShopServiceApi.getShopList(map)
                .subscribe(new SimpleNetObserver<ShopListBean>() {
                    @Override
                    public void onSuccess(ShopListBean shopListBean) {
                        PromptManager.dismissLoadingDialog();
                        showShops(shopListBean, refresh);
                    }
                });
    }

    /**
     * The text field is read only here, so typing alone never filters; an empty field searches
     * with no keywords.
     */
    private void performSearch() {
        keyboardShown = false;
        KeyboardUtils.hideSoftInput(this);
        this.keywords = etKeywords.getText().toString();
        loadShops(true);
    }

    private void showShops(ShopListBean data, boolean refresh) {
        rlRoot.setVisibility(View.VISIBLE);
        // The header shows the total count from the response, not the number of rows on the
        // current page.
        tvStoreCount.setText(getString(R.string.storelist_nums, data.count));
        onDataLoaded(data.list, refresh);
        // Example: a login with exactly one shop enters it at once, while with two or more the
        // list stays on screen. fromLogin is cleared in both branches, so a later refresh or
        // search that returns one shop does not auto-select.
        if (fromLogin && data.list.size() == 1) {
            fromLogin = false;
            selectShop(data.list.get(0));
        } else {
            fromLogin = false;
        }
    }

    /**
     * The id is stored locally before the switch request, so it is saved even if the switch fails.
     * A nonzero error shows a shop status toast and stays on the list.
     */
    private void selectShop(final ShopBean shopBean) {
        PromptManager.showLoadingDialog(mActivity);
        SpManager.setShopId(shopBean.id);
        ShopServiceApi.switchShop(shopBean.id)
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        PromptManager.dismissLoadingDialog();
                        if (baseResponse.error == 0) {
                            // 插件门店进入门店列表
                            if (shopBean.plugin_store) {
                                StoreListActivity.start(mActivity, shopBean.id);
                            } else {
                                // Non-plugin shops load permissions first; a failed permission
                                // request still enters the shop, leaving whatever power info was
                                // stored before, so this call never blocks entry.
                                PromptManager.showLoadingDialog(mActivity);
                                ShopServiceApi.getPermission()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SimpleNetObserver<PowerBean>() {
                                            @Override
                                            public void onSuccess(PowerBean powerBean) {
                                                SpManager.savePowerInfo(powerBean);
                                                enterShop(shopBean);
                                            }


                                            @Override
                                            public void onComplete() {
                                                super.onComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                enterShop(shopBean);
                                            }
                                        });
                            }
                        } else {
                            PromptManager.showSuccessToast("店铺状态错误");
                        }
                    }
                });
    }

    /**
     * 进入主页
     */
    final void enterShop(ShopBean moduleShop) {
        // Read up front because the dashboard callback needs it after this method returns.
        final int days = moduleShop.getDays();
        // The cached goods keys and the store flag are reset so the newly entered shop starts
        // without them.
        SpManager.putString("goodsKey", "");
        SpManager.putString("goods_cate_ids", "");
        SpManager.setStore(false);
        PromptManager.showLoadingDialog(mActivity);
        ShopServiceApi.getDashboard().subscribe(new SimpleNetObserver<StoreDashboardBean>() {
            @Override
            public void showErrorMessage(StoreDashboardBean storeDashboardBean) {
                super.showErrorMessage(storeDashboardBean);
                // onLoadComplete runs on both the error and success paths, so loading ends either
                // way.
                onLoadComplete();
            }

            @Override
            public void onSuccess(StoreDashboardBean storeDashboardBean) {
                onLoadComplete();
                Intent intent = new Intent(mActivity, NavActivity.class);
                intent.putExtra("days", days);
                intent.putExtra("has_customer", storeDashboardBean.has_customer);
                mActivity.startActivity(intent);
                // This screen is finished once NavActivity starts, so going back does not return
                // to the shop list.
                finish();
            }
        });
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        // false keeps currentPage as super.loadPage left it, so the request uses that page instead
        // of restarting at 1.
        loadShops(false);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Set before super.initData so the reference already exists while base setup runs.
        instance = this;
        super.initData();
        fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        showLoading();
        loadShops(true);

    }

    @OnClick(R.id.storelist_submit)
    void logout() {
        // Nothing happens until the user confirms; onCancel leaves everything as it was.
        PromptManager.showSimpleConfirmDialog(mActivity, "您确定要退出登录吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                PromptManager.showLoadingDialog(mActivity);
                // The request runs on the io scheduler and its callbacks on the main thread, where
                // the dialog and activity calls below take place.
                AccountServiceApi.logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                // After the server logout, a new session id is requested; only
                                // once it arrives are login details cleared, every activity
                                // finished and the login screen started.
                                GetSessionIdHelper.requestSessionId(new GetSessionIdHelper.GetSessionIdListener() {
                                    @Override
                                    public void onFailure(String msg) {
                                        PromptManager.showSuccessToast("退出失败");
                                    }

                                    @Override
                                    public void onSuccess(SessionBean sessionBean) {
                                        PromptManager.dismissLoadingDialog();
                                        SpManager.clearLoginInfo();
                                        ActivityUtils.finishAllActivities(true);
                                        ActivityUtils.startActivity(LoginActivity.class);
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        findViewById(R.id.comm_title_back).setVisibility(View.GONE);
        etKeywords.setHint("搜索店铺");
        // Any chosen store id, store name and store flag are cleared each time the screen is
        // built, so picking a shop here starts with no store selected.
        SpManager.setStoreId(null);
        SpManager.setStoreName(null);
        SpManager.setStore(false);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height above zero means the keyboard is open; every change refreshes the
                // cancel button and overlay.
                keyboardShown = height > 0;
                updateSearchViews();
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action sets searchActive and runs the search; returning true for
                // every action means no editor action is passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchActive = true;
                    ShopListActivity.this.performSearch();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads page 1 and keeps the current keywords.
        loadShops(true);
    }

    @Override
    protected void initAdapter() {
        // Rows are recycled, so every bind resets the card background and the name and time
        // colours before the status switch may change them.
        adapter = new BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.item_shop_list) {
            private void onItemClick(ShopBean moduleShop, View view) {
                selectShop(moduleShop);
            }

            @Override
            protected void convert(final BaseViewHolder helper, final ShopBean item) {
                final ImageView logo = helper.getView(R.id.storelist_item_profile);
                ImageLoader.getInstance()
                        .createOptions(item.logo)
                        .context(mContext)
                        .placeholder(R.drawable.shoplogo)
                        .error(R.drawable.shoplogo)
                        .loadImage(logo);
                helper.setText(R.id.storelist_item_storename, item.name);
                final View root = helper.getView(R.id.storelist_root);
                root.setBackground(getResources().getDrawable(R.drawable.shadow_white_10px));
                // The remaining-days line shows only when getDays() is above zero, e.g. 0 days
                // hides it.
                if (item.getDays() > 0) {
                    helper.setText(R.id.storelist_item_time, getString(R.string.storelist_datas, item.days));
                    helper.getView(R.id.storelist_item_time).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.storelist_item_time).setVisibility(View.GONE);
                }
                String statusPlanId = item.showstatus;
                final TextView tv = helper.getView(R.id.storelist_item_status);
                final TextView storeName = helper.getView(R.id.storelist_item_storename);
                final TextView hasStore = helper.getView(R.id.storelist_item_hasstore);
                hasStore.setVisibility(item.open_store ? View.VISIBLE : View.GONE);
                final TextView time = helper.getView(R.id.storelist_item_time);
                String text = item.status_text;

                int colors = 0;
                int bg = 0;
                storeName.setTextColor(getResources().getColor(R.color.d1));
                time.setTextColor(getResources().getColor(R.color.d2));
                // Status "2" and "5" use the open style, "3" the overdue style, "4" the closed
                // style with a grey card and dimmed name and time, and any other value the
                // forbidden style.
                switch (statusPlanId) {
                    case "2":
                        bg = R.drawable.storelist_status_open;
                        colors = R.color.storelist_status_open_text;
                        break;
                    case "4":
                        root.setBackground(getResources().getDrawable(R.drawable.shadow_f4f4f4_10px));
                        bg = R.drawable.storelist_status_close;
                        colors = R.color.storelist_status_close_text;
                        storeName.setTextColor(getResources().getColor(R.color.storelist_rest_name));
                        time.setTextColor(getResources().getColor(R.color.storelist_rest_name));
                        break;
                    case "5":
                        bg = R.drawable.storelist_status_open;
                        colors = R.color.storelist_status_open_text;
                        break;
                    case "3":
                        bg = R.drawable.storelist_status_overdue;
                        colors = R.color.storelist_status_overdue_text;
                        break;
                    default:
                        bg = R.drawable.storelist_status_forbid;
                        colors = R.color.storelist_status_forbid_text;
                        break;
                }
                tv.setText(text);
                tv.setTextColor(getResources().getColor(colors));
                tv.setBackground(getResources().getDrawable(bg));
                // Tapping anywhere on the card selects that shop through selectShop.
                root.setOnClickListener(v -> onItemClick(item, v));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected String getTitleText() {
        return "选择店铺";
    }
}
