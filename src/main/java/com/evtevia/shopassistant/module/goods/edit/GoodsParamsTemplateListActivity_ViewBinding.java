/*
 * Wires the template list activity's search field, cancel label and search background from the
 * inflated view into the activity's fields. Clicks on the label and on the background both go to
 * cancelSearch. unbind reverses all of this, so the activity's fields and listeners are released.
 */
package com.evtevia.shopassistant.module.goods.edit;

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

public class GoodsParamsTemplateListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private GoodsParamsTemplateListActivity target;

    /**
     * Kept so unbind can detach the click listeners from these views.
     */
    private View viewSearchCancel;
    private View viewSearchBg;

    @UiThread
    public GoodsParamsTemplateListActivity_ViewBinding(final GoodsParamsTemplateListActivity target, View source) {
        this.target = target;
        // Fails with the quoted description if the layout lacks the view or it has the wrong type.
        target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
        View vSearchCancel = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
        target.tvSearchCancel = Utils.castView(vSearchCancel, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
        this.viewSearchCancel = vSearchCancel;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so cancelSearch is not run twice for one tap.
        vSearchCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cancelSearch();
            }
        });
        View vSearchBg = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'cancelSearch'");
        target.llSearchBg = Utils.castView(vSearchBg, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
        this.viewSearchBg = vSearchBg;
        vSearchBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cancelSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsParamsTemplateListActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etKeywords = null;
        target.tvSearchCancel = null;
        target.llSearchBg = null;
        viewSearchCancel.setOnClickListener((null));
        viewSearchCancel = null;
        viewSearchBg.setOnClickListener((null));
        viewSearchBg = null;
    }
}
