/*
 * Connects FacePayActivity's view fields and click handlers to the views of a given layout, and
 * undoes both on unbind. The constructor fills the seven fields and installs six click listeners
 * that forward to the activity's handler methods. unbind clears the fields, removes the listeners
 * and rejects a second call.
 */
package com.evtevia.shopassistant.module.facepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class FacePayActivity_ViewBinding implements Unbinder {
  private FacePayActivity target;

  /**
   * Views that got click listeners, kept so unbind can detach them; the reset, delete and save
   * views have no field in the activity and are held only here.
   */
  private View wapTabClickView;
  private View wxappTabClickView;
  private View recordClickView;
  private View resetClickView;
  private View deleteClickView;
  private View saveClickView;

  /**
   * Must run on the UI thread. A required view that is missing from source, or is of the wrong
   * class, stops binding with an exception whose text uses the quoted description.
   */
  @UiThread
  public FacePayActivity_ViewBinding(FacePayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_wap, "field 'tabWap' and method 'handleChangeH5'");
    target.tabWap = Utils.castView(view, R.id.tab_wap, "field 'tabWap'", TextView.class);
    wapTabClickView = view;
    // Each debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, and it captures target, so the activity stays reachable from the view until unbind
    // removes it. castParam casts the clicked view to the handler's parameter type, TextView here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleChangeH5(Utils.castParam(clickedView, "doClick", 0, "handleChangeH5", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_wxapp, "field 'tabWxapp' and method 'handleChangeWxapp'");
    target.tabWxapp = Utils.castView(view, R.id.tab_wxapp, "field 'tabWxapp'", TextView.class);
    wxappTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleChangeWxapp(Utils.castParam(clickedView, "doClick", 0, "handleChangeWxapp", 0, TextView.class));
      }
    });
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layoutTabs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_record, "field 'layoutRecord' and method 'handleRecord'");
    target.layoutRecord = Utils.castView(view, R.id.layout_record, "field 'layoutRecord'", LinearLayout.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleRecord(Utils.castParam(clickedView, "doClick", 0, "handleRecord", 0, LinearLayout.class));
      }
    });
    target.layoutQrcode = Utils.findRequiredViewAsType(source, R.id.layout_qrcode, "field 'layoutQrcode'", LinearLayout.class);
    // Views used only for clicks are looked up without a cast, since no activity field holds them.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'handleReset'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleReset(Utils.castParam(clickedView, "doClick", 0, "handleReset", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'handleDelete'");
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleDelete(Utils.castParam(clickedView, "doClick", 0, "handleDelete", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'handleSave'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleSave(Utils.castParam(clickedView, "doClick", 0, "handleSave", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and nulled before anything else, so a second unbind throws
    // IllegalStateException instead of touching the views again.
    FacePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabWap = null;
    target.tabWxapp = null;
    target.imgQrcode = null;
    target.layoutEmpty = null;
    target.layoutTabs = null;
    target.layoutRecord = null;
    target.layoutQrcode = null;

    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener.
    wapTabClickView.setOnClickListener(null);
    wapTabClickView = null;
    wxappTabClickView.setOnClickListener(null);
    wxappTabClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
