/*
 * Adds paged list handling to BaseActivity for a SwipeRefreshLayout wrapped around a RecyclerView
 * fed by a BaseQuickAdapter. BaseActivity calls findViews before initData; findViews locates both
 * views and calls initAdapter, so the adapter exists when initData attaches it. Pull-to-refresh
 * resets currentPage to 1 and calls loadData(true), while reaching the end of the list advances
 * currentPage and reaches loadData(false) through loadPage. Subclasses report results through
 * onDataLoaded, which replaces or appends items, shows the empty view, or ends paging.
 */
package com.evtevia.shopassistant.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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

/**
 * 封装BaseQuickAdapter使用
 */

public abstract class BaseListActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /***
     * 初始化刷新、列表、适配器、空布局 等
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayout emptyLayout;
    /***
     * 当前页
     */
    protected int currentPage = 1;
    /***
     * 空布局是否可用
     * 默认可用
     */
    private boolean emptyViewEnabled = true;
    /***
     * 是否使用加载更多
     * 默认使用下拉加载更多
     */
    protected boolean loadMoreEnabled = true;
    /***
     * 总条数
     */
    private int totalCount = -1;
    /**
     * 默认第一次加载开启Loading，后续加载只开启下拉刷新
     */
    private boolean firstLoad = true;
    /**
     * 底部内边距是否可用
     * 默认开启
     */
    private boolean bottomPaddingEnabled = true;

    @Override
    protected void initData() throws NullPointerException {
        // When hasLoadMore returns false no listener is set, so scrolling never triggers
        // loadNextPage.
        if (hasLoadMore()) {
            adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /***
     * 初始化adapter
     */
    protected abstract void initAdapter();

    /***
     * 加载下一页
     */
    private void loadNextPage() {
        // The page advances before the request, so after page 1 the next load asks for "2". By
        // default loadPage ignores its argument and calls loadData(false), so a subclass either
        // reads currentPage or overrides loadPage.
        currentPage++;
        loadPage(String.valueOf(currentPage));
    }

    /***
     * 加载下一页数据
     *
     * @param page 页数
     */
    protected void loadPage(String page) {
        loadData(false);
    }

    protected void loadData(boolean isRefresh) {

    }

    /***
     * 刷新状态为完成
     */
    public void onLoadComplete() {
        adapter.loadMoreComplete();
        // firstLoad decides which indicator to close: the first completion closes the dialog that
        // showLoading opened, and later ones stop the swipe spinner. showLoading checks the same
        // flag, so the two stay paired.
        if (firstLoad) {
            PromptManager.dismissLoadingDialog();
            firstLoad = false;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showLoading() {
        if (firstLoad) {
            PromptManager.showLoadingDialog(mActivity);
        } else {
            refreshLayout.setRefreshing(true);
        }
    }
    /***
     * 数据绑定适配器
     */
    public void onDataLoaded(List<T> data, boolean isRefresh) {
        onLoadComplete();
        if (data.size() > 0) {
            // currentPage == 1 means a first page or a refresh, so the existing items are
            // replaced. Any later page is appended, so 20 items followed by a page of 20 gives 40.
            if (currentPage == 1) {
                adapter.getData().clear();
                adapter.setNewData(data);
            } else {
                adapter.getData().addAll(data);
            }
            adapter.notifyDataSetChanged();
            // After a refresh, load-more is turned off if the first page does not fill the list,
            // so the footer does not start another load straight away.
            if (isRefresh) adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            // An empty result on refresh clears the list and shows the empty view; an empty later
            // page means paging has ended.
            if (isRefresh) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                showEmptyView();
            } else {
                onNoMoreData();
            }
        }
    }

    /***
     * 加载到底部时调用
     */
    public void onNoMoreData() {
        boolean showNoMore;
        // && binds before ||. With totalCount at its initial -1, both tests fail, because the
        // first needs totalCount >= 0 and no size is below -1. showNoMore is then true, and
        // loadMoreEnd(false) keeps the end footer. If totalCount were 20 with 15 items loaded,
        // showNoMore would be false: the footer would be hidden and 10dp of bottom padding added
        // instead.
        if (!loadMoreEnabled && totalCount >= 0 || adapter.getData().size() < totalCount) {
            showNoMore = false;
        } else {
            showNoMore = true;
        }
        adapter.loadMoreEnd(!showNoMore);
        //不显示底部提示时增加底部内边距
        if (!showNoMore && bottomPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ConvertUtils.dp2px(10));
            // With clipToPadding off, items scroll into the bottom padding instead of being cut
            // off at it.
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
        }
        refreshLayout.setRefreshing(false);
    }

    /***
     * 空布局填充
     */
    private void showEmptyView() {
        if (emptyViewEnabled) {
            View emptyView = getEmptyView();
            // A view from getEmptyView is used as it is. Only the default layout gets
            // getEmptyImageRes when it is not -1 and getEmptyText when it is non-null, and only
            // this path sets emptyLayout.
            if (emptyView == null) {
                emptyView = getLayoutInflater().inflate(R.layout.common_list_emptyview, null);
                emptyLayout = (LinearLayout) emptyView.findViewById(R.id.ll_empty_view);
                ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
                TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
                if (getEmptyImageRes() != -1) {
                    ivEmpty.setImageResource(getEmptyImageRes());
                }
                if (getEmptyText() != null) {
                    tvEmpty.setText(getEmptyText());
                }

            }
            adapter.setEmptyView(emptyView);
        }
    }

    /***
     * 返回自定义空布局
     */
    protected View getEmptyView() {
        return null;
    }

    @DrawableRes
    protected int getEmptyImageRes() {
        return -1;
    }

    protected String getEmptyText() {
        return null;
    }


    /***
     * 是否启用加载更多
     * 默认启用,继承后重写此方法关闭
     */
    protected boolean hasLoadMore() {
        return true;
    }

    /***
     * 加入默认分割线
     */
    protected void addDefaultDivider() {
        addDivider(R.drawable.divider_grey);
    }

    /***
     * 加入自定义分割线
     *
     * @param resId 资源id
     */
    protected void addDivider(@DrawableRes int resId) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mActivity, resId);
        // If resId gives no drawable, no divider is added at all.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /***
     * 禁用刷新
     */
    protected void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        initAdapter();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadData(true);
    }



    @Override
    public void onStop() {
        super.onStop();
        if(refreshLayout!=null)
        refreshLayout.setRefreshing(false);
    }
}
