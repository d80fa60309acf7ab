/*
 * Connects RetrievePwdChoiceActivity to its layout. It looks up the choice container and the three
 * option views in the source view, stores the container in the activity field, and routes each
 * option's click to handleOnClick. The option views are kept in fields so unbind can detach their
 * listeners. unbind may run once; a second call throws.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class RetrievePwdChoiceActivity_ViewBinding implements Unbinder {
  private RetrievePwdChoiceActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity itself holds no field for this
   * view.
   */
  private View viewTypeMobile;

  private View viewTypeEmail;

  private View viewTypeQuestion;

  @UiThread
  public RetrievePwdChoiceActivity_ViewBinding(final RetrievePwdChoiceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent from the
    // layout or the view has another type.
    target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_type_mobile, "method 'handleOnClick'");
    viewTypeMobile = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // handleOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_email, "method 'handleOnClick'");
    viewTypeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_question, "method 'handleOnClick'");
    viewTypeQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePwdChoiceActivity target = this.target;
    // Clearing target first makes any later unbind stop here instead of touching the released
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChoice = null;

    // Detaching the listeners drops their references to the activity through the captured target.
    viewTypeMobile.setOnClickListener(null);
    viewTypeMobile = null;
    viewTypeEmail.setOnClickListener(null);
    viewTypeEmail = null;
    viewTypeQuestion.setOnClickListener(null);
    viewTypeQuestion = null;
  }
}
