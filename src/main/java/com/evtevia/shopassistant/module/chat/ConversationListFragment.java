/*
 * Shows the agent's chat sessions and keeps the list current from several sources. loadData
 * fetches the sessions and the customer settings on an IO thread and handles both on the main
 * thread. The session list goes to the adapter, to the optional count callback and to ChatManager.
 * EventBus events add a session, reload the list or toggle the order-notice entry. ChatManager
 * messages update the new-order badge or a session's last message. A one-second Timer advances
 * each waiting session's seconds counter. Registration with both buses happens in initContent and
 * is undone in onDestroy, while the timer stops in onDestroyView.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseListFragment;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.evtevia.shopassistant.event.chat.CreateSessionEvent;
import com.evtevia.shopassistant.event.chat.NewOrderNoticeSwitchEvent;
import com.evtevia.shopassistant.event.chat.RefreshConversationListEvent;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationListFragment extends BaseListFragment<ConversationList.Conversation>
        implements ChatManager.ChatListener
{
    private final String    tag      = getClass().getSimpleName();
    @BindView(R.id.txtUnReadCount)
    public TextView         txtUnReadCount;
    @BindView(R.id.rel_order_notice)
    public RelativeLayout   relOrderNotice;
    /**
     * When set, it receives the session count after each successful load and after each added
     * session.
     */
    private ConversationCountCallback countCallback;

    interface ConversationCountCallback
    {
        void onCountChanged(int count);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initContent()
    {
        EventBus.getDefault().register(this);
        adapter = new ConversationListAdapter();
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        relOrderNotice.setOnClickListener(view -> onOrderNoticeClick(view));
        ChatManager.getInstance().addChatListener(ConversationListFragment.this);
        // First tick one second after setup, then one every second.
        timer.schedule(timerTask, 1000,1000);
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Clearing the count removes the unread badge, and setting the seconds to null makes the
        // timer skip this row from now on.
        this.adapter.getItem(position).setCount(0);
        this.adapter.getItem(position).setListTimeSeconds(null);
        this.adapter.notifyItemChanged(position);
        // Passes the session id, member id and nickname, with false as the last argument.
        MessageListActivity.start(getContext(), this.adapter.getData().get(position).getId(), this.adapter.getData().get
                (position).getMemberId(), this.adapter.getData().get(position).getNickname(),false);
    }

    private void onOrderNoticeClick(View view)
    {
        startActivity(new Intent(getContext(), OrderNoticeListActivity.class));
    }

    @Override
    protected void loadData(boolean refresh)
    {
        // The loading dialog is dismissed in the sessions success callback.
        PromptManager.showLoadingDialog(mActivity);
        // Sessions and settings are two independent requests, and their results can arrive in
        // either order.
        ChatServiceApi.getSessions(null)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new SimpleNetObserver<ConversationList>()
                      {
                          @Override
                          public void onSuccess(ConversationList conversationList)
                          {
                              PromptManager.dismissLoadingDialog();
                              // The refresh flag is passed to the base list logic, which handles
                              // the loaded page.
                              onDataReceived(conversationList.getSessions(), refresh);
                              if (countCallback != null)
                              {
                                  countCallback.onCountChanged(conversationList.getSessions().size());
                              }
                              ChatManager.getInstance().setSessions(conversationList.getSessions());
                          }
                      });

        ChatServiceApi.getCustomerSettings()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new SimpleNetObserver<CustomerSetting>()
                      {
                          @Override
                          public void onSuccess(CustomerSetting setting)
                          {
                              // With order_notice 1 the entry shows and ChatManager starts order
                              // notices; with any other value the entry is hidden.
                              if (setting.settings.system.order_notice == 1)
                              {
                                  relOrderNotice.setVisibility(View.VISIBLE);
                                  ChatManager.getInstance().startOrderNotice();
                              }
                              else
                              {
                                  relOrderNotice.setVisibility(View.GONE);
                              }
                          }
                      });
    }


    /**
     * java.util.Timer runs its task on its own background thread, not the UI thread.
     */
    Timer timer = new Timer();
    // Every second, advances the waiting time of conversations that are waiting and redraws the list
    TimerTask timerTask = new TimerTask()
    {

        private void refreshList(){
            adapter.notifyDataSetChanged();

        }
        @Override
        public void run()
        {
            // Once the fragment is detached there is no activity to post to, so the tick is
            // skipped.
            if (getActivity() == null){
                return ;
            }

            // Seconds are changed and redrawn on the UI thread, which alone changes the list.
            getActivity().runOnUiThread(() -> {
                for (int i= 0; i<adapter.getData().size(); i++){
                    ConversationList.Conversation s = adapter.getItem(i);

                    // A null or 0 value means the session is not waiting. Otherwise the count goes
                    // up by one each tick, so 5 becomes 6.
                    if (s.getListTimeSeconds() == null || s.getListTimeSeconds() == 0){
                        continue;
                    }
                    s.setListTimeSeconds(s.getListTimeSeconds() + 1);

                }
                refreshList();
            });

        }
    };
    @Override
    protected void initView(View view)
    {
        super.initView(view);
        // Pull-to-refresh is turned off; reloads come through onRefresh calls made in code.
        disableRefresh();
    }

    @Override
    protected void loadData()
    {
        // The no-argument load goes through the base class's refresh path.
        onRefresh();
    }

    @Subscribe
    public void addConversation(CreateSessionEvent event)
    {
        // A newly created session is inserted at the top of the list.
        adapter.addData(0, event.conversation);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
        if (countCallback != null)
        {
            countCallback.onCountChanged(adapter.getItemCount());
        }
    }

    @Subscribe
    public void refreshConversation(RefreshConversationListEvent event)
    {
        onRefresh();
    }

    @Subscribe
    public void onSwitchOrderNotice(NewOrderNoticeSwitchEvent event)
    {
        // The entry's visibility and ChatManager's order notices are switched together from the
        // event's flag.
        relOrderNotice.setVisibility(event.isOpen ? View.VISIBLE : View.GONE);
        if (event.isOpen)
        {
            ChatManager.getInstance().startOrderNotice();
        }
        else
        {
            ChatManager.getInstance().stopOrderNotice();
        }
    }

    @Override
    public void onConnected()
    {

    }

    @Override
    public void onConnectFailed()
    {

    }

    @Override
    public void onMessage(MetaErrorBean error, HashMap<String, String> sub, MessageListBean.ChatBean bean)
    {
        // Socket callbacks can arrive after the fragment is detached, and messages with an error
        // are ignored.
        if (getActivity() == null)
        {
            return;
        }
        if (error != null){
            return ;
        }
        // The new-order count comes from the message body; a count of 0 hides the badge.
        if ("get_new_order_count".equals(sub.get("msg_type")))
        {
            int count = bean.body.count;
            txtUnReadCount.setText(String.valueOf(count));
            txtUnReadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        else if ("message".equals(bean.uri_type))
        {
            // Only the first session whose id equals the message's session_id gets the new
            // description. If no session matches, the list is left unchanged.
            for (int i = 0; i < adapter.getData().size(); i++)
            {
                ConversationList.Conversation item = adapter.getItem(i);
                if (item.getId().equals(bean.session_id))
                {
                    item.setMessage(bean.getMsgDesc());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDisconnected(Map<String, Object> map)
    {

    }

    @Override
    public void onChatReady(boolean success, Runnable callback)
    {

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removing the listeners here stops socket messages and EventBus events from reaching a
        // destroyed fragment.
        ChatManager.getInstance().removeChatListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the ticks once the view is gone; a cancelled java.util.Timer cannot
        // schedule tasks again.
        timer.cancel();
    }
}
