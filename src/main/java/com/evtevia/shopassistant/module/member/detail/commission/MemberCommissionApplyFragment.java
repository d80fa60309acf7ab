/*
 * Shows a member's agent application (agent nickname, apply time) with approve and reject buttons,
 * plus a button that makes the member an agent. MemberCommissionTabFragment creates it when the
 * commission status is "0" or "-1". initView reads the member bean back from the arguments and
 * picks which of the two layouts is visible. Approve and reject go through a confirm dialog and
 * ConfirmAuditListener. Set-commission sends changeAgentStatus with true itself, and its success
 * posts MemberCommissionRefreshEvent so the parent tab reloads.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
 * 会员分销详情申请界面
 */
public class MemberCommissionApplyFragment extends BaseFragment {
    @BindView(R.id.ll_audited)
    LinearLayout llAudited;
    @BindView(R.id.ll_audit)
    LinearLayout llAudit;
    @BindView(R.id.tv_agent_nickname)
    TextView tvAgentNickname;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_set_commission)
    TextView tvSetCommission;

    /**
     * Set in initView from the arguments. Package-private because ConfirmAuditListener reads its
     * id, as does handleSetCommission.
     */
    MemberInfoBean.DataBean memberBean;

    /**
     * Stores the bean as a Parcelable in the arguments, so the fragment can rebuild it when the
     * system recreates the fragment.
     */
    public static MemberCommissionApplyFragment newInstance(MemberInfoBean.DataBean memberBean) {
        Bundle args = new Bundle();
        args.putParcelable("member_bean", memberBean);
        MemberCommissionApplyFragment fragment = new MemberCommissionApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both buttons share this handler, and the clicked view's id picks the decision and the dialog
     * text: tv_pass gives agree true, tv_reject gives false.
     */
    @OnClick({R.id.tv_reject, R.id.tv_pass})
    void handleAudit(View view){
        // These defaults only matter for an id outside the switch, since each bound case sets both
        // values.
        boolean agree = true;
        String msg = "";
        switch(view.getId()){
            case R.id.tv_pass :
                agree = true;
                msg = "您确认通过ta的分销商申请吗?";
                break;

            case R.id.tv_reject :
                agree = false;
                msg = "您确认决绝ta的分销商申请吗?";
                break;
        }
        // Only opens the dialog. The request starts only when the user confirms.
        PromptManager.showSimpleConfirmDialog(mActivity, msg, new ConfirmAuditListener(this, agree));
    }

    @OnClick(R.id.tv_set_commission)
    void handleSetCommission(View view){
        // Sends the same request as approving, but on success it always asks the parent to reload
        // instead of switching layouts here.
        PromptManager.showSimpleConfirmDialog(mActivity, "您确定要将ta设为分销商吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                PromptManager.dismissConfirmDialog();
                PromptManager.showLoadingDialog(mActivity);
                MemberServiceApi.changeAgentStatus(memberBean.id, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>(){
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                PromptManager.dismissLoadingDialog();
                                PromptManager.showInfoToast("设置成功");
                                EventBus.getDefault().post(new MemberCommissionRefreshEvent());
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_detail_tab_commission_apply;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView(View mView) {
        if(getArguments() != null){
            memberBean = getArguments().getParcelable("member_bean");
        }

        // Store accounts do not get the set-commission button.
        if(SpManager.isStore()){
            tvSetCommission.setVisibility(View.GONE);
        }
        // When no bean was passed, both layouts keep the visibility given in the layout file. The
        // bean's commission is used without a null check.
        if(memberBean != null){
            MemberInfoBean.DataBean.CommissionBean commissionBean = memberBean.commission;
            tvAgentNickname.setText(commissionBean.agent_nickname);
            tvApplyTime.setText(commissionBean.apply_time);

            // "-1" shows llAudited, the same layout a successful rejection switches to, and any
            // other status, e.g. "0", shows the audit buttons.
            if("-1".equals(commissionBean.status)){
                llAudited.setVisibility(View.VISIBLE);
                llAudit.setVisibility(View.GONE);
            }else{
                llAudited.setVisibility(View.GONE);
                llAudit.setVisibility(View.VISIBLE);
            }
        }
    }

}
