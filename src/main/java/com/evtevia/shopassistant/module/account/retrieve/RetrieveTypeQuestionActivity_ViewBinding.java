/*
 * Attaches RetrieveTypeQuestionActivity's account and answer inputs, the chosen-question label and
 * the next button. The next button's clicks go to handleNext, and the question row's clicks go to
 * handleChoice. Both clickable views are kept so unbind can detach their listeners after nulling
 * the activity fields. A second unbind throws.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

public class RetrieveTypeQuestionActivity_ViewBinding implements Unbinder {
  private RetrieveTypeQuestionActivity target;

  private View viewNext;

  private View viewQuestionChoice;

  @UiThread
  public RetrieveTypeQuestionActivity_ViewBinding(final RetrieveTypeQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", UnderLineEditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", UnderLineEditText.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    // The next view is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'handleNext'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", EnableButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleNext(v);
      }
    });
    // The question row has no activity field; only its click is bound, so it is kept in
    // viewQuestionChoice alone.
    view = Utils.findRequiredView(source, R.id.fl_question_choice, "method 'handleChoice'");
    viewQuestionChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleChoice(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieveTypeQuestionActivity target = this.target;
    // Clearing target below makes any repeat call end at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etAnswer = null;
    target.tvChoice = null;
    target.tvNext = null;

    // These views are no longer reachable through the activity after unbind, so their listeners
    // are cleared through the stored references.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewQuestionChoice.setOnClickListener(null);
    viewQuestionChoice = null;
  }
}
