/*
 * Connects StoreListActivity's annotated fields and click handlers to views in a given layout and
 * later disconnects them. The constructor looks up each required view, casts it into the target's
 * field and attaches debouncing click listeners that call the target's methods; both the cancel
 * text and the search background call cancelSearch. It keeps its own references to the clicked
 * views so unbind can detach their listeners, and unbind nulls the target first so a second call
 * fails.
 */
package com.evtevia.shopassistant.module.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class StoreListActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as released.
     */
    private StoreListActivity target;

    /**
     * These view references exist only so unbind can remove their click listeners.
     */
    private View cancelSearchView;
    private View searchBgView;
    private View entryView;
    private View switchView;

    @UiThread
    public StoreListActivity_ViewBinding(StoreListActivity target, View source) {
        this.target = target;

        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, so the view is fetched untyped
        // and then cast.
        view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        cancelSearchView = view;
        // A debouncing listener ignores further taps arriving before the next frame, so a quick
        // double tap runs cancelSearch once.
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

        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.storelist_shop_name, "field 'tvShopName'", TextView.class);
        target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.storelist_item_profile, "field 'ivShopLogo'", ImageView.class);
        // storelist_entry and storelist_switch have no field, only click handlers.
        view = Utils.findRequiredView(source, R.id.storelist_entry, "method 'entry'");
        entryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.entry();
            }
        });
        view = Utils.findRequiredView(source, R.id.storelist_switch, "method 'switchShop'");
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchShop();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etKeywords = null;
        target.tvSearchCancel = null;
        target.llSearchBg = null;
        target.tvShopName = null;
        target.ivShopLogo = null;

        // Removing the listeners drops their references to the activity.
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
        searchBgView.setOnClickListener(null);
        searchBgView = null;
        entryView.setOnClickListener(null);
        entryView = null;
        switchView.setOnClickListener(null);
        switchView = null;
    }
}
