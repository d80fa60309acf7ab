/*
 * Recovers a password by mobile or email. The user enters the account, solves an image captcha,
 * requests a code and submits it. findViews reads the mode flag and session id from the intent,
 * sets the hint and loads the captcha. handleGetCode sends the code request and, on success, swaps
 * the get-code button for a 60-second countdown, which onCountdownEnd reverses. handleNext
 * verifies the code under the same session and, on success, opens the new-password screen with the
 * account, captcha, code and session id.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.StringUtils;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>Description: 找回密码，通过账号找回</p>
 */
public class RetrieveTypeAccountActivity extends BaseActivity {

    @BindView(R.id.et_account)
    UnderLineEditText etAccount;
    @BindView(R.id.et_code)
    UnderLineEditText etCode;
    @BindView(R.id.cv_countdown)
    CountdownView cvCountDown;
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;
    @BindView(R.id.tv_next)
    EnableButton tvNext;

    @BindView(R.id.iv_captcha_code)
    ImageView ivCaptcha;
    @BindView(R.id.et_captcha_code)
    UnderLineEditText etCaptcha;

    /**
     * Read from the "is_mobile" extra, so it is false (email) when the extra is missing. It picks
     * the hint, the toast text and the "mobile" or "email" type sent to verifyForgetCode.
     */
    private boolean isMobile;
    /**
     * Reread from the input at each tap, so the value sent onward is what was typed at the latest
     * request.
     */
    private String account;
    /**
     * Issued by the choice screen; both requests here and SetNewPwdActivity reuse it.
     */
    private String sessionId;


    @Override
    protected void findViews() {
        // The extras are read before the hint is set, because the hint depends on isMobile.
        if (getIntent() != null) {
            isMobile = getIntent().getBooleanExtra("is_mobile", false);
            sessionId = getIntent().getStringExtra("forget_session_id");
        }
        etAccount.getEditText().setHint(isMobile ? "请输入手机号" : "请输入邮箱");

        tvNext.bindEditTexts(etAccount.getEditText(), etCode.getEditText(), etCaptcha.getEditText());
        // 倒计时结束监听
        cvCountDown.setOnCountdownEndListener(this::onCountdownEnd);
        // 载入图形验证码
        ImageLoader.getInstance()
                .createOptions(Config.getCaptchaUrl())
                .with(mActivity)
                .into(ivCaptcha);

        // Tapping the image reloads it from Config.getCaptchaUrl(), the same source used at
        // startup.
        ivCaptcha.setOnClickListener(view -> refreshCaptcha(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_type_account;
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected void initData() throws NullPointerException {
    }


    private void refreshCaptcha(View view) {
        ImageLoader.getInstance()
                .createOptions(Config.getCaptchaUrl())
                .with(mActivity)
                .into(ivCaptcha);
    }

    @OnClick(R.id.tv_getcode)
    void handleGetCode(View view) {
        String captcha = etCaptcha.getText();
        // StringUtils.isEmpty is true for null or zero length. In that case no request is sent and
        // no loading dialog is shown.
        if (StringUtils.isEmpty(captcha)) {
            PromptManager.showErrorToast("请输入图形验证码");
            return;
        }
        account = etAccount.getText();
        PromptManager.showLoadingDialog(mActivity);
        AccountServiceApi.sendVerifyCode(account, isMobile, sessionId, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        tvGetCode.setVisibility(View.GONE);
                        cvCountDown.setVisibility(View.VISIBLE);
                        PromptManager.showInfoToast(isMobile ? "已发送短信验证码" : "已发送邮箱验证码");
                        // 60 * 1000L gives 60000 ms; the L suffix makes the product a long.
                        cvCountDown.start(60 * 1000L);
                    }
                });
    }

    @OnClick(R.id.tv_next)
    void handleNext(View view) {
        String captcha = etCaptcha.getText();
        // Same captcha check as in handleGetCode. The captcha is carried on to SetNewPwdActivity
        // below.
        if (StringUtils.isEmpty(captcha)) {
            PromptManager.showErrorToast("请输入图形验证码");
            return;
        }
        account = etAccount.getText();
        String smsCode = etCode.getText();
        PromptManager.showLoadingDialog(mActivity);
        // The arguments are positional: the code goes third, and the two nulls fill the question
        // and answer slots that the question flow uses. The session id goes last.
        AccountServiceApi.verifyForgetCode(account, isMobile ? "mobile" : "email", smsCode, null, null, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        // captcha and smsCode are the locals captured at the tap; account is the
                        // field, which holds the same value unless another tap changed it before
                        // the response arrived.
                        SetNewPwdActivity.startWithAccount(mActivity, isMobile, account, captcha, smsCode, sessionId);
                    }
                });
    }

    /**
     * Shows the get-code button again and hides the finished countdown, so a new code can be
     * requested.
     */
    private void onCountdownEnd(CountdownView view) {
        tvGetCode.setVisibility(View.VISIBLE);
        cvCountDown.setVisibility(View.GONE);
    }

    /**
     * The extra keys must match the ones findViews reads: "is_mobile" and "forget_session_id".
     */
    public static void start(Context context, boolean isMobile, String sessionId) {
        Intent intent = new Intent(context, RetrieveTypeAccountActivity.class);
        intent.putExtra("is_mobile", isMobile);
        intent.putExtra("forget_session_id", sessionId);
        context.startActivity(intent);
    }
}
