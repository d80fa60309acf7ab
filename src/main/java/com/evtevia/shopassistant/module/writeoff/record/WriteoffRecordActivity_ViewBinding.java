/*
 * Connects WriteoffRecordActivity to its layout. It assigns the five view fields and wires clicks
 * on the search background and the cancel button to handleSearchBg and cancelSearch. On unbind it
 * clears the fields and detaches both listeners. The two clickable views are kept in fields only
 * so unbind can remove their listeners.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

public class WriteoffRecordActivity_ViewBinding implements Unbinder {
    private WriteoffRecordActivity target;

    private View searchBgClick;
    private View cancelSearchClick;

    @UiThread
    public WriteoffRecordActivity_ViewBinding(WriteoffRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and castView then throws if the view is
        // not the declared type; both name the field in the message.
        view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'handleSearchBg'");
        target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
        // Kept so unbind can later clear this listener.
        searchBgClick = view;
        // DebouncingOnClickListener drops further clicks that arrive too soon after one, so a
        // double tap calls handleSearchBg once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleSearchBg();
            }
        });
        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        cancelSearchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelSearch();
            }
        });
        target.mPlusTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mPlusTabLayout'", TextPlusTabLayout.class);
        target.vpRecord = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'vpRecord'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteoffRecordActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearchBg = null;
        target.etKeywords = null;
        target.tvSearchCancel = null;
        target.mPlusTabLayout = null;
        target.vpRecord = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        searchBgClick.setOnClickListener(null);
        searchBgClick = null;
        cancelSearchClick.setOnClickListener(null);
        cancelSearchClick = null;
    }
}
