/*
 * Login screen that signs a user in either with account and password or through WeChat
 * authorization, then opens the shop list. initData fetches login settings from the server. Those
 * settings decide whether the WeChat entry and the agreement row appear, and whether the agreement
 * checkbox must be ticked before handleLogin goes ahead. WeChat login takes two steps: wxLogin
 * sends an authorization request to the WeChat app, and the result arrives as a WXLoginEvent in
 * the EventBus subscriber onWxLoginSuccess, which exchanges the code with the server. Every
 * successful login saves the user's identity through SpManager and leaves through goToShopList.
 */
package com.evtevia.shopassistant.module.account.login;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.event.WXLoginEvent;
import com.evtevia.shopassistant.module.account.AgreementActivity;
import com.evtevia.shopassistant.module.account.retrieve.RetrievePwdChoiceActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    UnderLineEditText etAccount;
    @BindView(R.id.et_password)
    UnderLineEditText etPassword;
    @BindView(R.id.tv_login)
    EnableButton tvLogin;
    @BindView(R.id.tv_password_visible)
    IconFontTextView tvPasswordVisible;
    @BindView(R.id.ll_wechat_login)
    LinearLayout llWechatLogin;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.tv_agreement_user)
    TextView tvAgreementUser;
    @BindView(R.id.tv_agreement_privacy)
    TextView tvAgreementPrivacy;
    @BindView(R.id.rl_prompt)
    RelativeLayout rlPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;

    @BindView(R.id.radio_agreement)
    IconRadioButton radioAgreement;
    /**
     * Static, so every instance of this activity shares one push client; getPusher creates it
     * lazily and it outlives any single login screen.
     */
    private static Pusher pusher;
    /**
     * Agreement settings from the last login-init response. While this is null, handleLogin skips
     * the checkbox check entirely.
     */
    private LoginInitBean.Agreement agreement;

    /**
     * Returns the shared push client, building it through PusherFactory on the first call and
     * returning that same instance afterwards.
     */
    public static Pusher getPusher() {
        if (pusher == null) {
            pusher = PusherFactory.create();
        }
        return pusher;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Runs only after a successful login, from goToShopList. It registers this activity with the
     * push client and then asks the client for a push token.
     */
    private void initPusher() {
        Pusher pusher = getPusher();
        pusher.register(this);
        pusher.fetchToken(this, null);
    }

    /**
     * Common exit for both login paths. Push setup runs first, then ShopListActivity opens with
     * isFromLogin set to true, and finish removes the login screen so Back does not return to it.
     */
    private void goToShopList() {
        initPusher();
        Intent intent = new Intent(this, ShopListActivity.class);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_agreement_privacy)
    void handleAgreementPrivacy(View v) {
        AgreementActivity.launch(mActivity, "privacy");
    }

    @OnClick(R.id.tv_agreement_user)
    void handleAgreementUser(View v) {
        AgreementActivity.launch(mActivity, "user");
    }

    @OnClick(R.id.tv_login)
    void handleLogin(View v) {
        // These values are final because the anonymous observer below captures them to save them
        // after a successful login.
        final String account = etAccount.getText();
        final String password = etPassword.getText();

        // The checkbox is enforced only when the server sent an agreement with status 1. With no
        // agreement, or with any other status, login proceeds even if the box is unchecked.
        if (agreement != null && agreement.status == 1 && !radioAgreement.isChecked()) {
            PromptManager.showNormalToast("请阅读并同意《" + agreement.user_title + "》《" + agreement.privacy_title + "》");
            return;
        }

        PromptManager.showLoadingDialog(mActivity);
        // The request runs on the IO scheduler and results come back on the main thread, because
        // the callbacks update views and the loading dialog.
        AccountServiceApi.login(account, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                PromptManager.dismissLoadingDialog();
                // Saves the uid, the typed account and password, the login kind "account", and a
                // merchant flag that is true only when is_merch equals 1. The WeChat path stores
                // "wechat" as the kind instead.
                SpManager.setUid(String.valueOf(response.uid));
                SpManager.setLoginAccount(account);
                SpManager.setLoginPassword(password);
                SpManager.setAccount("account");
                SpManager.setMerch(response.is_merch == 1);
                goToShopList();
            }

            @Override
            public void showErrorMessage(LoginBean response) {
                // error -3 still counts as a successful login
                if (response.error == -3) {
                    PromptManager.dismissLoadingDialog();
                    SpManager.setUid(String.valueOf(response.uid));
                    SpManager.setLoginAccount(account);
                    SpManager.setLoginPassword(password);
                    SpManager.setAccount("account");
                    SpManager.setMerch(response.is_merch == 1);
                    goToShopList();
                } else {
                    // Any other error code puts the server message in the prompt bar. The text
                    // watchers set up in findViews hide the bar again as soon as either field is
                    // edited.
                    PromptManager.dismissLoadingDialog();
                    tvPrompt.setText(response.message);
                    rlPrompt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.tv_password_visible)
    void handlePassword(View v) {
        // The mode is toggled before the icon is picked, so the glyph reflects the new state: one
        // glyph in password mode, the other while the text is visible.
        etPassword.togglePasswordVisibility();
        tvPasswordVisible.setText(Html.fromHtml(etPassword.isPasswordMode() ? "&#xe817;" : "&#xe816;"));
    }

    @OnClick(R.id.tv_forget)
    void handleRetrievePassword() {
        // Opens the retrieval flow on top of this screen; the login screen stays in the back
        // stack.
        ActivityUtils.startActivity(RetrievePwdChoiceActivity.class);
    }

    @Override
    protected void initData() throws NullPointerException {
        // A loading dialog covers the init request and is dismissed when it succeeds.
        PromptManager.showLoadingDialog(mActivity);
        AccountServiceApi.getLoginInit().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<LoginInitBean>() {
            @Override
            public void onSuccess(LoginInitBean data) {
                PromptManager.dismissLoadingDialog();
                // This only ever sets the WeChat entry to visible, so the entry keeps its layout
                // visibility unless the server turns WeChat login on.
                if (data.wechat_login) {
                    llWechatLogin.setVisibility(View.VISIBLE);
                }

                // Stored even when null, so handleLogin always checks against the latest settings.
                // The agreement row and its titles are shown only for status 1.
                agreement = data.agreement;
                if (data.agreement != null && data.agreement.status == 1) {
                    llAgreement.setVisibility(View.VISIBLE);
                    tvAgreementUser.setText("《" + data.agreement.user_title + "》");
                    tvAgreementPrivacy.setText("《" + data.agreement.privacy_title + "》");
                }
            }
        });
    }

    @Override
    protected void findViews() {
        etAccount.initClearIcon();
        etPassword.initClearIcon();

        tvLogin.bindEditTexts(etAccount.getEditText(), etPassword.getEditText());

        // All three callbacks hide the prompt, so any edit to the account clears a stale error.
        // INVISIBLE keeps the prompt's space in the layout, so the form does not shift.
        etAccount.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }
        });

        // Same rule as the account field: editing the password also clears the error prompt.
        etPassword.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                rlPrompt.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * The loading dialog opens before the branch, and each outcome dismisses it. On success the
     * auth code is exchanged for a login and saved much like the password path. The difference is
     * that the account comes from the response, the unionid is stored too, and no password is
     * saved.
     */
    @Subscribe
    public void onWxLoginSuccess(WXLoginEvent event) {
        PromptManager.showLoadingDialog(mActivity);
        if (event.isSuccess) {
            AccountServiceApi.loginByWechat(event.code).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleNetObserver<LoginBean>() {
                @Override
                public void onSuccess(LoginBean response) {
                    PromptManager.dismissLoadingDialog();
                    SpManager.setLoginAccount(response.account);
                    SpManager.setUid(String.valueOf(response.uid));
                    SpManager.setAccount("wechat");
                    SpManager.setUnionid(response.unionid);
                    SpManager.setMerch(response.is_merch == 1);
                    goToShopList();
                }
            });
        } else {
            PromptManager.dismissLoadingDialog();
            // Failure takes this branch when the event reports isSuccess false; no server request
            // is made.
            PromptManager.showSuccessToast("登录失败");
        }
    }

    @OnClick(R.id.iv_login_wechat)
    void wxLogin(View v) {
        // The SDK handle is created and registered with the app id on every tap. If WeChat is not
        // installed, a toast is shown and no request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Requests user-info authorization. sendReq returns right away, and the response comes
            // back asynchronously rather than through this method.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
            PromptManager.showSuccessToast("未安装微信");
        }
    }
}
