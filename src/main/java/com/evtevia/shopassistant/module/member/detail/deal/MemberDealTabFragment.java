/*
 * Shows one member's trade statistics on a tab. The member id comes in through newInstance's
 * arguments, initView stores it and wires pull-to-refresh to loadData, and loadData fetches a
 * MemberDealBean on an IO thread and hands it to showStatistics on the main thread. The
 * jump-to-orders button is shown or hidden by account role and permission flags, and clicking it
 * starts OrderCommonListActivity for this member id.
 */
package com.evtevia.shopassistant.module.member.detail.deal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.member.MemberDealBean;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberDealTabFragment extends LazyBaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_refund_num)
    TextView tvRefundNum;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;

    @BindView(R.id.tv_last_order_date)
    TextView tvLastOrderDate;
    @BindView(R.id.tv_last_view_date)
    TextView tvLastViewDate;

    @BindView(R.id.tv_toorder)
    TextView tlToOrder;

    /**
     * Permissions are read once when the fragment is constructed, so values saved later are not
     * seen by this instance.
     */
    private PowerBean.PremsBean permissions = SpManager.getPowerPerms();
    private String memberId;

    /**
     * Pass the member id only through this factory; initView reads it back from the same
     * "member_id" key, and a fragment built another way leaves memberId null.
     */
    public static MemberDealTabFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("member_id", memberId);
        MemberDealTabFragment fragment = new MemberDealTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showStatistics(MemberDealBean data) {
        MemberDealBean.StatisticsBean statistics = data.statistics;
        // When statistics is missing, the four counters keep whatever text they had, while the two
        // dates below are set regardless.
        if (statistics != null) {
            tvOrderMoney.setText(String.valueOf(statistics.order_money));
            tvOrderNum.setText(String.valueOf(statistics.order_count));
            tvRefundNum.setText(String.valueOf(statistics.refund_count));
            tvRefundMoney.setText(String.valueOf(statistics.refund_money));
        }

        tvLastOrderDate.setText(data.last_order_time);
        tvLastViewDate.setText(data.last_view_time);

        // Role decides first: a store account never sees the button and a merch account always
        // does. Any other account needs both memberListManage and orderView, so memberListManage
        // true with orderView false hides it.
        if (SpManager.isStore()) {
            tlToOrder.setVisibility(View.GONE);
        } else if (SpManager.isMerch()) {
            tlToOrder.setVisibility(View.VISIBLE);
        } else {
            tlToOrder.setVisibility(permissions.memberListManage && permissions.orderView ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.tv_toorder)
    void handleChangePassword(View view) {
        OrderCommonListActivity.startForMember(getContext(), memberId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_detail_tab_deal;
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            memberId = getArguments().getString("member_id");
        }

        // Pull-to-refresh calls loadData directly; the spinner is cleared in onComplete or onError
        // below.
        mRefreshLayout.setOnRefreshListener(this::loadData);
    }

    @Override
    protected void loadData() {
        MemberServiceApi.getMemberTrade(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberDealBean>() {
                    @Override
                    public void onSuccess(MemberDealBean data) {
                        PromptManager.dismissLoadingDialog();
                        showStatistics(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both terminal paths stop the refresh spinner, so it cannot stay spinning
                        // after either success or failure.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
