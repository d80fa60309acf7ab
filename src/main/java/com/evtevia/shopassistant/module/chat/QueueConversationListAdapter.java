/*
 * Adds single selection to the conversation list for queued conversations. selectedPosition holds
 * the checked row or -1, and setSelectedPosition toggles it and redraws only the rows it touches.
 * Both convert and the payload-aware onBindViewHolder set each row's radio from it. Tapping a
 * radio does not change the selection itself; it only reports the row's position to the listener.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.List;

/**
 * 排队会话列表适配器
 */
public class QueueConversationListAdapter extends ConversationListAdapter {
	private QueueConversationListAdapterListener listener;
	/**
	 * 选中项下标索引
	 */
	private int selectedPosition = -1;

	public QueueConversationListAdapter() {
		super(R.layout.item_conversation_queue);
	}

	@Override
	protected void convert(BaseViewHolder helper, ConversationList.Conversation item) {
		super.convert(helper, item);
		helper.setText(R.id.txtUserName, item.getMemberNickname());
		IconRadioButton rbtnSelect = helper.getView(R.id.rbtnSelect);
		rbtnSelect.setChecked(selectedPosition == helper.getAdapterPosition());
		// The waiting-time text is shown only when the conversation has a last message time.
		helper.setGone(R.id.txtWaitingTime, item.getLastMessageTime() != null);
		helper.setText(R.id.txtWaitingTime, item.getLastMsgTimeStr());
		rbtnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, not at bind time, so it stays right after
				// rows move.
				if (listener != null)
					listener.onItemSelect(helper.getAdapterPosition());
			}
		});
	}

	/**
	 * 获取当前选中项
	 */
	public ConversationList.Conversation getSelectedConversation() {
		if(selectedPosition != - 1){
			return getItem(selectedPosition);
		}
		return null;
	}

	/**
	 * 设置接单监听器
	 */
	public void setQueueListener(QueueConversationListAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置选中项目
	 */
	public void setSelectedPosition(int position) {
		int preSelectedPosition = this.selectedPosition;
		this.selectedPosition = position;
		// For example, with row 2 selected, setSelectedPosition(2) clears the selection to -1 and
		// redraws row 2, while setSelectedPosition(5) redraws rows 2 and 5.
		if(position == preSelectedPosition){ // 取消当前项选中
			this.selectedPosition = -1;
			// The non-null payload asks for a partial rebind of the row.
			notifyItemChanged(preSelectedPosition, new Object());
		}else if(position != -1){
			notifyItemChanged(preSelectedPosition, new Object());
			notifyItemChanged(this.selectedPosition, new Object());
		}else{
			notifyItemChanged(preSelectedPosition, new Object());
		}
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
		IconRadioButton rbtnSelect = holder.getView(R.id.rbtnSelect);
		if(rbtnSelect != null){
			// Payload rebinds come through here too, so the radio is re-synced with
			// selectedPosition on every bind.
			rbtnSelect.setChecked(selectedPosition == holder.getAdapterPosition());
		}
	}

	/**
	 * 接单监听器
	 */
	public interface QueueConversationListAdapterListener {
		/**
		 * 点击回调
		 */
		void onItemSelect(int position);
	}
}
