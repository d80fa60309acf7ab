package com.evtevia.shopassistant.module.chat;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;

import java.util.List;

/**
 * Binds one conversation row: avatar, name, last message, unread badge, offline and waiting-time
 * labels, stop button and channel marker.
 */
public class ConversationListAdapter extends BaseQuickAdapter<ConversationList.Conversation, BaseViewHolder>
{
    private ConversationStopCallback stopCallback;

    interface ConversationStopCallback
    {
        void onStopSession(String memberId, String conversationId);
    }

    public ConversationListAdapter()
    {
        this(R.layout.item_conversation);
    }

    public void setStopCallback(ConversationStopCallback stopCallback)
    {
        this.stopCallback = stopCallback;
    }

    /**
     * Any layout may be passed, so views it lacks, such as tv_stop_session, are checked for before
     * use.
     */
    public ConversationListAdapter(@LayoutRes int layoutResId)
    {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ConversationList.Conversation item)
    {
        // The default avatar is used both while the image loads and when it fails.
        ImageLoader.getInstance().createOptions(item.getAvatar())
                   .context(mContext)
                   .placeholder(R.mipmap.default_avator)
                   .error(R.mipmap.default_avator)
                   .into(helper.getView(R.id.imgAvatar));

        helper.setText(R.id.txtUserName, item.getNickname());
        helper.setText(R.id.txtMsgContent, item.getMessage());
        // setGone shows the view when the condition is true, so the badge appears only for a
        // positive count and txtLeave only when getIsOnline is 0.
        helper.setGone(R.id.txtUnReadCount, item.getCount() > 0);
        helper.setText(R.id.txtUnReadCount, String.valueOf(item.getCount()));
        helper.setGone(R.id.txtLeave, item.getIsOnline() == 0);
        // The timer label appears only for a non-null, positive value, but its text is still set
        // on every bind.
        helper.setGone(R.id.txtWaitingTime, item.getListTimeSeconds() != null && item.getListTimeSeconds() > 0);

        helper.setText(R.id.txtWaitingTime, item.getListTimeSecondsStr());
        // The listener is set again on each bind so a recycled row reports the ids of the item it
        // now shows.
        if(helper.getView(R.id.tv_stop_session) != null) {
            helper.getView(R.id.tv_stop_session).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stopCallback != null) {
                        stopCallback.onStopSession(item.getMemberId(), item.getId());
                    }
                }
            });
        }

        // Reset on every bind. Switching on a null string throws NullPointerException, so
        // getChannel must not be null, and values not listed keep whatever text and color the view
        // already had.
        helper.setBackgroundColor(R.id.txtSource, Color.parseColor("#ffffff"));
        switch (item.getChannel())
        {
            case "app":
                helper.setText(R.id.txtSource, R.string.iconfont_app);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_app));
                break;
            case "pc":
                helper.setText(R.id.txtSource, "PC端");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;
            case "wap":
                helper.setText(R.id.txtSource, R.string.iconfont_h5);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_h5));
                break;

            case "wechat":
                helper.setText(R.id.txtSource, R.string.iconfont_wechat);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_wechat));
                break;
            case "others":
                helper.setText(R.id.txtSource, "其他");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;
            case "import":
                helper.setText(R.id.txtSource, "手动导入");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;
            case "wxapp":
                helper.setText(R.id.txtSource, R.string.iconfont_wxapp);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_wxapp));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
