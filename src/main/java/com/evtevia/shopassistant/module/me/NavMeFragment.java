/*
 * Shows the signed-in account's profile and its actions: editing the contact name and phone,
 * binding WeChat, opening the agreements, changing the password, checking for updates, closing the
 * account and logging out. initData, which pull-to-refresh also calls, runs loadAccountInfo. That
 * method fires two independent requests. The account-info reply fills the views and sets manageId
 * and dataLoaded, which editField needs before it opens its dialog. WeChat binding has two steps:
 * handleWechat sends an auth request to the WeChat app, and the reply arrives as a WXLoginEvent
 * through EventBus (registered in initView). onWechatBind then posts the code to the server and
 * reloads the profile.
 */
package com.evtevia.shopassistant.module.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.event.WXLoginEvent;
import com.evtevia.shopassistant.module.account.AgreementActivity;
import com.evtevia.shopassistant.module.account.ChangePasswordActivity;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 个人资料Fragment
 */

public class NavMeFragment extends LazyBaseFragment {
    /**
     * Operator id from the last successful account-info reply; stays null until then and is sent
     * by editField as the record to update.
     */
    private String manageId;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_account_level)
    TextView tvAccountLevel;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.rl_wechat_bind)
    RelativeLayout rlWechatBind;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_wechat_bind)
    TextView tvWechatBind;

    /**
     * v1 and v2 are made visible together with the WeChat row, and only when the server enables
     * WeChat login.
     */
    @BindView(R.id.view_me_wechat1)
    View v1;
    @BindView(R.id.view_me_wechat2)
    View v2;

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_agreement_user)
    RelativeLayout rlAgreementUser;
    @BindView(R.id.rl_agreement_privacy)
    RelativeLayout rlAgreementPrivacy;
    @BindView(R.id.view_agreement_line)
    View viewAgreementLine;
    @BindView(R.id.tv_agreement_user)
    TextView tvAgreementUser;
    @BindView(R.id.tv_agreement_privacy)
    TextView tvAgreementPrivacy;

    /**
     * Becomes true only at the end of a successful account-info reply and is never set back to
     * false, so later refreshes keep editing enabled.
     */
    private boolean dataLoaded;

    public static NavMeFragment newInstance() {
        Bundle bundle = new Bundle();
        NavMeFragment fragment = new NavMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "个人资料";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_me;
    }

    @Override
    protected void initView(View view) {
        // Pull-to-refresh reruns the whole load, both the account info and the agreement settings.
        mRefreshLayout.setOnRefreshListener(this::initData);
        backButton.setVisibility(View.GONE);
        // EventBus rejects a second registration of the same subscriber, so initView can run again
        // on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initData() throws NullPointerException {
        // Starts the spinner for loads that were not started by a pull, too; the account-info
        // observer's onComplete or onError stops it.
        mRefreshLayout.setRefreshing(true);
        loadAccountInfo();
    }

    @Override
    protected void loadData() {
    }

    // Edits the contact name (true) or the contact phone (false) and saves both
    private void editField(boolean editUsername) {
        if (dataLoaded) {
            new MaterialDialog.Builder(mActivity)
                    .inputType(editUsername ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE)
                    .title(editUsername ? "修改姓名" : "修改联系方式")
                    .input((editUsername ? tvUsername : tvContact).getText().toString(), "",
                            false, (dialog, input) -> {
                        // The server call takes both values, so the field not being edited is
                        // resent with its current text. Example: editing the contact to "555"
                        // keeps the shown name and sends it with "555".
                        String newUsername = tvUsername.getText().toString();
                        String newContact = tvContact.getText().toString();
                        // An empty input leaves both values unchanged, so the request just resends
                        // the current pair.
                        if (!StringUtils.isEmpty(input)) {
                            if (editUsername) {
                                newUsername = input.toString();
                            } else {
                                newContact = input.toString();
                            }
                        }
                        // The two locals above may be reassigned, so final copies are taken for
                        // the anonymous observer to capture.
                        final String fUsername = newUsername;
                        final String fContact = newContact;
                        AccountServiceApi.editOperator(manageId, newUsername, newContact)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SimpleNetObserver<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        PromptManager.dismissLoadingDialog();
                                        PromptManager.showInfoToast("修改成功");
                                        // Views change only after the server accepts the edit.
                                        // tvName shows the same contact name as tvUsername,
                                        // because loadAccountInfo fills both from manager_contact.
                                        tvUsername.setText(fUsername);
                                        tvName.setText(fUsername);
                                        tvContact.setText(fContact);
                                    }
                                });
                    }).show();
        } else {
            PromptManager.showErrorToast("请等待数据加载完毕");
        }
    }

    @Subscribe
    public void onWechatBind(WXLoginEvent event) {
        // Every registered instance receives each WXLoginEvent; events are handled only while the
        // bottom tab bar shows the "me" tab, so a WeChat login started elsewhere is ignored here.
        if (((MyCommonTabLayout) (getActivity().findViewById(R.id.tab_nav_bottom))).getCurrentTab() != NavActivity.meTabIndex)
            return;
        // The loading dialog is shown before the success check, so each path below dismisses it.
        PromptManager.showLoadingDialog(mActivity);
        if (!event.isSuccess) {
            PromptManager.dismissLoadingDialog();
            PromptManager.showSuccessToast("登录失败");
            return;
        }
        // Binds the auth code to the uid that loadAccountInfo stored through SpManager.
        AccountServiceApi.bindWechat(event.code, SpManager.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        PromptManager.showNormalToast("绑定成功");
                        // Reloading refreshes the WeChat row so it shows the bound nickname and
                        // the rebind label.
                        loadAccountInfo();
                    }
                });
    }

    @OnClick(R.id.rl_username)
    void handleChangeUsername(View view) {
        editField(true);
    }

    @OnClick(R.id.rl_contact)
    void handleChangeContact(View view) {
        editField(false);
    }

    @OnClick(R.id.rl_agreement_user)
    void handleAgreementUser(View view) {
        AgreementActivity.launch(mActivity, "user");
    }

    @OnClick(R.id.rl_agreement_privacy)
    void handleAgreementPrivacy(View view) {
        AgreementActivity.launch(mActivity, "privacy");
    }

    @OnClick(R.id.rl_password)
    void handleChangePassword(View view) {
        ActivityUtils.startActivity(ChangePasswordActivity.class);
    }


    @OnClick(R.id.tv_wechat_bind)
    void handleWechat(View view) {
        // The WeChat app answers asynchronously; its result comes back to this fragment through
        // onWechatBind.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (wxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests access to the user's profile; WeChat echoes the state
            // string back with the result.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxapi.sendReq(req);
        } else {
            PromptManager.showSuccessToast("未安装微信");
        }
    }

    @OnClick(R.id.rl_close_account)
    void closeAccount() {
        PromptManager.showAlertDialog(mActivity, "提示",
                "您的帐号注销申请已经提交成功，请等待审核...", new PromptManager.OnAlertDialogListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    @OnClick(R.id.tv_version_check)
    void handleCheckVersion(View view) {
        PromptManager.showLoadingDialog(mActivity);
        // Unlike the other requests here, this chain sets no schedulers, so the observer runs on
        // whatever thread the returned observable delivers on.
        ShopServiceApi.getAppUpdate()
                .subscribe(new SimpleNetObserver<RemoteVersionData>() {
                    @Override
                    public void onSuccess(RemoteVersionData data) {
                        PromptManager.dismissLoadingDialog();
                        // Shows the update dialog with the remote file only when the remote
                        // version number is above 12; otherwise it reports that the app is up to
                        // date.
                        if (data.getVersion() > 12) {
                            PromptManager.showUpdateDialog(getActivity(), data.getFile(), true);
                        } else {
                            PromptManager.showNormalToast("您当前为最新版本");
                        }

                    }
                });
    }

    @OnClick(R.id.tv_exit)
    void handleExit(View view) {
        PromptManager.showSimpleConfirmDialog(mActivity, "您确定要退出登录吗?",
                new PromptManager.OnPromptDialogListener() {
                    @Override
                    public void onConfirm() {
                        PromptManager.showLoadingDialog(mActivity);
                        // Local logout steps run only after the server confirms; if the request
                        // fails, the stored login and the chat session stay in place.
                        AccountServiceApi.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SimpleNetObserver<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        PromptManager.dismissLoadingDialog();
                                        // Order: chat logout, clear the stored login, close every
                                        // activity, then open the login screen, so no screen is
                                        // left in the back stack.
                                        ChatManager.getInstance().logout();
                                        SpManager.clearLoginInfo();
                                        ActivityUtils.finishAllActivities(true);
                                        ActivityUtils.startActivity(LoginActivity.class);
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Fires the account-info and login-init requests independently; they may finish in either
     * order, and only the first one drives the refresh spinner.
     */
    public void loadAccountInfo() {
        AccountServiceApi.getAccountInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean accountInfo) {
                        PromptManager.dismissLoadingDialog();
                        // Stores uid and nickname for other code; onWechatBind later reads this
                        // uid.
                        SpManager.setUid(accountInfo.uid);
                        SpManager.setNickname(accountInfo.nickName);
                        manageId = accountInfo.manage_id;
                        tvName.setText(accountInfo.manager_contact);
                        // Picks the identifier that matches account_type, then falls back to
                        // username, mobile and email in that order. Example: type "email" with an
                        // empty email shows the username; if all three are empty, the view stays
                        // empty.
                        String account = "mobile".equals(accountInfo.account_type) ?
                                accountInfo.mobile :
                                "username".equals(accountInfo.account_type) ?
                                        accountInfo.username :
                                        "email".equals(accountInfo.account_type) ?
                                                accountInfo.email : "";
                        if (TextUtils.isEmpty(account)) {
                            account = accountInfo.username;
                        }
                        if (TextUtils.isEmpty(account)) {
                            account = accountInfo.mobile;
                        }
                        if (TextUtils.isEmpty(account)) {
                            account = accountInfo.email;
                        }
                        tvMobile.setText(account);
                        // An empty role name falls back to a fixed administrator label.
                        tvAccountLevel.setText(StringUtils.isEmpty(accountInfo.role_name) ? "超级管理员" : accountInfo.role_name);
                        // The login account comes from local storage, not from this reply, so it
                        // can differ from the identifier shown in tvMobile.
                        tvAccount.setText(SpManager.getLoginAccount());
                        tvUsername.setText(accountInfo.manager_contact);
                        tvContact.setText(accountInfo.manager_contact_mobile);
                        // app_wechat_login is a nullable Boolean, so it is checked for null first;
                        // when it is null or false, the WeChat row keeps the visibility the layout
                        // gives it.
                        if (accountInfo.app_wechat_login != null && accountInfo.app_wechat_login) {
                            rlWechatBind.setVisibility(View.VISIBLE);
                            v1.setVisibility(View.VISIBLE);
                            v2.setVisibility(View.VISIBLE);
                            // A non-empty unionid means WeChat is already bound: the row then
                            // shows the nickname (or nothing) and a rebind label.
                            if (accountInfo.open_unionid != null && accountInfo.open_unionid.length() > 0) {
                                tvWechat.setText("微信：" + (accountInfo.open_nickname != null && accountInfo.open_nickname.length() > 0 ? accountInfo.open_nickname : ""));
                                tvWechatBind.setText("重新绑定");
                            } else {
                                tvWechat.setText("未绑定微信");
                                tvWechatBind.setText("绑定微信");
                            }
                        }
                        // Set last, so editField only opens once every view has been filled.
                        dataLoaded = true;
                    }


                    // A stream ends with either onComplete or onError, so overriding both always
                    // stops the spinner; each also calls the parent's handling first.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.setRefreshing(false);
                    }
                });

        AccountServiceApi.getLoginInit()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<LoginInitBean>() {
                    @Override
                    public void onSuccess(LoginInitBean initData) {
                        PromptManager.dismissLoadingDialog();
                        // The agreement rows are shown only when the agreement block exists with
                        // status 1, and nothing here hides them again.
                        if (initData.agreement != null && initData.agreement.status == 1) {
                            rlAgreementUser.setVisibility(View.VISIBLE);
                            rlAgreementPrivacy.setVisibility(View.VISIBLE);
                            viewAgreementLine.setVisibility(View.VISIBLE);
                            tvAgreementUser.setText(initData.agreement.user_title);
                            tvAgreementPrivacy.setText(initData.agreement.privacy_title);
                        }
                    }
                });

        // Set at once with fixed text, without waiting for either request.
        tvVersion.setText("当前版本：V1.1.2");
    }

}
