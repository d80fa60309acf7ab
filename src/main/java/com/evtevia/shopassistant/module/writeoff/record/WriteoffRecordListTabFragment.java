/*
 * Shows a paged, searchable list of write-off records fetched from
 * WriteoffServiceApi.getVerifyLogList, one card per order with its goods listed in an inner
 * RecyclerView. Each request sends the inherited page and the keyword. search and resetSearch set
 * page to 1, store or clear the keyword, show loading, and reload with clean set to true. The
 * keyword also picks the empty-state picture and text. Tapping a card or one of its goods rows
 * opens OrderDetailActivity for that order.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseListFragment;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordListBean;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WriteoffRecordListTabFragment extends BaseListFragment<WriteoffRecordListBean.ListBean> {

    /**
     * Search term sent with each request. It is null until search or resetSearch runs, and both
     * null and "" count as no search when the empty state is chosen.
     */
    private String keyword;

    /**
     * 打开订单详情
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        // The adapter and view arguments go unused. The record is read from this fragment's
        // adapter data at the tapped position, and that same position is passed on to
        // OrderDetailActivity.
        WriteoffRecordListBean.ListBean item = this.adapter.getData().get(position);
        OrderDetailActivity.start(mActivity, item.id, position);
    }

    public static WriteoffRecordListTabFragment newInstance() {
        Bundle args = new Bundle();

        WriteoffRecordListTabFragment fragment = new WriteoffRecordListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(final boolean clean) {
        // Sends page as a string along with keyword. The request runs on the IO scheduler and the
        // result arrives on the main thread, so onSuccess may touch views. Only onSuccess is
        // overridden here.
        WriteoffServiceApi.getVerifyLogList(String.valueOf(page), keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffRecordListBean>() {
                    @Override
                    public void onSuccess(WriteoffRecordListBean groupOrdersListData) {
                        // clean is forwarded unchanged, so a reload from search or resetSearch
                        // passes true.
                        onDataReceived(groupOrdersListData.list, clean);
                    }
                });
    }

    public void resetSearch() {
        // Page goes back to 1 before loading, so the reload starts from the first page rather than
        // the page that scrolling had reached.
        this.page = 1;
        // An empty keyword, like null, makes getEmptyImageRes and getEmptyText pick the no-data
        // variant, because StringUtils.isEmpty treats both as empty.
        this.keyword = "";
        showLoading();
        loadData(true);
    }

    //搜索
    public void search(String search) {
        this.page = 1;
        this.keyword = search;
        showLoading();
        loadData(true);
    }


    @Override
    protected void initData() throws NullPointerException {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void loadData() {
        // This reload always passes clean as true and keeps the current page and keyword.
        loadData(true);
        showLoading();
    }


    @Override
    protected int getEmptyImageRes() {
        // With no keyword an empty list shows no_data. After a search that finds nothing it shows
        // no_result.
        return StringUtils.isEmpty(keyword) ? R.mipmap.no_data : R.mipmap.no_result;
    }

    @Override
    protected String getEmptyText() {
        return StringUtils.isEmpty(keyword) ? "暂无数据" : "暂无搜索结果";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }


    @Override
    protected void initContent() {
        // Sets 10dp left and right and 5dp top and bottom, converted to pixels for the screen's
        // density.
        recyclerView.setPadding(ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(10), ConvertUtils.dp2px(5));
        adapter = new BaseQuickAdapter<WriteoffRecordListBean.ListBean, BaseViewHolder>(R.layout.item_writeofff_record) {
            /**
             * 打开订单详情
             */
            private void openOrderDetail(WriteoffRecordListBean.ListBean item, BaseQuickAdapter adapter, View view, int position) {
                // item is the outer order, so tapping a goods row opens that order. The position
                // passed here is the row's index within the order's goods, not the order's index
                // in the outer list.
                OrderDetailActivity.start(mContext, item.id, position);
            }

            @Override
            protected void convert(BaseViewHolder helper, WriteoffRecordListBean.ListBean item) {
                SpanUtils priceSpan = new SpanUtils();
                // Builds text such as "共3个商品,实付¥12.50". The colour, bold and 14dp size calls
                // follow the second append, so SpanUtils applies them to the price part only. A
                // null pay_price shows as ¥0.00.
                priceSpan.append(String.format("共%s个商品,实付", item.goods_num)).append(String.format("¥%s", item.pay_price == null ? "0.00" : item.pay_price))
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.d4)).setBold().setFontSize(14, true);
                helper.setText(R.id.tv_order_no, item.order_no)
                        .setText(R.id.tv_order_date, item.create_time)
                        .setText(R.id.tv_writeoff_date, item.create_time)
                        .setText(R.id.tv_writeoff_name, item.buyer_name)
                        .setText(R.id.tv_writeoff_contact, item.buyer_mobile)
                        .setText(R.id.tv_order_price, priceSpan.create());

                //商品信息
                RecyclerView rvOrderGoods = helper.getView(R.id.rv_order_goods);
                List<WriteoffRecordListBean.ListBean.GoodsInfoBean> goodsInfo = item.goods_info;
                // A null goods list hides the inner list. An empty list keeps it visible with no
                // rows.
                if (goodsInfo == null) {
                    rvOrderGoods.setVisibility(View.GONE);
                } else {
                    rvOrderGoods.setVisibility(View.VISIBLE);

                    // A new goods adapter is built on every bind, so a reused holder never keeps
                    // the goods of the order it showed before.
                    BaseQuickAdapter goodsAdapter = new BaseQuickAdapter<WriteoffRecordListBean.ListBean.GoodsInfoBean, BaseViewHolder>(R.layout.item_order_goods, goodsInfo) {
                        @Override
                        protected void convert(final BaseViewHolder childHelper, WriteoffRecordListBean.ListBean.GoodsInfoBean childItem) {
                            RelativeLayout rlItem = childHelper.getView(R.id.rl_item);
                            // Top padding is 10dp for the first row and 15dp for the others;
                            // bottom padding is 10dp for the last row and 15dp for the others. A
                            // one-item list therefore gets 10dp on both sides.
                            rlItem.setPadding(0, childHelper.getAdapterPosition() == 0 ? ConvertUtils.dp2px(10) : ConvertUtils.dp2px(15), 0, childHelper.getAdapterPosition() == getItemCount() - 1 ? ConvertUtils.dp2px(10) : ConvertUtils.dp2px(15));

                            childHelper.setText(R.id.tv_goods_name, childItem.title)
                                    .setText(R.id.tv_goods_category, childItem.option_title)
                                    .setText(R.id.tv_goods_num, "×" + childItem.total)
                                    .setText(R.id.tv_goods_price, "¥" + childItem.price_unit)
                                    .setGone(R.id.ll_goods_option_1, true);

                            // Here mContext is the inner adapter's own context.
                            ImageLoader.getInstance().createOptions(childItem.thumb).context(mContext).into(childHelper.getView(R.id.iv_goods));
                        }
                    };
                    //订单详情跳转
                    goodsAdapter.setOnItemClickListener((adapter1, view1, position) -> openOrderDetail(item, adapter1, view1, position));
                    rvOrderGoods.setAdapter(goodsAdapter);
                }
            }
        };
        //订单详情跳转
        adapter.setOnItemClickListener((adapter1, view, position) -> openOrderDetail(adapter1, view, position));
    }
}
