/*
 * Lets a logged-in user change the password. findViews ties the save button to the three password
 * fields and opens the keyboard on the old-password field after a short delay. Tapping save checks
 * that both new entries match and then sends the old and new passwords. On success it clears
 * stored login data, closes every activity and starts the login screen, so the user signs in
 * again.
 */
package com.evtevia.shopassistant.module.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.EnableButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {


    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_new_password_confirm)
    EditText etNewPasswordConfirm;


    @BindView(R.id.tv_save)
    EnableButton tvSave;

    @SuppressLint("CheckResult")
    @Override
    protected void findViews() {

        tvSave.bindEditTexts(etOldPassword, etNewPassword, etNewPasswordConfirm);
        // Waits 500 ms, then delivers on the main thread, where showing the soft input for a view
        // must happen; the returned Disposable is not kept, hence the CheckResult suppression.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showKeyboard);
    }


    /**
     * Ignores the Long tick from the timer; the parameter and the throws clause only match the
     * Consumer signature that subscribe expects.
     */
    private void showKeyboard(Long time) throws Exception {
        KeyboardUtils.showSoftInput(etOldPassword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepassword;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @OnClick(R.id.tv_save)
    void handleChangePassword(View view) {
        String oldpwd = etOldPassword.getText().toString();
        String newpwd = etNewPassword.getText().toString();
        String confirmpwd = etNewPasswordConfirm.getText().toString();
        // Compares only the two new entries, so two equal empty strings pass, and the old password
        // is sent without a local check.
        if (!newpwd.equals(confirmpwd)) {
            PromptManager.showErrorToast("两次新密码输入不一致");
            return;
        }

        PromptManager.showLoadingDialog(mActivity);
        // Runs the request on the io scheduler and handles the result on the main thread, where
        // the toast, dialog and activity calls must run.
        Observable<BaseResponse> sbmit = AccountServiceApi.changePassword(oldpwd, newpwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        sbmit.subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse changePwdBean) {
                PromptManager.dismissLoadingDialog();
                PromptManager.showInfoToast("修改成功");

                // Clears stored login info, closes every open activity and then starts
                // LoginActivity, so the user must sign in again with the new password.
                SpManager.clearLoginInfo();
                ActivityUtils.finishAllActivities(true);
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            }
        });

    }

}
