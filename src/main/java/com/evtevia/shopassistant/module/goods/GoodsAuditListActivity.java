/*
 * Pages through goods under audit, filtered by audit_status and an optional title keyword. Tab
 * taps set auditStatus and the search box sets keywords. Every refresh, tab switch, search, cancel
 * of an applied search and return to the screen calls requestList(true), which starts again at
 * page 1. BaseListActivity's paging calls loadPage, which fetches the next page with the same
 * filters. Results reach onDataLoaded with the refresh flag. Keyboard visibility and the applied
 * keywords together decide whether the cancel button and the search backdrop show.
 */
package com.evtevia.shopassistant.module.goods;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsAuditListBean;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Merchant goods waiting for audit (tab 0) or refused (tab 2), with a title search. The shop opens
 * a row read-only with the approve/refuse buttons; a merchant opens its own goods to edit them.
 * Views are bound by GoodsAuditListActivity_ViewBinding.
 */
public class GoodsAuditListActivity extends BaseListActivity<GoodsBean> {
    EditText etKeywords;
    TextView tvSearchCancel;
    LinearLayout llSearchBg;
    LinearLayout llAuditTab;
    TextView tvAudit0;
    TextView tvAudit2;
    View vAudit0;
    View vAudit2;

    /**
     * Sent as audit_status. selectTab only ever sets it to "0" or "2".
     */
    private String auditStatus = "0";
    /**
     * The applied search. It changes only on the search key or in cancelSearch, so typing alone
     * never changes the list.
     */
    private String keywords = "";
    /**
     * Follows the soft-input listener. Search and cancel set it to false before hiding the
     * keyboard, so the views update at once.
     */
    private boolean keyboardShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_audit_list;
    }

    @Override
    protected String getTitleText() {
        return "商品审核";
    }

    @Override
    protected void initAdapter() {
        // Rows use the platform's two-line layout: the title on top, then price and creation time.
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsBean item) {
                // The refusal reason shows in the editor the row opens.
                helper.setText(android.R.id.text1, item.title)
                        .setText(android.R.id.text2, "¥" + item.price + "    " + item.create_time);
            }
        };
        // The shop reviews (read-only with audit buttons); a merchant edits and resubmits its own goods.
        adapter.setOnItemClickListener((a, view, position) ->
                GoodsEditActivity.launchEditor(mActivity, adapter.getItem(position).id, !SpManager.isMerch()));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Only a merchant sees its refused goods; the shop audits the waiting ones.
        llAuditTab.setVisibility(SpManager.isMerch() ? View.VISIBLE : View.GONE);
        etKeywords.setHint("请输入商品名称");
        // Any height above 0 counts as the keyboard being up. Each change redraws the cancel
        // button and the backdrop.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            keyboardShown = height > 0;
            updateSearchViews();
        });
        // Returns true for every editor action, consuming it. Only the search action applies the
        // text and reloads page 1.
        etKeywords.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyboardShown = false;
                KeyboardUtils.hideSoftInput(mActivity);
                keywords = etKeywords.getText().toString().trim();
                updateSearchViews();
                requestList(true);
            }
            return true;
        });
        // Starts on tab 0 and colours it. The first request is left to initData.
        selectTab("0");
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // The loading view shows only for this first load; refreshes and tab switches do not call
        // it.
        showLoading();
        requestList(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An audit or an edit may have moved goods out of this tab.
        requestList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        // Passes false, so currentPage stays as super.loadPage left it and the same tab and
        // keywords are kept.
        requestList(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestList(true);
    }

    void cancelSearch() {
        keyboardShown = false;
        KeyboardUtils.hideSoftInput(mActivity);
        // A new request is made only if a search was applied. Cancelling text that was typed but
        // never searched only closes the search views.
        boolean searched = !TextUtils.isEmpty(keywords);
        keywords = "";
        etKeywords.setText("");
        updateSearchViews();
        if (searched) requestList(true);
    }

    void handleAudit0() {
        selectTab("0");
        requestList(true);
    }

    void handleAudit2() {
        selectTab("2");
        requestList(true);
    }

    /**
     * Changes only auditStatus and the tab look. The callers request the list themselves.
     */
    private void selectTab(String status) {
        auditStatus = status;
        boolean first = "0".equals(status);
        // The chosen tab gets the orange text and a visible underline; the other gets grey text
        // and an INVISIBLE underline, which keeps its space in the layout.
        tvAudit0.setTextColor(first ? 0xFFFF6A00 : 0xFF333333);
        tvAudit2.setTextColor(first ? 0xFF333333 : 0xFFFF6A00);
        vAudit0.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
        vAudit2.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateSearchViews() {
        // For example, after a search with the keyboard closed, cancel stays visible and the
        // backdrop is gone. With the keyboard up, both show.
        tvSearchCancel.setVisibility(keyboardShown || !TextUtils.isEmpty(keywords) ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
    }

    private void requestList(boolean isRefresh) {
        // A refresh resets to page 1. A load-more keeps the page BaseListActivity set.
        if (isRefresh) currentPage = 1;
        Map<String, String> params = new HashMap<>();
        params.put("audit_status", auditStatus);
        params.put("page", String.valueOf(currentPage));
        // Fixed page size of 20 for every request.
        params.put("pagesize", "20");
        // Left out when empty, so the server gets no title filter.
        if (!TextUtils.isEmpty(keywords)) params.put("keywords", keywords);
        GoodsServiceApi.getAuditList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<GoodsAuditListBean>() {
                    @Override
                    public void onSuccess(GoodsAuditListBean bean) {
                        // Gives the refresh flag to BaseListActivity together with the page of
                        // rows.
                        onDataLoaded(bean.list, isRefresh);
                    }
                });
    }
}
