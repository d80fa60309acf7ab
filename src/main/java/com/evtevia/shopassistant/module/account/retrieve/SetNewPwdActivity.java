/*
 * Lets a user set a new password after proving identity either by a security question or by an
 * account with image and message codes. The two static starters put that proof into Intent extras,
 * with the user id stored under session_id. When confirm is clicked, handleConfirm reads the
 * extras back, checks that both password entries match, and posts everything with the new password
 * to AccountServiceApi.postForgetPassword. On success it shows a toast and opens LoginActivity.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * des: 设置新密码
 */
public class SetNewPwdActivity extends BaseActivity {

    @BindView(R.id.et_newpwd)
    UnderLineEditText etNewPwd;
    @BindView(R.id.et_newpwd_confirm)
    UnderLineEditText etNewPwdConfirm;
    @BindView(R.id.tv_confirm)
    EnableButton tvConfirm;

    /**
     * 通过安全问题设置密码
     */
    public static void startWithQuestion(Context context, String question, String questionAnswer, String userId) {
        // Question-based entry leaves account, captcha_code, verify_code and is_mobile unset, so
        // handleConfirm sees null strings and false for them.
        Intent intent = new Intent(context, SetNewPwdActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("session_id", userId);
        intent.putExtra("answer", questionAnswer);
        context.startActivity(intent);
    }

    /**
     * Account-based entry sets no question extra, which makes handleConfirm send mobile or email
     * as the reset type instead of username.
     */
    public static void startWithAccount(Context context, boolean isMobile, String account, String imgCode, String msgCode, String userId) {

        Intent intent = new Intent(context, SetNewPwdActivity.class);
        intent.putExtra("is_mobile", isMobile);
        intent.putExtra("session_id", userId);
        intent.putExtra("account", account);
        intent.putExtra("captcha_code", imgCode);
        intent.putExtra("verify_code", msgCode);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_confirm)
    void handleConfirm(View view) {
        String newPw = etNewPwd.getText();
        String newPwconfirm = etNewPwdConfirm.getText();
        // A mismatch stops before any extras are read or any request is sent; only the error toast
        // appears.
        if (!newPw.equals(newPwconfirm)) {
            PromptManager.showErrorToast("两次密码输入不一致");
            return;
        }
        // Every value stays null, and isMobile stays false, when no Intent is present, so the
        // request then carries nulls.
        String userId = null, account = null, questionAnswer = null, question = null, imgCode = null, msgCode = null;
        boolean isMobile = false;
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
            question = getIntent().getStringExtra("question");
            questionAnswer = getIntent().getStringExtra("answer");
            userId = getIntent().getStringExtra("session_id");
            imgCode = getIntent().getStringExtra("captcha_code");
            msgCode = getIntent().getStringExtra("verify_code");
            isMobile = getIntent().getBooleanExtra("is_mobile", false);
        }
        PromptManager.showLoadingDialog(mActivity);
        // The reset type comes from the question: a non-empty question gives username, otherwise
        // isMobile picks mobile or email. For example, startWithAccount(ctx, true, ...) yields
        // mobile and startWithQuestion(ctx, "q", ...) yields username. The request runs on the io
        // scheduler and reports back on the main thread.
        AccountServiceApi.postForgetPassword(userId,
                        StringUtils.isEmpty(question) ? (isMobile ? "mobile" : "email") : "username",
                        account, imgCode, msgCode, question, questionAnswer, newPw)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The loading dialog opened before the request is closed here, before the toast
                // and navigation.
                PromptManager.dismissLoadingDialog();
                PromptManager.showInfoToast("设置密码成功");
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    /**
     * Left empty because the extras are read in handleConfirm, not when the screen starts.
     */
    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * Uses the bound fields, so view binding must already have filled etNewPwd, etNewPwdConfirm
     * and tvConfirm.
     */
    @Override
    protected void findViews() {
        tvConfirm.bindEditTexts(etNewPwd.getEditText(), etNewPwdConfirm.getEditText());
    }
}
