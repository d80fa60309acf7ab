/*
 * Looks up the two rule radio buttons in the given view and assigns them to the activity's fields;
 * unbind nulls them again.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.IconRadioButton;

public class QueueRuleSettingActivity_ViewBinding implements Unbinder {
  private QueueRuleSettingActivity target;

  @UiThread
  public QueueRuleSettingActivity_ViewBinding(QueueRuleSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and names the field
    // in its message.
    target.iconRadioWaitFirst = Utils.findRequiredViewAsType(source, R.id.iconRadio_wait_first, "field 'iconRadioWaitFirst'", IconRadioButton.class);
    target.iconRadioNewestFirst = Utils.findRequiredViewAsType(source, R.id.iconRadio_newest_first, "field 'iconRadioNewestFirst'", IconRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueRuleSettingActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRadioWaitFirst = null;
    target.iconRadioNewestFirst = null;
  }
}
