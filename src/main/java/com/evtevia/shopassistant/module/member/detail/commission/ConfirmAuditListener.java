/*
 * Confirm-dialog callback for an approve or reject decision on a member's agent application. On
 * confirm it closes the dialog, shows the loading dialog and calls changeAgentStatus with the
 * member id and the agree flag. The request runs on the io scheduler, and the result is delivered
 * on the main thread to AuditSuccessObserver. Cancel does nothing.
 */
package com.evtevia.shopassistant.module.member.detail.commission;

import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ConfirmAuditListener implements PromptManager.OnPromptDialogListener {
    final MemberCommissionApplyFragment fragment;
    final boolean agree;

    /**
     * agree is fixed when the dialog is opened, e.g. false for the reject button.
     */
    ConfirmAuditListener(MemberCommissionApplyFragment fragment, boolean agree) {
        this.fragment = fragment;
        this.agree = agree;
    }

    @Override
    public void onConfirm() {
        PromptManager.dismissConfirmDialog();
        PromptManager.showLoadingDialog(fragment.getActivity());
        // memberBean is read only at confirm time, so it must already have been set by the
        // fragment's initView.
        MemberServiceApi.changeAgentStatus(fragment.memberBean.id, agree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuditSuccessObserver(this));
    }

    @Override
    public void onCancel() {

    }
}
