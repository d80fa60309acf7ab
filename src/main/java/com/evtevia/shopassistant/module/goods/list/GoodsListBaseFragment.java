/*
 * Shows a paged, filterable list of goods in a RecyclerView and lets the user act on each row.
 * loadGoodsPage builds a request from the page counter, the keyword and category ids stored in
 * SpManager, and the status field. showList then either replaces the adapter data on page 1 or
 * appends to it on later pages, and posts audit counts and category data over EventBus. Each row
 * has an overlay menu whose visibility follows the item's edit flag; the menu's actions call
 * GoodsServiceApi and reload from page 1 on success. EventBus subscribers drive searches, filter
 * changes and in-place updates, so initData must register before those events are posted.
 */
package com.evtevia.shopassistant.module.goods.list;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.IconFontTextView;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.event.CancelEvent;
import com.evtevia.shopassistant.event.GoodsFilterChanged;
import com.evtevia.shopassistant.event.RefreshEvent;
import com.evtevia.shopassistant.event.ShowGoodsCheckEvent;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditStoreActivity;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.utils.ViewShotUtil;
import com.evtevia.shopassistant.weight.imageview.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The class is abstract, so a concrete subclass is needed; status is protected, so that subclass
 * can change which goods are requested.
 */
public abstract class GoodsListBaseFragment extends LazyBaseFragment {
    @BindView(R.id.recycler_list)
    RecyclerView rvGoodsList;
    BaseQuickAdapter adapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    View popView;
    /**
     * One-based page number sent with each request. loadMore increments it, and most other paths
     * set it back to 1 before loading.
     */
    int page = 1;
    CustomPopWindow popWindow;
    /**
     * goodsUrl and buyQrcode are filled by a successful promotion response and read later by
     * copyLink and the poster image; both are null until then.
     */
    String goodsUrl;
    String buyQrcode;
    /**
     * Sent as the status request parameter. The row binding also compares it with "1", "3", "-1",
     * "-2" and "0" to choose the toggle label and which buttons show.
     */
    protected String status = "1";
    /**
     * When true, resetPage leaves page alone, so a load-more request keeps its incremented page.
     * loadMore sets it and only a RefreshEvent clears it.
     */
    private boolean loadingMore = false;
    /**
     * When page 1 comes back empty, this flag chooses the no-results empty view over the plain
     * one.
     */
    private boolean searching = false;
    /**
     * Set by the first request, so the full-screen showLoading runs only once; later page-1 loads
     * use just the loading dialog.
     */
    private boolean loaded = false;
    /**
     * Read once, when the fragment object is created. It picks the row layout, the shelf API and
     * which edit screen opens.
     */
    boolean storeMode = SpManager.isStore();
    /**
     * Kept so that savePoster can capture the image built by the most recent showSharePopup.
     */
    private ImageView posterImage;

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    /**
     * Requests one page of 20 goods and hands the result to showList. Because resetPage runs
     * first, page becomes 1 unless loadingMore is set. For example, after loadMore moves page from
     * 2 to 3, the request carries "3"; a call with page 3 and loadingMore false sends "1". An
     * empty keyword or category value is left out of the params rather than sent as an empty
     * string.
     */
    final void loadGoodsPage() {
        if (page == 1 && !loaded) {
            showLoading();
        }
        loaded = true;
        resetPage();

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", "20");
        if (!TextUtils.isEmpty(SpManager.getString("goodsKey"))) {
            params.put("title", SpManager.getString("goodsKey"));
        }
        String cate = SpManager.getString("goods_cate_ids");
        if (!TextUtils.isEmpty(cate)) {
            params.put("category_ids", cate);
        }
        params.put("status", status);
        // This dialog is shown on every load, even the first page-1 load where showLoading has
        // already run; onSuccess dismisses it.
        PromptManager.showLoadingDialog(mActivity);
        GoodsServiceApi.getGoodsList(params).subscribe(new SimpleNetObserver<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean bean) {
                PromptManager.dismissLoadingDialog();
                showList(bean);
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        // Registers this fragment for the @Subscribe handlers below, which handle cancel, filter,
        // keyword, refresh and goods-update events.
        EventBus.getDefault().register(this);
    }

    /**
     * 展示数据
     */
    private void showList(GoodsListBean bean) {
        // Applies one page of results. A non-empty page 1 replaces the data and stops the
        // pull-to-refresh spinner, and a non-empty later page is appended and marks load-more
        // complete. An empty later page ends load-more, while an empty page 1 clears the list and
        // shows an empty view. All edit flags are cleared at the end, except in the empty-search
        // case, which returns early.
        PromptManager.dismissLoadingDialog();
        List<GoodsBean> list = bean.list;

        // Posted sticky, so a subscriber that registers after this call still gets the latest
        // audit counts. Merchant accounts send the two-count form taken from merch_audit_goods.
        if (!SpManager.isMerch()) {
            EventBus.getDefault().postSticky(new ShowGoodsCheckEvent(bean.merch_audit_goods_count));
        } else {
            EventBus.getDefault().postSticky(new ShowGoodsCheckEvent(bean.merch_audit_goods.audit_goods,bean.merch_audit_goods.audit_refuse_goods));
        }

        // Category data is forwarded to other subscribers: from cate when storeMode is off, or
        // from category_list when it is on. Nothing is posted when the chosen value is null.
        if (!storeMode) {
            if (bean.cate != null) {
                EventBus.getDefault().post(bean.cate);
            }
        } else {
            if (bean.category_list != null) {
                EventBus.getDefault().post(bean.category_list);
            }
        }
        if (list.size() > 0) {
            if (page == 1) {
                adapter.setNewData(list);
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            } else {
                // Appends to the adapter's own list in place; the notifyDataSetChanged below is
                // what makes the new rows appear.
                adapter.getData().addAll(list);
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1 && refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            if (searching && page == 1) {
                View view1 = View.inflate(mActivity, R.layout.common_list_emptyview, null);
                TextView title1 = view1.findViewById(R.id.tv_empty);
                ImageView icon1 = view1.findViewById(R.id.iv_empty);
                title1.setText("暂无搜索结果");
                icon1.setImageResource(R.mipmap.no_result);
                // setNewData with the empty list removes earlier rows before the custom empty view
                // with the 暂无搜索结果 text is attached.
                adapter.setNewData(list);
                adapter.setEmptyView(view1);
                return;
            } else {
                if (page == 1) {
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.common_list_emptyview, rvGoodsList);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }
        clearEditState();
    }

    @Override
    protected void initView(final View v) {
        rvGoodsList.setHasFixedSize(true);
        // All rows use item_goods_list and are bound by convert. Because views are recycled, every
        // visual property set for one case is set again for the other case.
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_goods_list) {

            @Override
            protected void convert(BaseViewHolder helper, GoodsBean item) {
                final GoodsBean goodsBean = item;
                // Only the first row gets a 12dp top margin. The else branch resets it to 0,
                // because a recycled view that was once at position 0 would otherwise keep the
                // margin.
                if (helper.getAdapterPosition() == 0) {
                    View view = helper.getView(R.id.goodslistroot);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    params.topMargin = ConvertUtils.dp2px(12);
                } else {
                    View view = helper.getView(R.id.goodslistroot);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    params.topMargin = 0;
                }
                RoundImageView iv = helper.getView(R.id.goodslist_item_profile);
                ImageLoader.getInstance().createOptions(item.thumb).with(mContext).into(iv);
                helper.setText(R.id.goodslist_item_title, item.title)
                        .setText(R.id.goodslist_item_stock, getString(R.string.card_goods_stock, item.stock))
                        .setText(R.id.goodslist_item_sales, getString(R.string.goods_sell, item.sales_count))
                        .setText(R.id.goodslist_item_price, getString(R.string.goods_price, item.price));
                //门店功能显示多样性
                if (storeMode) {
                    // Store rows show four lines: unified stock and price, and own stock and price
                    // (self_stock, self_price).
                    helper.setGone(R.id.goodslist_item_store, true);
                    TextView tvStock0 = helper.getView(R.id.tv_stock_0);
                    TextView tvPrice0 = helper.getView(R.id.tv_price_0);
                    TextView tvStock1 = helper.getView(R.id.tv_stock_1);
                    TextView tvPrice1 = helper.getView(R.id.tv_price_1);

                    tvStock0.setText("统一库存:" + item.stock);
                    tvStock1.setText("独立库存:" + item.self_stock);
                    tvPrice0.setText("统一价格:" + item.price);
                    tvPrice1.setText("独立价格:" + item.self_price);

                    // All four lines go back to colour d2 first, so a recycled row drops its
                    // earlier highlight; one stock line and one price line then get colour m.
                    tvStock0.setTextColor(getResources().getColor(R.color.d2));
                    tvStock1.setTextColor(getResources().getColor(R.color.d2));
                    tvPrice0.setTextColor(getResources().getColor(R.color.d2));
                    tvPrice1.setTextColor(getResources().getColor(R.color.d2));

                    // A stock_type of "0" highlights the unified stock line; any other value, null
                    // included, highlights the own stock line. price_type picks the price line the
                    // same way.
                    if ("0".equals(item.stock_type)) {
                        tvStock0.setTextColor(getResources().getColor(R.color.m));
                    } else {
                        tvStock1.setTextColor(getResources().getColor(R.color.m));
                    }

                    if ("0".equals(item.price_type)) {
                        tvPrice0.setTextColor(getResources().getColor(R.color.m));
                    } else {
                        tvPrice1.setTextColor(getResources().getColor(R.color.m));
                    }

                    tvStock0.setVisibility(View.VISIBLE);
                    tvStock1.setVisibility(View.VISIBLE);
                    tvPrice0.setVisibility(View.VISIBLE);
                    tvPrice1.setVisibility(View.VISIBLE);
                } else {
                    // The stock line's setGone flag depends on type: it is false only for type
                    // "9". The sales and price lines are both passed true.
                    helper.setGone(R.id.goodslist_item_stock, !"9".equals(item.type));
                    helper.setGone(R.id.goodslist_item_sales, true)
                            .setGone(R.id.goodslist_item_price, true);
                }
                final View shadowView = helper.getView(R.id.goodslist_shadow);
                //半透明菜单
                if (item.isEdit())
                    shadowView.setVisibility(View.VISIBLE);
                else shadowView.setVisibility(View.GONE);
                // Tapping the overlay only hides the view; the item's edit flag stays set, so the
                // next rebind of that row shows the overlay again.
                shadowView.setOnClickListener(v1 -> shadowView.setVisibility(View.GONE));
                // 点击某条进入编辑界面
                helper.itemView.setOnClickListener((v1) -> openItem(goodsBean, v1));
                //下架图标文字
                final TextView tv_unsale = helper.getView(R.id.tv_goodsunsale);
                final TextView tvIcon = (IconFontTextView) helper.getView(R.id.iconTxtSale);
                //四个按钮
                LinearLayout list_goodspopularize = helper.getView(R.id.list_goodspopularize);
                LinearLayout list_goodsunsale = helper.getView(R.id.list_goodsunsale);
                // Outside store mode, the promote button hides for status "-1" and "-2". The
                // toggle reads 下架 for "1" and "3", 上架 for "-2" and 恢复 for "-1"; any other status
                // keeps whatever text the view already had.
                if (!storeMode) {
                    if (status.equals("-1") || status.equals("-2")) {
                        list_goodspopularize.setVisibility(View.GONE);
                    } else {
                        list_goodspopularize.setVisibility(View.VISIBLE);
                    }
                    if (status.equals("3") || status.equals("1")) {
                        tv_unsale.setText("下架");
                        tvIcon.setText(R.string.iconfont_goods_down);
                    } else if (status.equals("-2")) {
                        tv_unsale.setText("上架");
                        tvIcon.setText(R.string.iconfont_goods_up);
                    } else if (status.equals("-1")) {
                        tv_unsale.setText("恢复");
                        tvIcon.setText(R.string.iconfont_goods_restore);
                    }
                } else {
                    // In store mode only status "0" gets 上架; every other status shows 下架.
                    if (status.equals("0")) {
                        tv_unsale.setText("上架");
                        tvIcon.setText(R.string.iconfont_goods_up);
                    } else {
                        tv_unsale.setText("下架");
                        tvIcon.setText(R.string.iconfont_goods_down);
                    }
                }
                // v is the root view given to initView. It is passed on as the anchor for the
                // share popup.
                list_goodspopularize.setOnClickListener((View v1) -> requestPopularize(goodsBean, v, shadowView, v1));
                helper.getView(R.id.list_goodsedit).setOnClickListener((View v1) -> editGoods(shadowView, goodsBean, v1));
                // Reads SpManager.isStore() at bind time rather than the cached storeMode. In
                // store mode the delete button is hidden and gets no listener.
                if (SpManager.isStore()) {
                    helper.getView(R.id.list_goodsdelete).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.list_goodsdelete).setOnClickListener((View v1) -> confirmDelete(shadowView, goodsBean, v1));
                }
                // Both the confirm dialog and the choice of API read this label's text, so the
                // label set above decides what the button does.
                list_goodsunsale.setOnClickListener((View v1) -> confirmToggleShelf(tv_unsale, shadowView, goodsBean, v1));
                helper.getView(R.id.more).setOnClickListener((View v1) -> selectItem(goodsBean, v1));
            }

            //点击某条:收起菜单并进入编辑界面
            private void openItem(GoodsBean goodsBean, View v) {
                clearEditState();
                openGoodsEdit(goodsBean);
            }

            // Clears the edit flag on every row and sets it only on the tapped one, so after the
            // rebind at most one overlay menu is visible.
            private void selectItem(GoodsBean goodsBean, View v) {
                List<GoodsBean> mData = adapter.getData();
                for (GoodsBean b : mData) {
                    b.setEdit(false);
                }
                goodsBean.setEdit(true);
                notifyDataSetChanged();
            }

            //点击菜单"下架":确认是否下架
            private void confirmToggleShelf(TextView tv_unsale, View shadowView, GoodsBean goodsBean, View v) {
                // The prompt is built from the current label; for example, the 下架 label gives
                // 您确认下架此商品吗?.
                PromptManager.showSimpleConfirmDialog((Activity) mContext, "您确认" + tv_unsale.getText().toString() + "此商品吗?", new PromptManager.OnPromptDialogListener() {
                    @Override
                    public void onConfirm() {
                        shadowView.setVisibility(View.GONE);
                        goodsBean.setEdit(false);
                        // The label decides the call: 恢复 goes to moveGoodsToRecycle. Otherwise the
                        // boolean is true only for 上架, so 下架 sends false; store mode uses
                        // batchEditOption with has_option, and other modes use
                        // changeOnSaleAndStock.
                        if ("恢复".equals(tv_unsale.getText().toString())) {
                            GoodsServiceApi.moveGoodsToRecycle(goodsBean.id).subscribe(new SimpleNetObserver<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse bean) {
                                    PromptManager.dismissLoadingDialog();
                                    if (bean.error == 0) {
                                        PromptManager.showInfoToast("恢复成功");
                                        // Only error 0 shows the toast and reloads from the first
                                        // page; any other code leaves the list as it is.
                                        page = 1;
                                        loadGoodsPage();
                                    }
                                }
                            });
                        } else {
                            (!storeMode
                                    ? GoodsServiceApi.changeOnSaleAndStock(goodsBean.id, "上架".equals(tv_unsale.getText().toString()))
                                    : GoodsServiceApi.batchEditOption(goodsBean.id, "上架".equals(tv_unsale.getText().toString()),goodsBean.has_option))
                                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse bean) {
                                    PromptManager.dismissLoadingDialog();
                                    if (bean.error == 0) {
                                        PromptManager.showInfoToast(tv_unsale.getText().toString() + "成功");
                                        page = 1;
                                        loadGoodsPage();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            //点击编辑:编辑商品
            private void editGoods(View shadowView, GoodsBean goodsBean, View v) {
                // Closes this row's overlay and clears its flag before leaving for the edit
                // screen.
                shadowView.setVisibility(View.GONE);
                goodsBean.setEdit(false);
                openGoodsEdit(goodsBean);
            }

            //点击删除:确认是否删除此商品
            private void confirmDelete(View shadowView, GoodsBean goodsBean, View v) {
                PromptManager.showSimpleConfirmDialog(mActivity, "您确认删除此商品吗?", new PromptManager.OnPromptDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Status "-1" selects realDeleteGoods and any other status selects
                        // deleteGoods; both reload page 1 when the response has error 0.
                        shadowView.setVisibility(View.GONE);
                        goodsBean.setEdit(false);
                        (status.equals("-1")
                                ? GoodsServiceApi.realDeleteGoods(goodsBean.id)
                                : GoodsServiceApi.deleteGoods(goodsBean.id))
                                .subscribe(new SimpleNetObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse bean) {
                                PromptManager.dismissLoadingDialog();
                                if (bean.error == 0) {
                                    PromptManager.showInfoToast("删除成功");
                                    page = 1;
                                    loadGoodsPage();
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            //点击推广
            private void requestPopularize(GoodsBean goodsBean, View view, View shadowView, View v) {
                // Order matters: the share URL and QR code are stored first, because
                // showSharePopup builds popView and loads buyQrcode into the poster. Only after
                // that is the popup built, since buildFocusablePopWindow takes that popView.
                PromptManager.showLoadingDialog((Activity) mContext);
                GoodsServiceApi.generalizeGoods(goodsBean.id).subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse bean) {
                        PromptManager.dismissLoadingDialog();
                        goodsUrl = bean.goods_url;
                        buyQrcode = bean.buy_qrcode;
                        showSharePopup();
                        popWindow = PopwindowHelper.buildFocusablePopWindow(mContext, popView, view);
                        shadowView.setVisibility(View.GONE);
                    }
                });
            }

        };
        // Load-more and pull-to-refresh are the two user-driven loaders; the others are loadData,
        // the EventBus events and successful row actions.
        adapter.setOnLoadMoreListener(() -> loadMore(), rvGoodsList);
        rvGoodsList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * 点击编辑按钮进入商品编辑
     */
    final void openGoodsEdit(GoodsBean goodsBean) {
        // In store mode, type "9" goods only get a hint dialog and no screen opens; other store
        // goods open GoodsEditStoreActivity. Outside store mode, GoodsEditActivity opens by id.
        if (storeMode) {
            if ("9".equals(goodsBean.type)) {
                PromptManager.showHintDialog(mActivity, "门店预约商品，请登录PC端后台进行操作", null);
                return;
            }
            GoodsEditStoreActivity.start(mActivity, goodsBean.id);
        } else {
            GoodsEditActivity.startWithId(mActivity, goodsBean.id);
        }
    }

    /**
     * 弹菜单时把其他item所有的弹菜单隐藏
     */
    final void clearEditState() {
        // Resets every row's edit flag so all overlay menus hide on the next bind.
        // notifyDataSetChanged runs once per item, and not at all when the list is empty.
        List<GoodsBean> mData = adapter.getData();
        for (GoodsBean b : mData) {
            b.setEdit(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        // First fetch. page is still 1 and loaded is still false, so the full-screen loading view
        // shows.
        loadGoodsPage();
    }
    //点击推广,弹出分享选项,这个是弹出选项
    final void showSharePopup() {
        // Inflates a new share view on every call and replaces popView, so the popup built
        // afterwards uses this call's buttons. The poster is a separate view that is shown only
        // when sharePoster passes it to PromptManager.showViewDialog.
        popView = getLayoutInflater().inflate(R.layout.popwindow_item_share, null);
        LinearLayout ll_share_wx_friend = popView.findViewById(R.id.ll_share_wx_friend);
        LinearLayout ll_share_wx_circle = popView.findViewById(R.id.ll_share_wx_circle);
        LinearLayout ll_copy_link = popView.findViewById(R.id.ll_copy_link);
        ll_share_wx_friend.setOnClickListener(this::test);
        ll_copy_link.setOnClickListener(v -> copyLink(v));
        TextView tv_close = popView.findViewById(R.id.tv_close);
        // iv_poster here is the share view's button that opens the poster; posterImage is the
        // image inside the poster view, a different view with the same id.
        ImageView iv_poster = popView.findViewById(R.id.iv_poster);
        tv_close.setOnClickListener(v -> closePopup(v));
        //生成海报
        View viewDialog = getLayoutInflater().inflate(R.layout.view_shot_goods_poster, null);
        posterImage = (ImageView) viewDialog.findViewById(R.id.iv_poster);
        ImageLoader.getInstance().createOptions(buyQrcode).with(mActivity).into(posterImage);
        ImageView iv_close = viewDialog.findViewById(R.id.iv_close);
        ImageView iv_poster_save = viewDialog.findViewById(R.id.iv_poster_save);
        iv_close.setOnClickListener(v -> PromptManager.dismissViewDialog());
        iv_poster_save.setOnClickListener(v -> savePoster(v));
        iv_poster.setOnClickListener(v -> sharePoster(viewDialog, v));
    }

    //分享给微信好友,不做操作
    private void test(View v) {

    }

    //复制链接
    private void copyLink(View v) {
        // popWindow is set by then, because this listener belongs to the popView that the popup
        // displays.
        CommentUtils.copyToClipboard(mActivity, goodsUrl);
        popWindow.dismiss();
    }

    //关闭分享的弹层
    private void closePopup(View v) {
        // The null check covers a popup that was never built.
        if (null != popWindow) popWindow.dismiss();
    }

    //保存生成的海报至手机
    private void savePoster(View v) {
        // Captures only posterImage, the image loaded from buyQrcode, and then closes the poster
        // dialog.
        ViewShotUtil.saveShot(posterImage, mActivity);
        PromptManager.dismissViewDialog();
    }

    //分享海报
    private void sharePoster(View viewDialog, View v) {
        PromptManager.showViewDialog(mActivity, viewDialog);
    }

    private void loadMore() {
        // Moves to the next page, for example from 1 to 2, and sets loadingMore so resetPage does
        // not send it back to 1.
        page += 1;
        loadingMore = true;
        reload();
    }

    /**
     * Reloads page 1. If the list is at the top, or no row is visible, the spinner stops at once.
     * Otherwise the list jumps to position 5 and smooth-scrolls to 0, so the animation covers at
     * most five rows, and showList stops the spinner when page 1 arrives.
     */
    private void refresh() {
        page = 1;
        loadGoodsPage();
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvGoodsList.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() <= 0) {
            refreshLayout.setRefreshing(false);
        } else {
            rvGoodsList.scrollToPosition(5);
            rvGoodsList.smoothScrollToPosition(0);
        }


    }

    @Subscribe
    public void onCancelSearch(CancelEvent page) {
        // This only clears the stored keyword, the page and the searching flag. The list is not
        // reloaded here.
        this.page = 1;
        searching = false;
        SpManager.putString("goodsKey", "");
    }

    @Subscribe
    public void onGoodsFilterChanged(GoodsFilterChanged changed) {
        // searching is set to true so that an empty result shows the no-results view;
        // loadGoodsPage reads the new category ids from goods_cate_ids.
        page = 1;
        loaded = true;
        searching = true;
        loadGoodsPage();
    }


    @Subscribe
    public void onLoadDatasEvent(String keyword) {
        // An empty or null keyword ends the search: searching becomes false and the stored key
        // becomes empty, which loadGoodsPage then leaves out of the params. The full-screen
        // loading view shows on every keyword event.
        showLoading();
        page = 1;
        searching = !TextUtils.isEmpty(keyword);
        SpManager.putString("goodsKey", keyword);
        loadGoodsPage();
    }

    @Subscribe
    public void onPageChangeEvent(RefreshEvent b) {
        // Loading more ends here. The next loadGoodsPage call starts from page 1 again.
        loadingMore = false;
        clearEditState();
    }

    /***
     * 商品修改以后实时刷新商品列表
     */
    @Subscribe
    public void onRefreshData(GoodsBean modify) {
        // An event with an id patches the title, stock and price of the first row with the same id
        // and redraws only that row; if no row matches, nothing changes. An event with a null or
        // empty id reloads from page 1 instead.
        String goodsId = modify.id;

        if (!TextUtils.isEmpty(goodsId)) {
            List<GoodsBean> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                GoodsBean item = datas.get(i);
                if (goodsId.equals(item.id)) {
                    item.title = modify.title;
                    item.stock = modify.stock;
                    item.price = modify.price;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }else{
            page = 1;
            loadGoodsPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so that its key listener receives Back. A Back key-down closes
        // every overlay menu and is consumed; key-ups and other keys pass through.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        clearEditState();
                        return true;
                }
                return false;
            } else {
                return false;
            }
        });

    }

    private void reload() {
        loadGoodsPage();
    }

    /**
     * Protected, so a subclass can change how loadGoodsPage picks its page.
     */
    protected void resetPage() {
        if (!loadingMore) {
            page = 1;
        }
    }
}
