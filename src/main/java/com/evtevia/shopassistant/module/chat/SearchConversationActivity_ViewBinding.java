/*
 * Looks up the keyword box, cancel button, result-count row and count text in the given view and
 * assigns them to the activity's fields, routing cancel clicks to cancelSearch; unbind reverses
 * this.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class SearchConversationActivity_ViewBinding implements Unbinder {
  private SearchConversationActivity target;

  private View viewSearchCancel;

  @UiThread
  public SearchConversationActivity_ViewBinding(final SearchConversationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or of another type, and names the field in
    // its message.
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    viewSearchCancel = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled,
    // so one tap triggers one cancelSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.cancelSearch();
      }
    });
    target.linSearchResultCount = Utils.findRequiredViewAsType(source, R.id.lin_search_result_count, "field 'linSearchResultCount'", LinearLayout.class);
    target.txtSearchResultCount = Utils.findRequiredViewAsType(source, R.id.txt_search_result_count, "field 'txtSearchResultCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.linSearchResultCount = null;
    target.txtSearchResultCount = null;

    // The listener is removed so the cancel view no longer calls into the unbound activity.
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
