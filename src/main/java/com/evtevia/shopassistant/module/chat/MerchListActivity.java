/*
 * Lets the user pick a merchant from a list supplied by the caller, and returns the chosen shop id
 * as the activity result. start puts the list in the intent under "merchList" and requests code
 * 3001. initAdapter reads the list back and findViews copies it into allMerchants, so initAdapter
 * must run first or the copy fails on null. Search filters allMerchants locally by
 * case-insensitive name and replaces the adapter data; refresh and load-more are both off.
 * Keyboard visibility and the submitted flag decide whether the search background and cancel text
 * show.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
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
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchListActivity extends BaseListActivity<CustomerListBean.MerchListBean> {

    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;

    /**
     * True while the soft keyboard is open; it decides whether llSearchBg is visible.
     */
    private boolean searching = false;
    /**
     * Search text applied by the last filter. It is set before every filterMerchants call, and is
     * empty after clearSearch.
     */
    private String keyword;
    /**
     * Set when the IME search action fires and cleared by clearSearch. While true, the cancel text
     * stays visible even after the keyboard closes.
     */
    private boolean searchSubmitted = false;
    /**
     * Full copy of the passed-in list and the source for every filter. It is kept apart from the
     * adapter's list, which is cleared and replaced on each filter.
     */
    private List<CustomerListBean.MerchListBean> allMerchants;
    /**
     * List read from the intent in initAdapter, which is also the adapter's initial data.
     */
    private List<CustomerListBean.MerchListBean> merchList;

    /**
     * 显示或隐藏搜索栏
     */
    private void updateSearchViews() {
        // Example: after a submitted search with the keyboard closed (searching false,
        // searchSubmitted true), the cancel text shows but the background is hidden.
        tvSearchCancel.setVisibility(searching || searchSubmitted ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    /**
     * 取消清除搜索
     */
    private void clearSearch() {
        currentPage = 1;
        keyword = "";
        updateSearchViews();
        KeyboardUtils.hideSoftInput(this);
        // searching is cleared only after updateSearchViews, so that call still uses the earlier
        // value.
        searching = false;
        // 清除搜索内容，触发一次刷新操作
        if (searchSubmitted) {
            etKeywords.setText("");
            searchSubmitted = false;
            // updateSearchViews has just shown the cancel text because searchSubmitted was still
            // true, so it is hidden again here.
            tvSearchCancel.setVisibility(View.GONE);
            // Filtering with the empty keyword restores the full list.
            filterMerchants(true);
        }
    }

    /**
     * 根据关键词筛选商户列表
     */
    private void filterMerchants(boolean isFirstPage) {
        List<CustomerListBean.MerchListBean> merchants;
        // A keyword of only spaces counts as empty and shows everything. The match itself uses the
        // untrimmed keyword: "Tea" matches "green tea" because both sides are lowercased, but "
        // tea" with a leading space does not match "Teahouse".
        if (keyword.trim().length() > 0) {
            // 本地列表搜索商户
            merchants = new ArrayList<>();
            for (CustomerListBean.MerchListBean merchBean : allMerchants) {
                if (merchBean.name.toLowerCase().contains(keyword.toLowerCase())) {
                    merchants.add(merchBean);
                }
            }
        } else {
            merchants = new ArrayList<>(allMerchants);
        }

        // The adapter's list starts out as merchList, so clearing it empties merchList too.
        // allMerchants survives because findViews made it a separate copy.
        adapter.getData().clear();
        adapter.setNewData(merchants);
        adapter.notifyDataSetChanged();
    }

    /**
     * 搜索信息
     */
    private void performSearch() {
        searching = false;
        KeyboardUtils.hideSoftInput(this);
        // The keyword is taken from the box only when a search is submitted, not as the user
        // types.
        keyword = etKeywords.getText().toString();
        filterMerchants(true);
    }

    public static void start(Activity activity, List<CustomerListBean.MerchListBean> merchLists) {
        Intent intent = new Intent(activity, MerchListActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("merchList", (ArrayList<? extends Parcelable>) merchLists);
        // Request code 3001 identifies this screen's result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 3001);
    }

    @Override
    protected void loadPage(String keyword) {
        super.loadPage(keyword);
    }

    /**
     * Tapping either the cancel text or the search background ends the search.
     */
    @OnClick({R.id.search_cancle, R.id.searchbg})
    void cancelSearch() {
        clearSearch();
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        disableRefresh();
        allMerchants = new ArrayList<>(merchList);

        etKeywords.setHint("搜索商户");
        //初始化，键盘隐藏
        KeyboardUtils.hideSoftInput(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // 搜索框处于焦点时，可显示搜索框
                searching = height > 0;
                updateSearchViews();
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSubmitted = true;
                    performSearch();
                }
                // Any editor action on an empty box clears the search. After a search on empty
                // text, this at once undoes the searchSubmitted flag that was just set.
                if (textView.getText().length() <= 0) {
                    clearSearch();
                }
                // Returning true consumes every editor action, so the IME's default handling does
                // not run.
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void initAdapter() {
        merchList = getIntent().getParcelableArrayListExtra("merchList");
        adapter = new BaseQuickAdapter<CustomerListBean.MerchListBean, BaseViewHolder>(R.layout.item_merch_list, merchList) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerListBean.MerchListBean merch) {
                helper.setText(R.id.tv_merch_name, merch.name).setText(R.id.tv_merch_desc, merch.desc);
                ImageView imageView = helper.getView(R.id.iv_merch);
                ImageLoader.getInstance().createOptions(MediaUtils.toAbsoluteUrl(merch.logo))
                        .with(mContext)
                        .into(imageView);
                helper.getView(R.id.tv_select_merch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The click listener is set again on each bind, so it always returns the
                        // shop id of the merchant currently shown in that recycled row.
                        intent.putExtra("merch_shop_id", merch.shop_id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        // Load-more is turned off both on the adapter and through hasLoadMore, because the whole
        // list is supplied up front.
        adapter.setEnableLoadMore(false);
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_merch_list;
    }

    @Override
    protected String getTitleText() {
        return "选择商户";
    }

}
