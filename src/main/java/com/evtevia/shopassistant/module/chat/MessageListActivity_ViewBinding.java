/*
 * Looks up MessageListActivity's title bar, voice-input prompt views and conversation status texts
 * by id in a source view, and stores them in the activity's fields. It also wires the back icon to
 * the activity's back method. Each lookup throws if the view is missing or has another type, so
 * the layout must contain every listed id. unbind clears each field and the back listener, and a
 * second call throws IllegalStateException.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * The back icon is the one view in this binding with a listener, so it is the one view kept here
   * for removal on unbind.
   */
  private View backView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'rlTitle'", RelativeLayout.class);
    target.voiceTouchView = Utils.findRequiredViewAsType(source, R.id.voice_touch_view, "field 'voiceTouchView'", CardView.class);
    target.ivVoicePrompt = Utils.findRequiredViewAsType(source, R.id.iv_voice_prompt, "field 'ivVoicePrompt'", ImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.tvVoicePrompt = Utils.findRequiredViewAsType(source, R.id.tv_voice_prompt, "field 'tvVoicePrompt'", TextView.class);
    target.txtAccessInfo = Utils.findRequiredViewAsType(source, R.id.txt_access, "field 'txtAccessInfo'", TextView.class);
    // The field linStartConversation is bound to the id lin_end_status. Field and id names differ,
    // so this mapping has to be kept when either one is renamed.
    target.linStartConversation = Utils.findRequiredViewAsType(source, R.id.lin_end_status, "field 'linStartConversation'", LinearLayout.class);
    target.txtWaitConversationRemark1 = Utils.findRequiredViewAsType(source, R.id.txt_wait_conversation_remark1, "field 'txtWaitConversationRemark1'", TextView.class);
    target.txtWaitConversationRemark2 = Utils.findRequiredViewAsType(source, R.id.txt_wait_conversation_remark2, "field 'txtWaitConversationRemark2'", TextView.class);
    target.txtStartConversationRemark = Utils.findRequiredViewAsType(source, R.id.txt_start_conversation_remark, "field 'txtStartConversationRemark'", TextView.class);
    target.txtStartConversation = Utils.findRequiredViewAsType(source, R.id.txt_start_conversation, "field 'txtStartConversation'", TextView.class);
    target.txtContinueConversationRemark = Utils.findRequiredViewAsType(source, R.id.txt_continue_conversation_remark, "field 'txtContinueConversationRemark'", TextView.class);
    target.txtContinueConversation = Utils.findRequiredViewAsType(source, R.id.txt_continue_conversation, "field 'txtContinueConversation'", TextView.class);
    // The back icon is looked up only for its click binding and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    // Debouncing keeps a quick double tap from calling back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above instead of clearing fields twice.
    this.target = null;

    target.rlTitle = null;
    target.voiceTouchView = null;
    target.ivVoicePrompt = null;
    target.ivVolume = null;
    target.tvVoicePrompt = null;
    target.txtAccessInfo = null;
    target.linStartConversation = null;
    target.txtWaitConversationRemark1 = null;
    target.txtWaitConversationRemark2 = null;
    target.txtStartConversationRemark = null;
    target.txtStartConversation = null;
    target.txtContinueConversationRemark = null;
    target.txtContinueConversation = null;

    // Removing the listener lets the back view drop its reference to the activity through the
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
  }
}
