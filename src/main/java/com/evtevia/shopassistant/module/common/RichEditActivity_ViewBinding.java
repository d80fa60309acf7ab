/*
 * Attaches RichEditActivity's editor and operation-menu fields to views found under the given
 * source view, and clears them again on unbind, so the fields are valid only between construction
 * and unbind.
 */
package com.evtevia.shopassistant.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.richeditor.RichEditor;
import com.evtevia.shopassistant.weight.richeditor.widget.EditorOpMenuView;

public class RichEditActivity_ViewBinding implements Unbinder {
  private RichEditActivity target;

  @UiThread
  public RichEditActivity_ViewBinding(RichEditActivity target, View source) {
    this.target = target;

    target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", RichEditor.class);
    target.editorMenu = Utils.findRequiredViewAsType(source, R.id.editor_op_menu_view, "field 'editorMenu'", EditorOpMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichEditActivity target = this.target;
    // Reading and then nulling target first makes a second unbind fail with IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editor = null;
    target.editorMenu = null;
  }
}
