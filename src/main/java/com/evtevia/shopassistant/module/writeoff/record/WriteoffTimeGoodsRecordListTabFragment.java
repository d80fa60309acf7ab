/*
 * Shows a paged, searchable list of timed-goods write-off records from
 * WriteoffServiceApi.getTimeGoodsRecordList. Each row shows one record's goods details, usage
 * counts and remark. search and resetSearch set page to 1, set or clear the keyword, show loading
 * and reload with clean set to true. The keyword also decides between the no-data and no-result
 * empty states. Tapping a row opens OrderDetailActivity for the record's order_id.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseListFragment;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordListBean;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffTimeGoodsRecordListTabFragment extends BaseListFragment<WriteoffTimeGoodsRecordListBean.ListBean> {

    /**
     * Search term. It is null at first and "" after resetSearch, and both count as no search for
     * the empty-state image and text.
     */
    private String keyword;

    /**
     * 打开订单详情
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        // Reads the record from the fragment's own adapter at the tapped position and passes its
        // order_id, not its id, along with that position.
        WriteoffTimeGoodsRecordListBean.ListBean item = this.adapter.getData().get(position);
        OrderDetailActivity.start(mActivity, item.order_id, position);
    }

    public static WriteoffTimeGoodsRecordListTabFragment newInstance() {
        Bundle args = new Bundle();

        WriteoffTimeGoodsRecordListTabFragment fragment = new WriteoffTimeGoodsRecordListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(final boolean clean) {
        // page comes from the base class and is sent as a string. onSuccess runs on the main
        // thread, so it can update the list.
        WriteoffServiceApi.getTimeGoodsRecordList(String.valueOf(page), keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffTimeGoodsRecordListBean>() {
                    @Override
                    public void onSuccess(WriteoffTimeGoodsRecordListBean writeoffTimeGoodsRecordListBean) {
                        // clean is forwarded unchanged, so reloads from search and resetSearch
                        // pass true.
                        onDataReceived(writeoffTimeGoodsRecordListBean.list, clean);
                    }
                });
    }

    public void resetSearch() {
        this.page = 1;
        // Clearing the keyword to "" rather than null still gives the no-data empty state.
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
        // Reloads with clean set to true, using the current page and keyword.
        loadData(true);
        showLoading();
    }


    @Override
    protected int getEmptyImageRes() {
        // An empty keyword shows no_data and a non-empty one shows no_result.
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
        recyclerView.setPadding(ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(10), ConvertUtils.dp2px(5));
        adapter = new BaseQuickAdapter<WriteoffTimeGoodsRecordListBean.ListBean, BaseViewHolder>(R.layout.item_writeoff_record_timegoods) {
            @Override
            protected void convert(BaseViewHolder helper, WriteoffTimeGoodsRecordListBean.ListBean item) {
                helper.setText(R.id.tv_order_no, item.order_no)
                        .setText(R.id.tv_order_date, item.create_time)
                        .setText(R.id.tv_goods_name, item.name)
                        .setText(R.id.tv_goods_category, item.option_name)
                        .setText(R.id.tv_writeoff_times, item.times + "次")
                        .setText(R.id.tv_write_off_time, item.write_off_time)
                        .setText(R.id.tv_writeoff_effective_time, item.effective_time)
                        .setText(R.id.tv_writeoff_remark, item.remark);
                //图片
                ImageView ivGoods = helper.getView(R.id.iv_goods);
                ImageLoader.getInstance().createOptions(item.image).context(mContext).into(ivGoods);
                //次数
                if ("1".equals(item.is_limit_times)) {
                    // setGone's flag means visible. Limited records show the remaining and
                    // original counts and hide tv_no_times; other records do the reverse. Both
                    // views are set in each branch because row holders are reused across records.
                    helper.setGone(R.id.ll_times, true)
                            .setText(R.id.tv_surplus_times, item.surplus_times)
                            .setText(R.id.tv_original_times, item.original_times)
                            .setGone(R.id.tv_no_times, false);
                } else {
                    helper.setGone(R.id.tv_no_times, true)
                            .setGone(R.id.ll_times, false);
                }

            }
        };
        //订单详情跳转
        adapter.setOnItemClickListener((adapter1, view, position) -> openOrderDetail(adapter1, view, position));
    }
}
