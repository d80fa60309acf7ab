/*
 * Drives a paged RecyclerView list with pull-to-refresh and load-more, on top of LazyBaseFragment.
 * A subclass fetches data in loadData(boolean) and hands each response to onDataReceived, which
 * replaces the list for page 1, appends for later pages, or shows an empty view. The page field is
 * the shared cursor: onRefresh sets it to 1 and the load-more callback increments it before
 * loading. showLoading and finishLoading work as a pair: the first load uses a blocking dialog,
 * and later loads use the swipe spinner.
 */
package com.evtevia.shopassistant.base;

import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PromptManager;

import java.util.List;

public abstract class BaseListFragment<T> extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Not created in this class. It must be non-null before initData, onDataReceived or
     * finishLoading runs, because each of them dereferences it.
     */
    protected BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayout emptyLayout;

    /**
     * A 1-based page cursor. onRefresh resets it to 1, loadNextPage pre-increments it, and
     * onDataReceived replaces the list when it is 1 and appends otherwise.
     */
    protected int page = 1;

    /**
     * 是否显示空页面
     */
    private boolean emptyViewEnabled = true;
    protected boolean canLoadMore = true;
    /**
     * A negative value means the total is unknown. With the default of -1, the size check in
     * updateLoadMoreState passes for any list size.
     */
    private int totalCount = -1;



    // 第一次加载过程的对话框展示
    private boolean firstLoad = true;
    /**
     * When true, updateLoadMoreState adds bottom padding once load-more is switched off.
     */
    private boolean paddingEnabled = true;


    /**
     * Uses the subclass's getEmptyView when it returns one. Otherwise it inflates the default
     * layout and applies the image (skipped for -1) and the text (skipped for null). emptyLayout
     * is assigned only on this default path.
     */
    private void showEmptyView() {
        if (emptyViewEnabled) {
            View view = getEmptyView();
            if (view == null) {
                // Inflated without a parent, because the adapter attaches it as its empty view.
                view = getLayoutInflater().inflate(R.layout.common_list_emptyview, null);
                emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_view);
                ImageView image = view.findViewById(R.id.iv_empty);
                TextView text = view.findViewById(R.id.tv_empty);
                if (getEmptyImageRes() != -1) {
                    image.setImageResource(getEmptyImageRes());
                }

                if (getEmptyText() != null) {
                    text.setText(getEmptyText());
                }
            }
            adapter.setEmptyView(view);
        }
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Pre-increment: starting from page 1, the first load-more asks for page 2.
        loadPage(String.valueOf(++page));
    }

    /**
     * 数据加载完毕后的动作
     */
    public void finishLoading() {
        // Ends the adapter's load-more state first, then clears whichever indicator showLoading
        // raised. firstLoad flips to false only here, so every showLoading before the first finish
        // uses the dialog.
        adapter.loadMoreComplete();
        if (firstLoad) {
            PromptManager.dismissLoadingDialog();
            firstLoad = false;
        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    protected void loadPage(String pageString) {
        // Passes false so loadData treats this as a load-more rather than a refresh.
        loadData(false);
    }

    /**
     * items must be non-null because size() is called on it. When items is empty, fullPage picks
     * the branch: true clears the list and shows the empty view, false ends load-more.
     */
    public void onDataReceived(List<T> items, boolean fullPage) {
        finishLoading();
        if (items.size() > 0) {
            // 如果是第一页则替换所有数据，如果不是则添加到尾部
            if (page == 1) {
                // Clearing before setNewData drops the rows of the previous first page, for
                // example after a pull-to-refresh.
                adapter.getData().clear();
                adapter.setNewData(items);
            } else {
                // Appends in place to the adapter's own list; the notifyDataSetChanged call below
                // redraws it.
                adapter.getData().addAll(items);
            }
            adapter.notifyDataSetChanged();

            if (fullPage) {
                // 数据不满一页时禁用加载更多
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            }
        } else if (fullPage) {// 清空数据并显示空界面
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        } else {// 否则设置上拉加载状态为全部加载完毕
            updateLoadMoreState();
        }
    }

    public void updateLoadMoreState() {
        // Worked example with totalCount -1: the first clause is true, and any size is >= -1, so
        // enable is true and loadMoreEnd receives false.
        boolean enable = (canLoadMore || totalCount < 0) && adapter.getData().size() >= totalCount;
        adapter.loadMoreEnd(!enable);
        if (!enable && paddingEnabled) {
            // Keeps the left, top and right padding and sets only the bottom to 10dp, converted to
            // pixels. Turning clipping off lets rows draw into that padding.
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    ConvertUtils.dp2px(10));

            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
        }

        refreshLayout.setRefreshing(false);
    }

    /**
     * 禁用下拉刷新
     */
    protected void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * 加载数据的方法
     *
     * @param isRefresh 是否是刷新加载数据
     */
    protected abstract void loadData(boolean isRefresh);


    @Override
    protected void initData() throws NullPointerException {
        if (isLoadMoreEnabled()) {
            // The callback advances page and then calls loadData(false). It is registered before
            // the adapter is attached below.
            adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView(View view) {
        // Both ids must exist in the subclass layout; if either view is missing, the calls below
        // throw.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        recyclerView.setHasFixedSize(true);
        // 设置下拉刷新事件
        refreshLayout.setOnRefreshListener(this);
        // Runs last, after both views are found and the refresh listener is set.
        initContent();
    }

    /**
     * 是否启用加载更多
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 空view
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * 空view图片，-1 表示使用默认图片
     */
    @DrawableRes
    protected int getEmptyImageRes() {
        return -1;
    }

    /**
     * 空view文本
     */
    protected String getEmptyText() {
        return null;
    }

    protected abstract void initContent();

    @Override
    public void showLoading() {
        // Same firstLoad test as finishLoading, so each indicator raised here is the one cleared
        // there.
        if (firstLoad) {
            PromptManager.showLoadingDialog(mActivity);
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page before loadData(true) makes the next onDataReceived replace the list
        // instead of appending to it.
        page = 1;
        loadData(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null if the view was never created. Otherwise this clears a spinner left running when
        // the fragment stops.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
