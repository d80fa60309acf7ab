/*
 * Shows a member who is already a distributor: level, time of becoming one, commission totals,
 * order commission and team counts, all read from the MemberInfoBean passed in through the
 * arguments bundle. A non-store account can also remove the distributor. After a confirm dialog
 * this calls MemberServiceApi.deleteAgent, then posts MemberCommissionRefreshEvent so the parent
 * tab reloads. The fragment makes no request of its own to fill the view, and initView does all
 * the work once the arguments are read.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseFragment;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.event.MemberCommissionRefreshEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员分销详情已是分销商界面: the distributor's level, commission totals and team, and removing the
 * distributor.
 */
public class MemberCommissionTotalFragment extends BaseFragment {

    /**
     * Read from the arguments in initView; it stays null when no bean was passed.
     */
    private MemberInfoBean.DataBean memberBean;

    /**
     * The bean travels as a Parcelable under "member_bean", so it survives the fragment being
     * recreated by the system.
     */
    public static MemberCommissionTotalFragment newInstance(MemberInfoBean.DataBean memberBean) {
        Bundle args = new Bundle();
        args.putParcelable("member_bean", memberBean);
        MemberCommissionTotalFragment fragment = new MemberCommissionTotalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_detail_tab_commission_total;
    }

    /**
     * Left empty because everything shown comes from the bean already in the arguments.
     */
    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView(View mView) {
        if (getArguments() != null) {
            memberBean = getArguments().getParcelable("member_bean");
        }
        // With no bean or no commission data the view keeps its layout defaults, and the remove
        // button gets no click listener.
        if (memberBean == null || memberBean.commission == null) return;
        // The remove button starts hidden; store accounts only look, as on the sibling pages.
        View delete = mView.findViewById(R.id.tv_delete_agent);
        delete.setVisibility(SpManager.isStore() ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(this::handleDeleteAgent);
        MemberInfoBean.DataBean.CommissionBean c = memberBean.commission;
        setText(mView, R.id.tv_agent_nickname, c.agent_nickname);
        // An is_black value of "1" appends the blacklist mark to the level name; any other value,
        // null included, shows the name alone.
        setText(mView, R.id.tv_level_name, "1".equals(c.is_black) ? c.level_name + "（黑名单）" : c.level_name);
        setText(mView, R.id.tv_become_time, c.become_time);
        setText(mView, R.id.tv_commission_total, c.commission_total);
        setText(mView, R.id.tv_commission_pay, c.commission_pay);
        setText(mView, R.id.tv_wait_recorded, c.wait_recorded);
        setText(mView, R.id.tv_commission_order, c.commission_order);
        // Team counts at the three levels; missing counts show as 0, so level1_num "3" with the
        // others null gives "3 / 0 / 0".
        setText(mView, R.id.tv_child_num, orZero(c.level1_num) + " / " + orZero(c.level2_num) + " / " + orZero(c.level3_num));
    }

    /**
     * Null or empty text shows "-", so an empty field never leaves a blank.
     */
    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text == null || text.isEmpty() ? "-" : text);
    }

    private static String orZero(String num) {
        return num == null || num.isEmpty() ? "0" : num;
    }

    /**
     * Only reachable once initView has checked the bean, so memberBean is non-null here.
     */
    private void handleDeleteAgent(View view) {
        PromptManager.showSimpleConfirmDialog(mActivity, "您确定要取消ta的分销商资格吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                // The confirm dialog is closed before the loading dialog opens.
                PromptManager.dismissConfirmDialog();
                PromptManager.showLoadingDialog(mActivity);
                MemberServiceApi.deleteAgent(memberBean.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                PromptManager.dismissLoadingDialog();
                                PromptManager.showInfoToast("操作成功");
                                // The tab reloads the member and picks the page for the new status.
                                EventBus.getDefault().post(new MemberCommissionRefreshEvent());
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
