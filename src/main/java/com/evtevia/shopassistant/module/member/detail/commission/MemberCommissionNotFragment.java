/*
 * Shown when a member has no commission status, with a button that makes the member an agent.
 * newInstance stores the member id in the arguments, and initView reads it back. The button opens
 * a confirm dialog. On confirm, manualCommission is called with that id on the io scheduler, and
 * the result is delivered on the main thread. On success it hides the loading dialog, shows a
 * toast and posts MemberCommissionRefreshEvent, so MemberCommissionTabFragment reloads and
 * replaces this page with the one for the new status.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseFragment;
import com.evtevia.shopassistant.event.MemberCommissionRefreshEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员分销详情未申请界面
 */
public class MemberCommissionNotFragment extends BaseFragment {
    @BindView(R.id.tv_set_commission)
    TextView tvSetCommission;

    /**
     * Null until initView runs, or when the arguments lack the key. It is then sent to the request
     * as is.
     */
    private String memberId;

    /**
     * Keeps the id in the arguments rather than a field, so it survives the fragment being
     * recreated.
     */
    public static MemberCommissionNotFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("member_id",memberId);
        MemberCommissionNotFragment fragment = new MemberCommissionNotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.tv_set_commission)
    void handleSetCommission(View view){
        // Nothing is sent unless the dialog is confirmed. Cancel leaves everything unchanged.
        PromptManager.showSimpleConfirmDialog(mActivity, "您确定要将ta设为分销商吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                PromptManager.showLoadingDialog(mActivity);
                PromptManager.dismissConfirmDialog();
                // Only the member id is needed here, unlike the apply page, which sends
                // changeAgentStatus with an explicit flag.
                MemberServiceApi.manualCommission(memberId)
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
        return R.layout.fragment_member_detail_tab_commission_not;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView(View mView) {
        if(getArguments() != null){
            memberId = getArguments().getString("member_id");
        }
        // Store accounts see no button, so this page then only shows its static content.
        if(SpManager.isStore()){
            tvSetCommission.setVisibility(View.GONE);
        }

    }
}
