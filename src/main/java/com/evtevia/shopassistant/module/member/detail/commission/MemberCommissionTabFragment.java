/*
 * Commission tab of the member detail screen. It loads the member's info and puts one of three
 * child pages into the container according to the commission status. initView reads the member id
 * from the arguments and registers on EventBus, and initData wires pull-to-refresh to refreshData.
 * loadData, called by the lazy base class and by both refresh paths, requests getMemberInfo on the
 * io scheduler and passes the result to showCommissionFragment on the main thread. A child page
 * posts MemberCommissionRefreshEvent after a successful change, which triggers a reload. onDestroy
 * unregisters from EventBus.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseFragment;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.event.MemberCommissionRefreshEvent;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员详情分销信息Tab
 */
public class MemberCommissionTabFragment extends LazyBaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Passed unchanged to the request and to the not-applied page, so a null id reaches both.
     */
    private String memberId;

    /** 刷新数据 */
    private void refreshData() {
        // Shows the spinner before the request. onComplete or onError turns it off.
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    public static MemberCommissionTabFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("member_id", memberId);
        MemberCommissionTabFragment fragment = new MemberCommissionTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_detail_tab_commission;
    }

    /** 显示分销界面 */
    private void showCommissionFragment(MemberInfoBean.DataBean memberBean){
        BaseFragment fragment;
        // An empty status gives the not-applied page, "0" or "-1" the apply page, and any other
        // value, e.g. "1", the total page, which gets the whole bean.
        if(MyStringUtils.isEmpty(memberBean.commission.status)){
            fragment = MemberCommissionNotFragment.newInstance(memberId);
        }else if("0".equals(memberBean.commission.status) || "-1".equals(memberBean.commission.status)){
            fragment = MemberCommissionApplyFragment.newInstance(memberBean);
        }else{
            fragment = MemberCommissionTotalFragment.newInstance(memberBean);
        }
        // replace removes the previous child page, so each reload leaves one page in the
        // container. commit runs the change asynchronously.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container,fragment)
                .commit();
    }

    /**
     * Posted by the child pages after a successful change. Runs on the main thread because it
     * touches the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefresh(MemberCommissionRefreshEvent event){
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected void initData() throws NullPointerException {
        // Pulling down calls refreshData through the method reference.
        mRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    protected void initView(View mView) {
        if(getArguments() != null){
            memberId = getArguments().getString("member_id");
        }
        // The check avoids registering twice if initView runs again for the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        MemberServiceApi.getMemberInfo(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberInfoBean>(){
                    @Override
                    public void onSuccess(MemberInfoBean memberInfoBean) {
                        // Closes any loading dialog a child page opened before its request.
                        PromptManager.dismissLoadingDialog();
                        showCommissionFragment(memberInfoBean.data);
                    }

                    // Stops the spinner after a normal finish.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.setRefreshing(false);
                    }

                    // Also stops the spinner on failure, so it does not keep spinning after a
                    // failed request.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps refresh events posted later from reaching this destroyed fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
