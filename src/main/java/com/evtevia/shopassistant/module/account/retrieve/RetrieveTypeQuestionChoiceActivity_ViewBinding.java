/*
 * Attaches the questions RecyclerView to RetrieveTypeQuestionChoiceActivity and clears it again in
 * unbind. No click listeners are set here, because the adapter built in findViews handles item
 * taps. unbind throws if called after the bindings are cleared.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class RetrieveTypeQuestionChoiceActivity_ViewBinding implements Unbinder {
  private RetrieveTypeQuestionChoiceActivity target;

  @UiThread
  public RetrieveTypeQuestionChoiceActivity_ViewBinding(
      RetrieveTypeQuestionChoiceActivity target, View source) {
    this.target = target;

    target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'rvQuestions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieveTypeQuestionChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the IllegalStateException above.
    this.target = null;

    target.rvQuestions = null;
  }
}
