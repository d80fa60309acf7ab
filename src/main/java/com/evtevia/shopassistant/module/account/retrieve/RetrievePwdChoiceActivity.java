/*
 * Fetches the password-recovery settings from the account service when the screen loads, then lets
 * the user choose recovery by mobile, email or security question. initData shows a loading dialog.
 * On success, back on the main thread, it dismisses the dialog, makes the choice container
 * visible, and stores the returned session id and question list. handleOnClick forwards that
 * session id either to the account screen, with a mobile/email flag, or to the question screen
 * together with the questions.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.ForgetInfoBean;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * <p>Description: 找回密码，选择找回方式页面</p>
 */
public class RetrievePwdChoiceActivity extends BaseActivity {

    @BindView(R.id.ll_choice)
    LinearLayout llChoice;

    /**
     * Stays null until getForgetInfo succeeds. Each recovery screen receives it through its start
     * method and sends it with every request it makes.
     */
    private String sessionId;
    /**
     * Filled at most once, from the response. It stays empty when the response has no question
     * list, and the question screen receives it as is.
     */
    private ArrayList<String> questions = new ArrayList<>();

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd_choice;
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @OnClick({R.id.tv_type_mobile, R.id.tv_type_email, R.id.tv_type_question})
    void handleOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type_mobile:
                // true selects the mobile variant of the account screen; the email case below
                // passes false to the same screen.
                RetrieveTypeAccountActivity.start(mActivity, true, sessionId);
                break;
            case R.id.tv_type_email:
                RetrieveTypeAccountActivity.start(mActivity, false, sessionId);
                break;
            case R.id.tv_type_question:
                RetrieveTypeQuestionActivity.start(mActivity, sessionId, questions);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        PromptManager.showLoadingDialog(mActivity);
        AccountServiceApi.getForgetInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ForgetInfoBean>() {
                    @Override
                    public void onSuccess(ForgetInfoBean bean) {
                        PromptManager.dismissLoadingDialog();
                        llChoice.setVisibility(View.VISIBLE);
                        // Without this check a response with no question list would fail in
                        // addAll; with it the list simply stays empty.
                        if(bean.settings.questions != null) {
                            questions.addAll(bean.settings.questions);
                        }
                        // Set after the container is made visible. A tap before this line runs
                        // would pass a null session id.
                        sessionId = bean.session_id;
                    }
                });
    }
}
