/*
 * Connects GoodsEditStoreActivity's annotated fields to views in the source layout and routes taps
 * on tv_save to handleSave. The constructor looks up and type-checks each view, and unbind
 * reverses all of it. An instance binds one target at a time and can be unbound once.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.R;

public class GoodsEditStoreActivity_ViewBinding implements Unbinder{

    private GoodsEditStoreActivity target;

    /**
     * Holds the save view so unbind can remove the click listener it set.
     */
    private View clickView;

    @UiThread
    public GoodsEditStoreActivity_ViewBinding(GoodsEditStoreActivity target, View source){
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view is
        // of the wrong type, so layout changes surface at bind time.
        target.flPrice0 = Utils.findRequiredViewAsType(source, R.id.goodsedit_price0, "field 'flPrice0'", FormLayout.class);
        target.flPrice1 = Utils.findRequiredViewAsType(source, R.id.goodsedit_price1, "field 'flPrice1'", FormLayout.class);
        target.flStock0 = Utils.findRequiredViewAsType(source, R.id.goodsedit_stock0, "field 'flStock0'", FormLayout.class);
        target.flStock1 = Utils.findRequiredViewAsType(source, R.id.goodsedit_stock1, "field 'flStock1'", FormLayout.class);
        target.llNoOptions = Utils.findRequiredViewAsType(source, R.id.ll_no_options, "field 'llNoOptions'", LinearLayoutCompat.class);
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'llOptions'", LinearLayoutCompat.class);
        target.flDispatchModelExpress = Utils.findRequiredViewAsType(source, R.id.goodsedit_dispatch_mode_express, "field 'flDispatchModelExpress'", FormLayout.class);
        target.flDispatchModelStore = Utils.findRequiredViewAsType(source, R.id.goodsedit_dispatch_mode_store, "field 'flDispatchModelStore'", FormLayout.class);
        target.flDispatchModelSelffetch = Utils.findRequiredViewAsType(source, R.id.goodsedit_dispatch_mode_selffetch, "field 'flDispatchModelSelffetch'", FormLayout.class);

        // One lookup serves both the tvSave field and the click method, which is why the
        // description names both.
        View tvSaveView = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'handleSave'");
        target.tvSave = Utils.castView(tvSaveView, R.id.tv_save, "field 'tvSave'", TextView.class);
        clickView = tvSaveView;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double
        // tap does not call handleSave twice.
        tvSaveView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.handleSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        GoodsEditStoreActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before its fields are nulled, so the binding holds
        // nothing once unbind returns.
        this.target = null;

        target.flPrice0 = null;
        target.flPrice1 = null;
        target.flStock0 = null;
        target.flStock1 = null;
        target.llNoOptions = null;
        target.llOptions = null;
        target.flDispatchModelExpress = null;
        target.flDispatchModelStore = null;
        target.flDispatchModelSelffetch = null;
        target.tvSave = null;

        // Removing the listener stops a later tap from calling handleSave on an unbound activity.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
