/*
 * Handles a successful agent-status change made from the audit dialog. It hides the loading dialog
 * and shows a success toast. A rejection switches the apply fragment from the audit buttons to the
 * audited layout in place. An approval posts MemberCommissionRefreshEvent, so
 * MemberCommissionTabFragment reloads the member and shows the page for the new status.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import android.view.View;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.event.MemberCommissionRefreshEvent;
import com.evtevia.shopassistant.utils.PromptManager;

import org.greenrobot.eventbus.EventBus;

class AuditSuccessObserver extends SimpleNetObserver<BaseResponse> {
    /**
     * Gives access to both the decision (agree) and the fragment whose layouts are switched.
     */
    final ConfirmAuditListener listener;

    AuditSuccessObserver(ConfirmAuditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        PromptManager.dismissLoadingDialog();
        PromptManager.showInfoToast("设置成功");
        if(!listener.agree){
            listener.fragment.llAudited.setVisibility(View.VISIBLE);
            listener.fragment.llAudit.setVisibility(View.GONE);
        }else{
            EventBus.getDefault().post(new MemberCommissionRefreshEvent());
        }
    }
}
