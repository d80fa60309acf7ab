/*
 * Connects EditActivity's four view fields to views found in a source hierarchy. Clicks on the
 * clear and save views are routed to the activity's clear() and save() methods. The constructor
 * does every lookup at once. unbind nulls the fields and detaches the listeners, and it may run
 * only once.
 */
package com.evtevia.shopassistant.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;

public class EditActivity_ViewBinding implements Unbinder {
	private EditActivity target;

	private View clearView;
	private View saveView;

	@UiThread
	public EditActivity_ViewBinding(EditActivity target, View source) {
		this.target = target;

		// A missing id or a view of the wrong type makes the lookup fail. The description string
		// names the field in that failure.
		target.etContent = Utils.findRequiredViewAsType(source, R.id.et_edit_content, "field 'etContent'", EditText.class);
		target.tvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tvContentCount'", TextView.class);
		View view;
		// One lookup serves both the tvClear field and the clear handler. The view is kept in
		// clearView so that unbind can detach its listener later.
		view = Utils.findRequiredView(source, R.id.clear, "field 'tvClear' and method 'clear'");
		target.tvClear = Utils.castView(view, R.id.clear, "field 'tvClear'", IconFontTextView.class);
		clearView = view;
		// The debouncing listener helps keep a quick double tap from running clear or save twice.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
		target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
		saveView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.save();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		EditActivity target = this.target;
		// A second unbind throws, because target was already set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etContent = null;
		target.tvContentCount = null;
		target.tvClear = null;
		target.tvSave = null;

		// Removing the listeners drops the anonymous classes that reference the activity.
		clearView.setOnClickListener(null);
		clearView = null;
		saveView.setOnClickListener(null);
		saveView = null;
	}
}
