/*
 * Searches conversations by keyword. Pressing the keyboard's search key with non-blank text sends
 * searchSessions. The reply is sorted by its end flag, split into groups under SearchTitleBean
 * rows, and shown as a first load along with the match count. Tapping a conversation row opens
 * MessageListActivity. The cancel button is visible while the keyboard is up or a search is shown,
 * and cancelling a shown search clears the text and the list.
 */
package com.evtevia.shopassistant.module.chat;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.chat.SearchTitleBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchConversationActivity extends BaseListActivity<MultiItemEntity> {
	@BindView(R.id.search_keywords)
	EditText etKeywords;
	@BindView(R.id.search_cancle)
	TextView tvSearchCancel;
	@BindView(R.id.lin_search_result_count)
	LinearLayout linSearchResultCount;
	@BindView(R.id.txt_search_result_count)
	TextView txtSearchResultCount;
	/**
	 * 是否正在搜索标识
	 */
	private boolean searching = false;
	/**
	 * 键盘是否可见标识
	 */
	private boolean keyboardVisible = false;
	/**
	 * 搜索结果列表
	 */
	private List<MultiItemEntity> results = new ArrayList<>();

	@Override
	protected String getTitleText() {
		return "搜索";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_search;
	}

	@Override
	protected void initAdapter() {
		adapter = new SearchConversationAdapter();
		adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onResultItemClick(baseQuickAdapter, view, i));
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Pull-to-refresh is turned off, so results change only through a new search or a cancel.
		refreshLayout.setEnabled(false);
		recyclerView.setEnabled(false);
		etKeywords.setHint("搜索会话");
		KeyboardUtils.registerSoftInputChangedListener(this, height -> onKeyboardVisibilityChanged(height));
		etKeywords.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
	}

	/**
	 * 软键盘搜索键事件
	 */
	private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Blank input is consumed without a request; the check trims the text, but doSearch
			// sends it as typed.
			if (TextUtils.isEmpty(etKeywords.getText().toString().trim()))
				return true;
			searching = true;
			doSearch(); // 发送查询请求
		}
		// Returning true in every case keeps the editor from handling the action itself.
		return true;
	}

	/**
	 * 软件盘弹出隐藏监听
	 */
	private void onKeyboardVisibilityChanged(int height) {
		keyboardVisible = height > 0;
		updateCancelVisibility();
	}

	/**
	 * 搜索结果列表项点击事件
	 */
	private void onResultItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
		// Rows of type 0 or 1 do nothing; any other row is cast to a Conversation.
		if (adapter.getData().get(i).getItemType() == 0) {
			return;
		}
		if (adapter.getData().get(i).getItemType() == 1) {
			return;
		}
		ConversationList.Conversation conversation = (ConversationList.Conversation) adapter.getData().get(i);
		MessageListActivity.start(SearchConversationActivity.this,
		conversation.getId(),
		conversation.getMemberId(),
		conversation.getNickname(),
		conversation.getIsEnd() == 1);
	}

	/**
	 * 搜索
	 */
	private void doSearch() {
		results.clear();
		ChatServiceApi.searchSessions(etKeywords.getText().toString())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new SimpleNetObserver<ConversationList>() {

			@Override
			public void onSuccess(ConversationList conversationList) {
				showSearchResults(conversationList.getSessions());
			}
		});
	}

	/**
	 * 展示搜索结果
	 */
	private void showSearchResults(List<ConversationList.Conversation> conversations) {
		List<MultiItemEntity> list = new ArrayList<>();
		// Sorts the list from the reply in place, ascending by isEnd.
		Collections.sort(conversations, (o1, o2) -> o1.getIsEnd() - o2.getIsEnd());
		if (conversations.size() > 0) {
			for (int i = 0; i < conversations.size(); i++) {
				ConversationList.Conversation conversation = conversations.get(i);
				// For example, isEnd values [1, 0, 0] sort to [0, 0, 1] and become title(0), conv,
				// conv, title(1), conv. A title goes before the first row and wherever the flag
				// changes between neighbours.
				if (i == 0) {
					list.add(new SearchTitleBean(conversation.getIsEnd()));
				}
				list.add(conversation);
				if (conversations.size() > i + 1) {
					if (conversation.getIsEnd() != conversations.get(i + 1).getIsEnd()) {
						list.add(new SearchTitleBean(conversations.get(i + 1).getIsEnd()));
					}
				}
			}
			linSearchResultCount.setVisibility(View.VISIBLE);
			// The count is the number of conversations, not counting the title rows.
			txtSearchResultCount.setText(String.valueOf(conversations.size()));
		} else {
			linSearchResultCount.setVisibility(View.GONE);
		}
		// An empty reply still reaches onDataLoaded, as a first load with an empty list.
		onDataLoaded(list, true);
	}

	/**
	 * 取消按钮点击事件
	 */
	@OnClick(R.id.search_cancle)
	void cancelSearch() {
		resetSearch();
	}

	/**
	 * 重置搜索框等
	 */
	private void resetSearch() {
		linSearchResultCount.setVisibility(View.GONE);
		currentPage = 1;
		// This runs before keyboardVisible and searching are cleared, so it can still show the
		// button; the searching branch below hides it explicitly.
		updateCancelVisibility();

		KeyboardUtils.hideSoftInput(this);
		keyboardVisible = false;
		if (searching) { // 如果当前正在搜索，取消后清空搜索结果
			etKeywords.setText("");
			tvSearchCancel.setVisibility(View.GONE);
			// Clears the adapter's list directly and redraws it, without another request.
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
			searching = false;
		}
	}

	/**
	 * 更新取消按钮是否可见
	 */
	private void updateCancelVisibility() {
		// For example, with the keyboard hidden but results shown, the button stays visible; it
		// disappears only when both flags are false.
		tvSearchCancel.setVisibility(keyboardVisible || searching ? View.VISIBLE : View.GONE);
	}
}
