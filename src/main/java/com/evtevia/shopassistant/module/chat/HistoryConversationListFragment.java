/*
 * Shows past chat sessions in a list fragment. It fetches the sessions from the chat service on an
 * IO thread and hands them to the base list on the main thread. Tapping a row marks it as seen in
 * place and opens the message screen in history mode. Pull-to-refresh is turned off, so the list
 * is filled through loadData from the base class.
 */
package com.evtevia.shopassistant.module.chat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseListFragment;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryConversationListFragment extends BaseListFragment<ConversationList.Conversation> {
    @Override
    protected void loadData(boolean readCache) {
        PromptManager.showLoadingDialog(mActivity);
        // The readCache argument does not reach this call; every load asks the service for history
        // sessions with a null argument.
        ChatServiceApi.getHistorySessions(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationList>() {
                    @Override
                    public void onSuccess(ConversationList data) {
                        PromptManager.dismissLoadingDialog();
                        // The loading dialog is closed before the rows are handed to the base
                        // list, so it is gone by the time the list redraws.
                        onDataReceived(data.getSessions(), true);
                    }
                });
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        disableRefresh();

        // The background is set after super.initView, so the base class's view setup has already
        // run when recyclerView is used here.
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void loadData() {
        // The no-argument load used by the base class delegates with readCache set to true.
        loadData(true);
    }

    @Override
    protected void initContent() {
        adapter = new ConversationListAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onConversationClick(adapter, view, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    private void onConversationClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row's count is set to 0 and its list time cleared, then notifyItemChanged
        // redraws only that position before the next screen opens.
        this.adapter.getItem(position).setCount(0);
        this.adapter.getItem(position).setListTimeSeconds(null);
        this.adapter.notifyItemChanged(position);
        //历史会话，最后一个参数传 true
        MessageListActivity.start(getContext(), this.adapter.getData().get(position).getId(), this.adapter.getData().get(position).getMemberId(), this.adapter.getData().get(position).getNickname(), true);

    }
}
