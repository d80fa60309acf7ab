/*
 * Connects GoodsEditActivity's view fields and click handlers to a layout that is already
 * inflated, and disconnects them again. The constructor finds each required view in source by id
 * and stores it on the activity. It then attaches debounced click listeners to the save view and
 * the two audit views, and keeps those three views in its own fields. unbind() is meant to run
 * once after construction: it clears target first, nulls every activity field set here, and then
 * removes the three listeners through the kept views.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.imageselect.ImageSelectRecyclerView;

/**
 * Binds the view fields and click handlers of GoodsEditActivity from the inflated layout in
 * source, and unbind() undoes it. Each quoted string names the activity field or method that the
 * binding is for. Every field set here must also be nulled in unbind(), or the activity keeps holding
 * views after unbinding.
 */
public class GoodsEditActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(). It also serves as the flag that tells a second
     * unbind() call the bindings are already gone.
     */
    private GoodsEditActivity target;

    /**
     * One field per click target. Each is nulled in unbind() right after its listener is removed.
     */
    private View saveView;
    private View auditOkView;
    private View auditCancelView;

    /**
     * Fields are assigned first, then the three clickable views get listeners. unbind() undoes both
     * parts in the same order.
     */
    @UiThread
    public GoodsEditActivity_ViewBinding(GoodsEditActivity target, View source) {
        // The listeners below call the constructor parameter, not this field. Clearing the field
        // in unbind() does not stop them; only removing the listeners does.
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class, and its message uses the quoted text. The bind then stops partway, and
        // the fields assigned before that point stay set.
        target.formLayoutGoodsType = Utils.findRequiredViewAsType(source, R.id.goodsedit_type, "field 'formLayoutGoodsType'", FormLayout.class);
        target.formLayoutGoodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsedit_title, "field 'formLayoutGoodsTitle'", FormLayout.class);
        target.formLayoutGoodsSubTitle = Utils.findRequiredViewAsType(source, R.id.goodsedit_subtitle, "field 'formLayoutGoodsSubTitle'", FormLayout.class);
        // The thumbnail and video previews are bound as plain ImageViews, so only ImageView
        // methods are available on these fields without a cast.
        target.formLayoutGoodsThumb = Utils.findRequiredViewAsType(source, R.id.iv_goodsedit_thumb, "field 'formLayoutGoodsThumb'", ImageView.class);
        target.formLayoutGoodsVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_goodsedit_video_thumb, "field 'formLayoutGoodsVideoThumb'", ImageView.class);
        target.formLayoutGoodsVideo = Utils.findRequiredViewAsType(source, R.id.iv_goodsedit_video, "field 'formLayoutGoodsVideo'", ImageView.class);
        target.tvVideoInfo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideoInfo'", TextView.class);
        target.tvThumbInfo = Utils.findRequiredViewAsType(source, R.id.tv_thumb, "field 'tvThumbInfo'", TextView.class);
        target.tvVideoThumbInfo = Utils.findRequiredViewAsType(source, R.id.tv_video_thumb, "field 'tvVideoThumbInfo'", TextView.class);
        target.formLayoutGoodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsedit_price, "field 'formLayoutGoodsPrice'", FormLayout.class);
        target.formLayoutGoodsOriginalPrice = Utils.findRequiredViewAsType(source, R.id.goodsedit_original_price, "field 'formLayoutGoodsOriginalPrice'", FormLayout.class);
        target.formLayoutImageBanner = Utils.findRequiredViewAsType(source, R.id.imageadd_banner, "field 'formLayoutImageBanner'", ImageSelectRecyclerView.class);
        target.formLayoutGoodsCategory = Utils.findRequiredViewAsType(source, R.id.goodsedit_category, "field 'formLayoutGoodsCategory'", FormLayout.class);
        target.formLayoutGoodsStock = Utils.findRequiredViewAsType(source, R.id.goodsedit_stock, "field 'formLayoutGoodsStock'", FormLayout.class);
        target.formLayoutGoodsShowStock = Utils.findRequiredViewAsType(source, R.id.goodsedit_showstock, "field 'formLayoutGoodsShowStock'", FormLayout.class);
        target.formLayoutGoodsSale = Utils.findRequiredViewAsType(source, R.id.goodsedit_sale, "field 'formLayoutGoodsSale'", FormLayout.class);
        target.formLayoutGoodsShowSale = Utils.findRequiredViewAsType(source, R.id.goodsedit_showsales, "field 'formLayoutGoodsShowSale'", FormLayout.class);
        target.formLayoutGoodsSn = Utils.findRequiredViewAsType(source, R.id.goodsedit_goodssn, "field 'formLayoutGoodsSn'", FormLayout.class);
        target.formLayoutGoodsDispatch = Utils.findRequiredViewAsType(source, R.id.goodsedit_goodsdispatch, "field 'formLayoutGoodsDispatch'", FormLayout.class);
        target.formLayoutGoodsShowDispatch = Utils.findRequiredViewAsType(source, R.id.goodsedit_showdispatch, "field 'formLayoutGoodsShowDispatch'", FormLayout.class);
        target.formLayoutGoodsMemberDiscount = Utils.findRequiredViewAsType(source, R.id.goodsedit_memberdiscount, "field 'formLayoutGoodsMemberDiscount'", FormLayout.class);
        target.formLayoutGoodsStatus = Utils.findRequiredViewAsType(source, R.id.goodsedit_status, "field 'formLayoutGoodsStatus'", FormLayout.class);
        target.formLayoutGoodsContent = Utils.findRequiredViewAsType(source, R.id.goodsedit_content, "field 'formLayoutGoodsContent'", FormLayout.class);
        target.formLayoutGoodsParams = Utils.findRequiredViewAsType(source, R.id.goodsedit_params, "field 'formLayoutGoodsParams'", FormLayout.class);
        target.formLayoutGoodsForm = Utils.findRequiredViewAsType(source, R.id.goodsedit_form, "field 'formLayoutGoodsForm'", FormLayout.class);
        target.formLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.goodsedit_goodscard, "field 'formLayoutGoodsCard'", FormLayout.class);
        target.formLayoutGoodsSku = Utils.findRequiredViewAsType(source, R.id.goodsedit_sku, "field 'formLayoutGoodsSku'", FormLayout.class);
        target.formLayoutGoodsSkuDetail = Utils.findRequiredViewAsType(source, R.id.goodsedit_sku_detail, "field 'formLayoutGoodsSkuDetail'", FormLayout.class);
        target.formLayoutGoodsAutoSend = Utils.findRequiredViewAsType(source, R.id.goodsedit_autosend, "field 'formLayoutGoodsAutoSend'", FormLayout.class);
        target.formLayoutGoodsAutoSendContent = Utils.findRequiredViewAsType(source, R.id.goodsedit_autosend_content, "field 'formLayoutGoodsAutoSendContent'", FormLayout.class);
        target.formLayoutGoodsAutoClose = Utils.findRequiredViewAsType(source, R.id.goodsedit_autoclose, "field 'formLayoutGoodsAutoClose'", FormLayout.class);
        target.formLayoutGoodsAutoCloseTime = Utils.findRequiredViewAsType(source, R.id.goodsedit_autoclose_time, "field 'formLayoutGoodsAutoCloseTime'", FormLayout.class);
        // The merchant and audit containers and labels are bound as LinearLayout or TextView.
        // Which of them is visible is decided by the activity, not here.
        target.llIsMerch = Utils.findRequiredViewAsType(source, R.id.ll_is_merch, "field 'llIsMerch'", LinearLayout.class);
        target.llAudit0 = Utils.findRequiredViewAsType(source, R.id.ll_audit_0, "field 'llAudit0'", LinearLayout.class);
        target.tvAuditTime = Utils.findRequiredViewAsType(source, R.id.tv_audit_time, "field 'tvAuditTime'", TextView.class);
        target.llAudit1 = Utils.findRequiredViewAsType(source, R.id.ll_audit_1, "field 'llAudit1'", LinearLayout.class);
        target.tvMerchName = Utils.findRequiredViewAsType(source, R.id.tv_merch_name, "field 'tvMerchName'", TextView.class);
        target.llAudit2 = Utils.findRequiredViewAsType(source, R.id.ll_audit_2, "field 'llAudit2'", LinearLayout.class);
        target.tvAuditRefuseContent = Utils.findRequiredViewAsType(source, R.id.tv_audit_refuse_reason, "field 'tvAuditRefuseContent'", TextView.class);
        // These fields use underscore names that match their ids. Each still needs its own line in
        // unbind(), like the camel-case fields.
        target.goodsedit_writeoffTimes = Utils.findRequiredViewAsType(source, R.id.goodsedit_writeoffTimes, "field 'goodsedit_writeoffTimes'", FormLayout.class);
        target.goodsedit_writeoffType = Utils.findRequiredViewAsType(source, R.id.goodsedit_writeoffType, "field 'goodsedit_writeoffType'", FormLayout.class);
        target.goodsedit_goodsWriteoffType = Utils.findRequiredViewAsType(source, R.id.goodsedit_goodsWriteoffType, "field 'goodsedit_goodsWriteoffType'", FormLayout.class);
        target.goodsedit_validTime = Utils.findRequiredViewAsType(source, R.id.goodsedit_validTime, "field 'goodsedit_validTime'", FormLayout.class);
        target.goodsedit_booking_date = Utils.findRequiredViewAsType(source, R.id.goodsedit_booking_date, "field 'goodsedit_booking_date'", FormLayout.class);
        target.goodsedit_booking_type = Utils.findRequiredViewAsType(source, R.id.goodsedit_booking_type, "field 'goodsedit_booking_type'", FormLayout.class);
        target.goodsedit_booking_price = Utils.findRequiredViewAsType(source, R.id.goodsedit_booking_price, "field 'goodsedit_booking_price'", FormLayout.class);

        // tv_save is both a field and a click target. The view is also kept in saveView so unbind() can
        // still detach its listener after the activity field is cleared.
        View tvSave = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'saveGoods'");
        // castView throws, naming the field, if the found view is not a TextView. The listener is
        // set on the raw View, so it does not depend on the field.
        target.tvSave = Utils.castView(tvSave, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = tvSave;
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has just passed
        // on, so rapid taps do not start several saves.
        tvSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // saveGoods() takes no argument, so the clicked view is not passed, unlike the two
                // audit handlers below.
                target.saveGoods();
            }
        });

        target.llAuditBtns = Utils.findRequiredViewAsType(source, R.id.ll_audit_btns, "field 'llAuditBtns'", LinearLayout.class);

        // The audit buttons are not stored on the activity. Only auditOkView and auditCancelView
        // let unbind() reach them to remove their listeners.
        View tvAuditOk = Utils.findRequiredView(source, R.id.tv_audit_ok, "method 'handleAuditOk'");
        auditOkView = tvAuditOk;
        // handleAuditOk receives the clicked view, and the same debounce applies as for save.
        tvAuditOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.handleAuditOk(view);
            }
        });

        // Bound like the OK button. Because the view is required, it must exist in the layout even
        // when the activity hides the audit area.
        View tvAuditCancel = Utils.findRequiredView(source, R.id.tv_audit_cancel, "method 'handleAuditCancel'");
        auditCancelView = tvAuditCancel;
        tvAuditCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.handleAuditCancel(view);
            }
        });
    }

    /**
     * Marked CallSuper, so any subclass override must also call this version. That keeps the
     * double-call check and the clearing in one place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before clearing the field lets the rest of the method reach
        // the activity while the field already marks the binding as cleared.
        GoodsEditActivity source = target;
        // A second call throws here instead of failing later with a null pointer on the kept views
        // below.
        if (source == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // These assignments only drop references and touch no view, so their order among
        // themselves does not matter.
        source.formLayoutGoodsType = null;
        source.formLayoutGoodsTitle = null;
        source.formLayoutGoodsSubTitle = null;
        source.formLayoutGoodsThumb = null;
        source.formLayoutGoodsVideoThumb = null;
        source.formLayoutGoodsVideo = null;
        source.tvVideoInfo = null;
        source.tvThumbInfo = null;
        source.tvVideoThumbInfo = null;
        source.formLayoutGoodsPrice = null;
        source.formLayoutGoodsOriginalPrice = null;
        source.formLayoutImageBanner = null;
        source.formLayoutGoodsCategory = null;
        source.formLayoutGoodsStock = null;
        source.formLayoutGoodsShowStock = null;
        source.formLayoutGoodsSale = null;
        source.formLayoutGoodsShowSale = null;
        source.formLayoutGoodsSn = null;
        source.formLayoutGoodsDispatch = null;
        source.formLayoutGoodsShowDispatch = null;
        source.formLayoutGoodsMemberDiscount = null;
        source.formLayoutGoodsStatus = null;
        source.formLayoutGoodsContent = null;
        source.formLayoutGoodsParams = null;
        source.formLayoutGoodsForm = null;
        source.formLayoutGoodsCard = null;
        source.formLayoutGoodsSku = null;
        source.formLayoutGoodsSkuDetail = null;
        source.formLayoutGoodsAutoSend = null;
        source.formLayoutGoodsAutoSendContent = null;
        source.formLayoutGoodsAutoClose = null;
        source.formLayoutGoodsAutoCloseTime = null;
        source.llIsMerch = null;
        source.llAudit0 = null;
        source.tvAuditTime = null;
        source.llAudit1 = null;
        source.tvMerchName = null;
        source.llAudit2 = null;
        source.tvAuditRefuseContent = null;
        source.goodsedit_writeoffTimes = null;
        source.goodsedit_writeoffType = null;
        source.goodsedit_goodsWriteoffType = null;
        source.goodsedit_validTime = null;
        source.goodsedit_booking_date = null;
        source.goodsedit_booking_type = null;
        source.goodsedit_booking_price = null;
        // The activity's tvSave is cleared here, but the same view is still reachable through
        // saveView until its listener is removed below.
        source.tvSave = null;
        source.llAuditBtns = null;

        // Listeners are removed only after the fields are cleared, using the views kept on the
        // binding. Each listener captured the activity, so detaching it ends the view's path back
        // to the activity.
        saveView.setOnClickListener(null);
        saveView = null;
        auditOkView.setOnClickListener(null);
        auditOkView = null;
        auditCancelView.setOnClickListener(null);
        auditCancelView = null;
    }
}
