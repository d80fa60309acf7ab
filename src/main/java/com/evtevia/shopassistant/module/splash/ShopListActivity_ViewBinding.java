/*
 * Connects ShopListActivity to its layout: the constructor finds the five bound views, failing if
 * any is missing or of the wrong type, and installs debouncing click listeners. search_cancle and
 * searchbg are each bound both to a field and to cancelSearch, so tapping either the cancel text
 * or the overlay resets the search, while storelist_submit only calls logout. unbind clears the
 * fields, removes the three listeners and drops their views; a second call throws
 * IllegalStateException because target is null by then.
 */
package com.evtevia.shopassistant.module.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class ShopListActivity_ViewBinding implements Unbinder {
    private ShopListActivity target;

    /**
     * The three clickable views are kept so unbind can remove the listeners set on them.
     */
    private View searchCancelView;
    private View searchBgView;
    private View logoutView;

    @UiThread
    public ShopListActivity_ViewBinding(ShopListActivity target,
                                        View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        target.tvStoreCount = Utils.findRequiredViewAsType(source, R.id.storelist_storenums, "field 'tvStoreCount'", TextView.class);

        View view;
        // Each of these views is looked up once, cast for its field and reused for its listener,
        // so the field and the click target are the same view.
        view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        searchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSearch();
            }
        });

        view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'cancelSearch'");
        target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
        searchBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSearch();
            }
        });

        // The logout button has no field in the activity; only its click is wired.
        view = Utils.findRequiredView(source, R.id.storelist_submit, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShopListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.etKeywords = null;
        target.tvStoreCount = null;
        target.tvSearchCancel = null;
        target.llSearchBg = null;

        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
        searchBgView.setOnClickListener(null);
        searchBgView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
