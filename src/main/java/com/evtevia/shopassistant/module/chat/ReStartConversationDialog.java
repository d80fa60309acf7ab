/*
 * Builds and shows, from its constructor, a dialog with two choices: shop (type 1, selected by
 * default) and WeChat (type 2). Confirm hands the chosen type to the listener, and cancel reports
 * onCancel. The dialog is held in a static field shared by every instance, so the static
 * dismissDialog closes whichever dialog was built last, if it is still showing.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evtevia.shopassistant.R;

import java.lang.ref.WeakReference;

/**
 * 重新开始会话弹窗
 */
public class ReStartConversationDialog {
	/**
	 * Because this field is static, constructing a second dialog replaces the reference to the
	 * first.
	 */
	private static MaterialDialog dialog;
	private ReStartConversationDialogListener listener;
	/**
	 * Starts at 1 to match the shop row that is marked selected at the end of the constructor.
	 */
	private int selectedType = 1;

	public ReStartConversationDialog(@NonNull Activity activity) {
		LayoutInflater factory = LayoutInflater.from(activity);
		final View view = factory.inflate(R.layout.dialog_resart_conversation, null);
		LinearLayout linShop = view.findViewById(R.id.lin_shop);
		LinearLayout linWeChat = view.findViewById(R.id.lin_weChat);
		TextView txtCheckShop = view.findViewById(R.id.txtCheckShop);
		TextView txtCheckWeChat = view.findViewById(R.id.txtCheckWeChat);
		view.findViewById(R.id.tv_confirm).setOnClickListener((v) -> onConfirmClick(v));
		view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> onCancelClick(v));
		linShop.setOnClickListener((v) -> selectShop(linShop, txtCheckShop, linWeChat, txtCheckWeChat, v));
		linWeChat.setOnClickListener((v) -> selectWeChat(linShop, txtCheckShop, linWeChat, txtCheckWeChat, v));

		WeakReference<Activity> weakReference = toWeakActivity(activity);
		dialog = new MaterialDialog.Builder(weakReference.get())
		.customView(view, false)
		.build();
		dialog.setOnDismissListener((d) -> {
			// Clears the field only if it still points at this dialog, so dismissing an older
			// dialog does not drop a newer one's reference.
			if (dialog == d) {
				dialog = null;
			}
		});
		if (dialog.getWindow() != null) {
			// A transparent window background leaves only the custom layout's own background
			// visible.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		dialog.show();
		linShop.setSelected(true);
		txtCheckShop.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭弹窗
	 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 获取弱引用Activity
	 */
	private WeakReference<Activity> toWeakActivity(Activity activity) {
		return new WeakReference<>(activity);
	}

	/**
	 * 确认事件响应
	 */
	private void onConfirmClick(View v) {
		if (listener != null) {
			// The listener is called before dismissing; with no listener set, confirm leaves the
			// dialog open.
			listener.onConfirm(selectedType);
			dismissDialog();
		}
	}

	/**
	 * 取消事件响应
	 */
	private void onCancelClick(View view) {
		// Cancel always closes the dialog, then notifies the listener if one is set.
		dismissDialog();
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * 选中商城选项
	 */
	private void selectShop(LinearLayout linShop, TextView txtCheckShop, LinearLayout linWeChat, TextView txtCheckWeChat, View v) {
		selectedType = 1;
		linShop.setSelected(true);
		txtCheckShop.setVisibility(View.VISIBLE);
		linWeChat.setSelected(false);
		txtCheckWeChat.setVisibility(View.GONE);
	}

	/**
	 * 选中微信选项
	 */
	private void selectWeChat(LinearLayout linShop, TextView txtCheckShop, LinearLayout linWeChat, TextView txtCheckWeChat, View v) {
		selectedType = 2;
		linShop.setSelected(false);
		txtCheckShop.setVisibility(View.GONE);
		linWeChat.setSelected(true);
		txtCheckWeChat.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置监听
	 */
	public void setListener(ReStartConversationDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 重新开始会话弹窗回调
	 */
	public interface ReStartConversationDialogListener {
		/**
		 * 确认回调
		 */
		void onConfirm(int type);

		/**
		 * 取消回调
		 */
		void onCancel();
	}
}
