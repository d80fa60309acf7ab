/*
 * Paged list of coupon write-off records. initData and onRefresh fetch the page in currentPage
 * with clear set to true, while loadPage fetches further pages with clear false. Each success
 * passes the list to onDataLoaded in the base class. initAdapter builds rows that show the coupon
 * value, the user and the use time, plus optional store and verifier rows.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponRecordBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffCouponRecordActivity extends BaseListActivity<WriteoffCouponRecordBean.ListBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "核销记录";
    }

    @Override
    protected void loadPage(String totalPage) {
        // super.loadPage runs before loadCoupons, so currentPage is read after the base class has
        // handled totalPage.
        super.loadPage(totalPage);
        loadCoupons(false);
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // Loading is shown before the first request, which passes clear as true.
        showLoading();
        loadCoupons(true);
    }

    private void loadCoupons(boolean clear) {
        // currentPage is sent as a string, and results arrive on the main thread.
        WriteoffServiceApi.getCouponVerifyLogs(String.valueOf(currentPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffCouponRecordBean>() {
                    @Override
                    public void onSuccess(WriteoffCouponRecordBean recordBean) {
                        onDataLoaded(recordBean.list, clear);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, then the list is fetched again with clear true.
        super.onRefresh();
        loadCoupons(true);
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<WriteoffCouponRecordBean.ListBean, BaseViewHolder>(R.layout.item_writeoff_coupon_record) {
            @Override
            protected void convert(BaseViewHolder holder, WriteoffCouponRecordBean.ListBean entity) {
                // enough is inserted through %s into the limit label template.
                holder.setText(R.id.tv_coupon_name, entity.title)
                        .setText(R.id.tv_coupon_money, entity.amount)
                        .setText(R.id.tv_coupon_limit, String.format("满%s可用", entity.enough));
                // The unit goes on one of two views. Type "0" shows ¥ in tv_mark and leaves
                // tv_mark1 empty; any other type, including null, empties tv_mark and puts 折 in
                // tv_mark1.
                if ("0".equals(entity.type)) {
                    //券类型， 0 代表金额优惠券， 其余代表折扣券
                    holder.setText(R.id.tv_mark, "¥");
                    holder.setText(R.id.tv_mark1, "");
                } else {
                    holder.setText(R.id.tv_mark, "");
                    holder.setText(R.id.tv_mark1, "折");
                }

                String userName = entity.nickname;
                // The display name falls back in order: nickname, then realname, then mobile.
                // Example: nickname "" and realname null leave userName null, so mobile is shown.
                if (TextUtils.isEmpty(userName)) {
                    userName = entity.realname;
                }

                holder.setText(R.id.tv_username, TextUtils.isEmpty(userName) ? entity.mobile : userName)
                        .setText(R.id.tv_used_time, entity.used_time);

                String storeName = entity.store_name;
                // setGone with true shows the store row when store_name is non-empty; otherwise
                // the row is hidden.
                if (storeName != null && storeName.length() > 0) {
                    holder.setGone(R.id.ll_store_name, true)
                            .setText(R.id.tv_store_name, entity.store_name);
                } else {
                    holder.setGone(R.id.ll_store_name, false);
                }

                String verifyUser = entity.verify_user;
                // Same rule as the store row: the verifier row shows only for a non-empty
                // verify_user.
                if (verifyUser != null && verifyUser.length() > 0) {
                    holder.setGone(R.id.ll_verify_user, true)
                    .setText(R.id.tv_verify_user, entity.verify_user);
                } else {
                    holder.setGone(R.id.ll_verify_user, false);
                }
            }
        };
    }
}
