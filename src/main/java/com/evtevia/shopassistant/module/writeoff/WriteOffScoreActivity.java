/*
 * Lists write-off staff performance, one page at a time, for a date range with an optional name or
 * phone keyword. Every fetch goes through requestList, which reads the shared fields dateRange,
 * keywords and currentPage. The date picker, search submit, cancel, pull-to-refresh and paging
 * each change one of these fields and then call requestList. Search views are shown or hidden from
 * two flags, keyboardShown and searchActive, and updateSearchViews reads both whenever either
 * changes.
 */
package com.evtevia.shopassistant.module.writeoff;

import android.text.TextUtils;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.shop.WriteOffScoreBean;
import com.evtevia.shopassistant.event.SelectDateEvent;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.module.shop.DateSelectActivity;
import com.evtevia.shopassistant.utils.PromptManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * description:核销员业绩
 */

public class WriteOffScoreActivity extends BaseListActivity {

    @BindView(R.id.select_dates_label)
    TextView tvDateLabel;
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;

    /**
     * Two-element start/end pair sent as time[0] and time[1]; null until a date is picked, and
     * requestList then fills it with a default range.
     */
    private String[] dateRange;
    private String keywords;
    /**
     * Follows the soft keyboard's visibility; set from the soft-input listener and cleared when a
     * search is submitted or cancelled.
     */
    private boolean keyboardShown = false;
    /**
     * True once a search was submitted from the keyboard, so the list may be filtered and
     * cancelling must refetch.
     */
    private boolean searchActive = false;
    /**
     * Picker option index, sent back to DateSelectActivity so it can preselect the current choice.
     */
    private int dateIndex = 1;
    /**
     * Last range picked under option index 4, kept so the picker can show it again; stays null
     * until that option is used.
     */
    private String[] customDates;

    /**
     * Cancel shows while typing or while results are filtered; the dimmed background shows only
     * while the keyboard is up. After a submitted search, keyboardShown=false and
     * searchActive=true, so only the cancel button shows.
     */
    private void updateSearchViews() {
        tvSearchCancel.setVisibility(keyboardShown || searchActive ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Paging and keywords are reset even when no search is active, so a plain keyboard dismissal
     * leaves nothing filtered. Only an active search clears the box and reloads page 1.
     */
    private void exitSearch() {
        currentPage = 1;
        keywords = "";
        updateSearchViews();
        KeyboardUtils.hideSoftInput(this);
        keyboardShown = false;
        if (searchActive) {
            searchActive = false;
            etKeywords.setText("");
            tvSearchCancel.setVisibility(View.GONE);
            requestList(true);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick({R.id.search_cancle, R.id.searchbg})
    void cancelSearch() {
        exitSearch();
    }

    /**
     * isFresh=true restarts at page 1 and onDataLoaded receives it, so a refresh and a next page
     * can be told apart; false keeps the page already set by the caller.
     */
    private void requestList(boolean isFresh) {
        if (isFresh) {
            currentPage = 1;
        }
        if (dateRange == null || dateRange.length == 0) {
            dateRange = GoodsUtils.getDateRange(7);
        }
        Map<String, String> params = new HashMap<>();
        params.put("time[0]", dateRange[0]);
        params.put("time[1]", dateRange[1]);
        params.put("page", String.valueOf(currentPage));
        // An empty or null keyword sends no keywords key, so the request is unfiltered.
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }

        PromptManager.showLoadingDialog(mActivity);
        ShopServiceApi.getVerifyRank(params)
                .subscribe(new SimpleNetObserver<WriteOffScoreBean>() {
                    @Override
                    public void onSuccess(WriteOffScoreBean result) {
                        PromptManager.dismissLoadingDialog();
                        onDataLoaded(result.list, isFresh);
                    }
                });
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // Shows the initial loading state before the first page is fetched.
        showLoading();
        requestList(true);
    }

    @Override
    protected void findViews() {
        super.findViews();
        etKeywords.setHint("请输入核销员姓名/手机号");
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height above zero means the keyboard is open.
                keyboardShown = height > 0;
                updateSearchViews();
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchActive = true;
                    performSearch();
                }
                // Returning true for every action also consumes non-search actions, which then do
                // nothing.
                return true;
            }
        });
    }

    private void performSearch() {
        keyboardShown = false;
        KeyboardUtils.hideSoftInput(this);
        // The text is used untrimmed; an empty box gives an unfiltered list while searchActive
        // stays true.
        keywords = etKeywords.getText().toString();
        requestList(true);
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        // false leaves currentPage as super.loadPage left it.
        requestList(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestList(true);
    }

    @Subscribe
    public void onSelectDateOk(SelectDateEvent event) {
        // The event's query becomes the new range and page 1 is reloaded with the current
        // keywords.
        dateRange = event.query;
        requestList(true);
        tvDateLabel.setText(event.title);
        dateIndex = event.index;

        if (dateIndex == 4) {
            customDates = dateRange;
        }
    }

    @OnClick(R.id.select_dates)
    void selectDates() {
        // customDates is null until a range under index 4 has been picked.
        DateSelectActivity.start(mActivity, 1, dateIndex, customDates);
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<WriteOffScoreBean.ListBean, BaseViewHolder>(R.layout.item_writeoff_score) {
            @Override
            protected void convert(BaseViewHolder helper, WriteOffScoreBean.ListBean item) {
                // Missing name or contact shows "-"; count and price are shown exactly as
                // received.
                helper.setText(R.id.tv_name, item.name == null ? "-" : item.name)
                        .setText(R.id.tv_mobile, item.contact == null ? "-" : item.contact)
                        .setText(R.id.tv_count, item.order_count)
                        .setText(R.id.tv_price, item.order_price);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeoff_score;
    }

    @Override
    protected String getTitleText() {
        return "核销员业绩";
    }
}
