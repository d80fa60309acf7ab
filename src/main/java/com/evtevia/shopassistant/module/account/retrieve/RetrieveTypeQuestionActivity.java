/*
 * Recovers a password by security question. findViews reads the session id and question list from
 * the intent. handleChoice opens the picker with the current choice and the list, and
 * onActivityResult stores and shows the picked question. handleNext requires a chosen question,
 * then verifies account, question and answer under the "username" type. On success it opens the
 * new-password screen.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * <p>Description: 找回密码，通过安全提问找回</p>
 */
public class RetrieveTypeQuestionActivity extends BaseActivity {

    @BindView(R.id.et_account)
    UnderLineEditText etAccount;
    @BindView(R.id.et_answer)
    UnderLineEditText etAnswer;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.tv_next)
    EnableButton tvNext;

    /**
     * Stays null until a question is picked on the choice screen. handleNext asks for a choice while
     * it is null.
     */
    private String selectedQuestion = null;
    /**
     * Comes from the choice screen; it is reused for verification and passed on to
     * SetNewPwdActivity.
     */
    private String sessionId;
    /**
     * findViews replaces this empty default with the intent's list, which is null if the extra is
     * missing. The picker then shows no rows.
     */
    private ArrayList<String> questions = new ArrayList<>();

    @Override
    protected void findViews() {
        if (getIntent() != null) {
            sessionId = getIntent().getStringExtra("forget_session_id");
            questions = getIntent().getStringArrayListExtra("questions");
        }
        // Only the account and answer inputs are tied to the next button; the question is checked
        // separately in handleNext.
        tvNext.bindEditTexts(etAccount.getEditText(), etAnswer.getEditText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_type_question;
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @OnClick({R.id.fl_question_choice})
    void handleChoice(View v) {
        // The current choice is passed so the picker can mark it. The picker starts itself for
        // result from mActivity, so its answer returns to onActivityResult.
        RetrieveTypeQuestionChoiceActivity.start(mActivity, selectedQuestion, questions);
    }

    @OnClick(R.id.tv_next)
    void handleNext(View v) {
        String account = etAccount.getText();
        String answer = etAnswer.getText();
        // Without a chosen question the request is not sent and no loading dialog is shown.
        if (selectedQuestion == null) {
            PromptManager.showErrorToast("请选择安全提示问题");
            return;
        }

        PromptManager.showLoadingDialog(mActivity);
        // The "username" type selects question verification; the null fills the code slot that the
        // account flow uses.
        AccountServiceApi.verifyForgetCode(account, "username", null, selectedQuestion, answer, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        // selectedQuestion is read when the response arrives, while answer is the
                        // value captured at the tap.
                        SetNewPwdActivity.startWithQuestion(mActivity, selectedQuestion, answer, sessionId);
                    }
                });
    }

    /**
     * The extra keys must match the ones findViews reads.
     */
    public static void start(Context context, String sessionId, ArrayList<String> questions) {
        Intent intent = new Intent(context, RetrieveTypeQuestionActivity.class);
        intent.putExtra("forget_session_id", sessionId);
        intent.putStringArrayListExtra("questions", questions);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared. Backing out of the picker gives a different result
        // code, so the previous choice stays.
        if (resultCode == RetrieveTypeQuestionChoiceActivity.RESULT_CODE && data != null) {
            selectedQuestion = data.getStringExtra(RetrieveTypeQuestionChoiceActivity.QUESTION_TITLE);
            tvChoice.setText(selectedQuestion);
        }
    }
}
