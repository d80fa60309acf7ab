/*
 * Shows the coupons a member already holds, page by page, and opens AddCouponActivity to give
 * more. loadData fetches currentPage for member_id and passes the list to onDataLoaded with a
 * refresh flag: initData passes true and loadPage passes false. When AddCouponActivity sends
 * coupons successfully it posts MemberCouponRefreshEvent, which handleRefresh answers with
 * onRefresh.
 */
package com.evtevia.shopassistant.module.member.detail.coupon;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.member.MemberCouponListBean;
import com.evtevia.shopassistant.event.MemberCouponRefreshEvent;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponListActivity extends BaseListActivity<MemberCouponListBean.ListBean> {

    /**
     * Taken from the launch Intent in findViews and sent with every page request.
     */
    private String member_id;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("member_id", uid);
        context.startActivity(intent);
    }

    @Override
    protected void loadPage(String s) {
        // super.loadPage would run loadData(false) a second time, so it is not called.
        loadData(false);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where onRefresh can update the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefresh(MemberCouponRefreshEvent event) {
        onRefresh();
    }

    @OnClick(R.id.tv_add)
    void handleToAddCoupon() {
        // Opens the add screen for the same member.
        AddCouponActivity.start(mActivity, member_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_coupon_list;
    }

    @Override
    protected String getTitleText() {
        return "优惠券";
    }

    @Override
    protected void initData() throws NullPointerException {
        // Shows the loading state and fetches the first page as a refresh.
        super.initData();
        showLoading();
        loadData(true);
    }

    @Override
    protected void findViews() {
        super.findViews();
        if (getIntent() != null) {
            member_id = getIntent().getStringExtra("member_id");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super.onRefresh() resets the page and runs loadData(true).
    }

    @Override
    protected void initAdapter() {
        // Rows are display only. Type "0" marks a money amount with ¥, and any other type marks a
        // discount with 折.
        adapter = new BaseQuickAdapter<MemberCouponListBean.ListBean, BaseViewHolder>(R.layout.item_member_coupon) {

            @Override
            protected void convert(BaseViewHolder helper, MemberCouponListBean.ListBean item) {
                helper.setText(R.id.tv_coupon_name, item.title)
                        .setText(R.id.tv_coupon_money, item.amount)
                        .setText(R.id.tv_coupon_limit, String.format("满%s可用", item.enough));
                if ("0".equals(item.type)) {
                    helper.setText(R.id.tv_mark, "¥");
                    helper.setText(R.id.tv_mark1, "");
                } else {
                    helper.setText(R.id.tv_mark, "");
                    helper.setText(R.id.tv_mark1, "折");
                }
            }
        };
    }

    /**
     * Requests currentPage and passes isRefresh to onDataLoaded unchanged. Only success is handled
     * here.
     */
    protected void loadData(boolean isRefresh) {
        MemberServiceApi.getMemberCouponRecords(member_id, String.valueOf(currentPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberCouponListBean>() {
                    @Override
                    public void onSuccess(MemberCouponListBean data) {
                        PromptManager.dismissLoadingDialog();
                        onDataLoaded(data.list, isRefresh);
                    }
                });
    }

}
