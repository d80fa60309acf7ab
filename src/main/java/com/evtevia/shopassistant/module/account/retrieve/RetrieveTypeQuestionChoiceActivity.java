/*
 * Shows the security questions as a list and returns the tapped one to the caller. findViews wraps
 * each question string from the intent in a DataBean, marks the one equal to the current choice,
 * and hands the list to an adapter that draws a check glyph on checked rows. A tap puts the title
 * under QUESTION_TITLE, sets RESULT_CODE and finishes. start launches the screen for result, so
 * the title reaches the caller's onActivityResult.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.RetrieveQuestionBean;
import com.evtevia.shopassistant.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 找回密码的问题选择页面</p>
 */
public class RetrieveTypeQuestionChoiceActivity extends BaseActivity {

    @BindView(R.id.rv_questions)
    RecyclerView rvQuestions;

    /**
     * Extra key for the chosen title; RetrieveTypeQuestionActivity reads it in onActivityResult.
     */
    public static final String QUESTION_TITLE = "question_title";
    /**
     * Used as the request code in start and as the result code in onItemClick; the receiving
     * screen compares only the result code.
     */
    public static final int RESULT_CODE = 101;

    private ArrayList<String> questions = new ArrayList<>();

    @Override
    protected void findViews() {
        // Stays null when there is no intent or no "checked_question" extra, and then no row is
        // marked.
        String checkedQuestion = null;
        if (getIntent() != null) {
            checkedQuestion = getIntent().getStringExtra("checked_question");
            questions = getIntent().getStringArrayListExtra("questions");
        }

        List<RetrieveQuestionBean.DataBean> list = new ArrayList<>();

        // A missing question list leaves the adapter empty instead of throwing.
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                String question = questions.get(i);
                RetrieveQuestionBean.DataBean dataBean = new RetrieveQuestionBean.DataBean(question);
                // With questions [A, B] and checked B, only B's bean is marked. If the list held B
                // twice, both copies would be marked.
                if (!MyStringUtils.isEmpty(checkedQuestion) && question.equals(checkedQuestion)) {
                    dataBean.setChecked(true);
                }
                list.add(dataBean);
            }
        }

        BaseQuickAdapter<RetrieveQuestionBean.DataBean, BaseViewHolder> adapter = new
                BaseQuickAdapter<RetrieveQuestionBean.DataBean, BaseViewHolder>(R.layout.item_retrieve_question, list) {
                    @Override
                    protected void convert(BaseViewHolder helper, RetrieveQuestionBean.DataBean item) {
                        // Checked rows get the HTML-decoded glyph, and the rest get an empty
                        // string, so a reused row never keeps an old mark.
                        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_check, item.isChecked() ? Html.fromHtml("&#xe81d;") : "");
                    }
                };
        rvQuestions.setAdapter(adapter);
        // The lambda captures list, so position indexes the same beans the adapter shows.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(list, adapter1, view, position));
    }

    private void onItemClick(List<RetrieveQuestionBean.DataBean> list, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Only the title is returned; the checked flags are not sent back.
        intent.putExtra(QUESTION_TITLE, list.get(position).getTitle());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_type_question_choice;
    }

    @Override
    protected String getTitleText() {
        return "选择安全提示问题";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * Takes an Activity rather than a Context, because startActivityForResult needs one.
     */
    public static void start(Activity from, String checkedQuestion, ArrayList<String> questions) {
        Intent intent = new Intent(from, RetrieveTypeQuestionChoiceActivity.class);
        intent.putExtra("checked_question", checkedQuestion);
        intent.putStringArrayListExtra("questions", questions);
        from.startActivityForResult(intent, RESULT_CODE);
    }
}
