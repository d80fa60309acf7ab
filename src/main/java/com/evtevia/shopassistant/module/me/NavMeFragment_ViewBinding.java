/*
 * Connects NavMeFragment's view fields and click handlers to its inflated layout. The constructor
 * looks up each view by id in source, casts it to the field's type, and attaches a debouncing
 * listener that forwards the click to the matching fragment method. The clickable views are kept
 * in fields so unbind can detach their listeners. unbind clears every fragment view field and
 * listener and sets target to null, so a second call throws IllegalStateException. Call unbind
 * once, when the fragment's views are torn down.
 */
package com.evtevia.shopassistant.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class NavMeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a repeated call.
     */
    private NavMeFragment target;

    /**
     * Each clickable view is kept only so unbind can remove its listener.
     */
    private View wechatBindView;
    private View userAgreementView;
    private View privacyAgreementView;
    private View checkVersionView;
    private View changeUsernameView;
    private View changeContactView;
    private View changePasswordView;
    private View exitView;
    private View closeAccountView;

    @UiThread
    public NavMeFragment_ViewBinding(final NavMeFragment target, View source) {
        this.target = target;

        // If the id is absent or the view has another type, the lookup fails with an error that
        // quotes the description string.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvAccountLevel = Utils.findRequiredViewAsType(source, R.id.tv_account_level, "field 'tvAccountLevel'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.rlWechatBind = Utils.findRequiredViewAsType(source, R.id.rl_wechat_bind, "field 'rlWechatBind'", RelativeLayout.class);
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        // This view is both a field and a click target, so it is looked up once and cast
        // separately for the field.
        View wechatBindView = Utils.findRequiredView(source, R.id.tv_wechat_bind, "field 'tvWechatBind' and method 'handleWechat'");
        target.tvWechatBind = Utils.castView(wechatBindView, R.id.tv_wechat_bind, "field 'tvWechatBind'", TextView.class);
        this.wechatBindView = wechatBindView;
        // The debouncing listener ignores further clicks until its re-enable has been posted to
        // the main thread, so a quick double tap runs the handler once.
        wechatBindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleWechat(p0);
            }
        });
        // v1 and v2 need only the View type, so they are looked up without a cast.
        target.v1 = Utils.findRequiredView(source, R.id.view_me_wechat1, "field 'v1'");

        target.v2 = Utils.findRequiredView(source, R.id.view_me_wechat2, "field 'v2'");
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.rl_agreement_user, "field 'rlAgreementUser' and method 'handleAgreementUser'");
        target.rlAgreementUser = Utils.castView(view, R.id.rl_agreement_user, "field 'rlAgreementUser'", RelativeLayout.class);
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleAgreementUser(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.rl_agreement_privacy, "field 'rlAgreementPrivacy' and method 'handleAgreementPrivacy'");
        target.rlAgreementPrivacy = Utils.castView(view1, R.id.rl_agreement_privacy, "field 'rlAgreementPrivacy'", RelativeLayout.class);
        privacyAgreementView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleAgreementPrivacy(p0);
            }
        });
        target.viewAgreementLine = Utils.findRequiredView(source, R.id.view_agreement_line, "field 'viewAgreementLine'");
        target.tvAgreementUser = Utils.findRequiredViewAsType(source, R.id.tv_agreement_user, "field 'tvAgreementUser'", TextView.class);
        target.tvAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy'", TextView.class);
        // Views bound only for a click have no matching fragment field; the only reference to them
        // is kept here.
        View checkVersions = Utils.findRequiredView(source, R.id.tv_version_check, "method 'handleCheckVersion'");
        this.checkVersionView=checkVersions;
        checkVersions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleCheckVersion(p0);
            }
        });
        View changeUsernames = Utils.findRequiredView(source, R.id.rl_username, "method 'handleChangeUsername'");
        this.changeUsernameView=changeUsernames;
        changeUsernames.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleChangeUsername(p0);
            }
        });
        View changeContacts = Utils.findRequiredView(source, R.id.rl_contact, "method 'handleChangeContact'");
        this.changeContactView=changeContacts;
        changeContacts.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleChangeContact(p0);
            }
        });
        View changePasswords = Utils.findRequiredView(source, R.id.rl_password, "method 'handleChangePassword'");
        this.changePasswordView=changePasswords;
        changePasswords.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleChangePassword(p0);
            }
        });
        View exits = Utils.findRequiredView(source, R.id.tv_exit, "method 'handleExit'");
        this.exitView=exits;
        exits.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleExit(p0);
            }
        });
        View closeAccounts = Utils.findRequiredView(source, R.id.rl_close_account, "method 'closeAccount'");
        this.closeAccountView=closeAccounts;
        closeAccounts.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // closeAccount takes no parameter, so the clicked view is not passed on.
                target.closeAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so the fields can be cleared after this.target is set to null.
        NavMeFragment target = this.target;
        // Guards against a second unbind, which would otherwise clear fields that belong to a
        // later binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view references lets the old view tree be collected while the
        // fragment instance lives on.
        target.mRefreshLayout = null;
        target.tvName = null;
        target.tvMobile = null;
        target.tvAccountLevel = null;
        target.tvAccount = null;
        target.tvUsername = null;
        target.tvContact = null;
        target.rlWechatBind = null;
        target.tvWechat = null;
        target.tvWechatBind = null;
        target.v1 = null;
        target.v2 = null;
        target.tvVersion = null;
        target.rlAgreementUser = null;
        target.rlAgreementPrivacy = null;
        target.viewAgreementLine = null;
        target.tvAgreementUser = null;
        target.tvAgreementPrivacy = null;
        // Each listener is removed before the reference is dropped, so the views no longer hold
        // the listeners that call into the fragment.
        this.wechatBindView.setOnClickListener(null);
        this.wechatBindView = null;
        this.userAgreementView.setOnClickListener(null);
        this.userAgreementView = null;
        this.privacyAgreementView.setOnClickListener(null);
        this.privacyAgreementView = null;
        this.checkVersionView.setOnClickListener(null);
        this.checkVersionView = null;
        this.changeUsernameView.setOnClickListener(null);
        this.changeUsernameView = null;
        this.changeContactView.setOnClickListener(null);
        this.changeContactView = null;
        this.changePasswordView.setOnClickListener(null);
        this.changePasswordView = null;
        this.exitView.setOnClickListener(null);
        this.exitView = null;
        this.closeAccountView.setOnClickListener(null);
        this.closeAccountView = null;
    }
}
