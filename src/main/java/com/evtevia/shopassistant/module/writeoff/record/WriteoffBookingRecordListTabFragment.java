/*
 * Paged, searchable list of booking write-off records. loadData(boolean) requests the page held in
 * the base class field page with the current keyword and hands the list to onDataReceived. search
 * and resetSearch set page back to 1, change keyword and reload; the hosting activity calls them.
 * initContent builds the row adapter, and tapping a row opens the order detail for that record.
 * The empty-state image and text depend on whether a keyword is set.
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
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordListBean;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffBookingRecordListTabFragment extends BaseListFragment<WriteoffBookingRecordListBean.ListBean> {
    /**
     * Search filter sent with each request. It stays null until search or resetSearch runs, and
     * null or empty counts as no search for the empty state.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.common_list;
    }

    public static WriteoffBookingRecordListTabFragment newInstance() {
        Bundle args = new Bundle();
        WriteoffBookingRecordListTabFragment fragment = new WriteoffBookingRecordListTabFragment();
        fragment.setArguments(args);
        return fragment;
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
        // The request starts before showLoading, with the same true flag that search and
        // resetSearch pass. page is not reset here.
        loadData(true);
        showLoading();
    }

    @Override
    protected void loadData(boolean loadmore) {
        // page is sent as a string. The callback runs on the main thread, so onDataReceived can
        // touch the adapter.
        WriteoffServiceApi.getBookingRecordList(String.valueOf(page), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffBookingRecordListBean>() {
                    @Override
                    public void onSuccess(WriteoffBookingRecordListBean recordeBean) {
                        // loadmore is captured from the enclosing call and forwarded unchanged.
                        onDataReceived(recordeBean.list, loadmore);

                    }
                });
    }

    public void resetSearch() {
        // keyword becomes an empty string rather than null; both give the no-data empty state.
        page = 1;
        keyword = "";
        showLoading();
        loadData(true);
    }


    public void search(String keyword) {
        page = 1;
        this.keyword = keyword;
        showLoading();
        loadData(true);
    }

    @Override
    protected int getEmptyImageRes() {
        // Example: a keyword of null or "" gives no_data, while "abc" gives no_result.
        return StringUtils.isEmpty(keyword) ? R.mipmap.no_data : R.mipmap.no_result;
    }

    @Override
    protected String getEmptyText() {
        // Same test as the image: the first string when there is no keyword, the second after a
        // search.
        return StringUtils.isEmpty(keyword) ? "暂无数据" : "暂无搜索结果";
    }

    @Override
    protected void initContent() {
        // The 10dp horizontal and 5dp vertical padding are converted to pixels before being set on
        // the list.
        recyclerView.setPadding(ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(10), ConvertUtils.dp2px(5));
        adapter = new BaseQuickAdapter<WriteoffBookingRecordListBean.ListBean, BaseViewHolder>(R.layout.item_writeoff_record_booking) {
            @Override
            protected void convert(BaseViewHolder holder, WriteoffBookingRecordListBean.ListBean entity) {
                // The booking code and appointment time get fixed label prefixes. The time joins
                // day_time_info and hour_time_info with one space.
                holder.setText(R.id.tv_order_no, entity.order_no)
                        .setText(R.id.tv_order_date, entity.create_time)
                        .setText(R.id.tv_goods_name, entity.title)
                        .setText(R.id.tv_verify_code, "预约码：" + entity.verify_code)
                        .setText(R.id.tv_writeoff_time, "预约时间：" + entity.day_time_info + " "+ entity.hour_time_info)
                        .setText(R.id.tv_writeoff_times, entity.writeoff_time);

                String booking_option_title = entity.booking_option_title;
                // setGone with true makes the option line visible when booking_option_title is
                // non-empty. A null or empty title hides it.
                if (booking_option_title != null && booking_option_title.length() > 0) {
                    holder.setText(R.id.tv_goods_option, "预约规格： " + entity.booking_option_title)
                            .setGone(R.id.tv_goods_option, true);
                } else {
                    holder.setGone(R.id.tv_goods_option, false);
                }

                // The thumbnail is loaded from entity.thumb into the row image using the
                // fragment's context.
                ImageView ivGoods = holder.getView(R.id.iv_goods);
                ImageLoader.getInstance().createOptions(entity.thumb)
                        .with(mContext).loadImage(ivGoods);
            }
        };

        // The lambda forwards to onItemClick, which reads the row from the fragment's adapter
        // field rather than from the lambda argument.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter data directly and is also passed to
        // OrderDetailActivity.start along with the order id.
        WriteoffBookingRecordListBean.ListBean bean = this.adapter.getData().get(position);
        //跳订单详情
        OrderDetailActivity.start(mActivity, bean.order_id, position);
    }
}
