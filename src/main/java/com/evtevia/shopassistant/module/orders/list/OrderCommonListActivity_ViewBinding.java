/*
 * Binds OrderCommonListActivity's search background, keyword field and cancel text. The two
 * clickable views go to handleSearchBg and cancelSearch through debouncing listeners. A lookup
 * fails if an id is missing, and castView also checks the view type. unbind clears the fields and
 * listeners and may run only once.
 */
package com.evtevia.shopassistant.module.orders.list;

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

public class OrderCommonListActivity_ViewBinding implements Unbinder {
    private OrderCommonListActivity target;
    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View searchBgView;
    private View searchCancelView;

    @UiThread
    public OrderCommonListActivity_ViewBinding(final OrderCommonListActivity target,
                                               View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the error message names both.
        view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'handleSearchBg'");
        target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
        searchBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSearchBg();
            }
        });
        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderCommonListActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearchBg = null;
        target.etKeywords = null;
        target.tvSearchCancel = null;

        // Detaching the listeners drops their references to the activity.
        searchBgView.setOnClickListener(null);
        searchBgView = null;
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
    }
}
