/*
 * Renders a mixed search-result list in which header rows label groups and the remaining rows show
 * conversations. Types 0 and 1 share the group-title layout and differ only in the label that
 * convert writes. Type 2 rows use the conversation layout and are cast to
 * ConversationList.Conversation before bindConversation fills their views. The adapter starts with
 * an empty list, so rows arrive later through the base adapter's data methods.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;

import java.util.ArrayList;

public class SearchConversationAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Layouts are registered per item type. convert treats any type other than 0 or 1 as a
     * conversation and casts it, so items of any other type must be Conversation instances.
     */
    public SearchConversationAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_search_result_group_title);
        addItemType(1, R.layout.item_search_result_group_title);
        addItemType(2, R.layout.item_conversation);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Type 0 heads the "in conversation" group and type 1 heads the "recent messages" group.
        if (item.getItemType() == 0) {
            helper.setText(R.id.txt_group_name, "会话中");
        } else if (item.getItemType() == 1) {
            helper.setText(R.id.txt_group_name, "最近消息");
        } else {
            ConversationList.Conversation myConversation = (ConversationList.Conversation) item;
            bindConversation(helper, myConversation);
        }
    }

    private void bindConversation(BaseViewHolder helper, ConversationList.Conversation item) {
        // The launcher icon is shown while the avatar loads and stays if loading fails.
        ImageLoader.getInstance().createOptions(item.getAvatar())
                .with(mContext)
                .placeholder(R.mipmap.icon_launcher)
                .error(R.mipmap.icon_launcher)
                .into(helper.getView(R.id.imgAvatar));

        helper.setText(R.id.txtUserName, item.getNickname());
        helper.setText(R.id.txtMsgContent, item.getMessage());
        // The unread badge is visible only for a positive count; its text is still written when
        // the count is 0, so a hidden badge holds "0".
        helper.setGone(R.id.txtUnReadCount, item.getCount() > 0);
        helper.setText(R.id.txtUnReadCount, String.valueOf(item.getCount()));


        // 0是离开
        helper.setGone(R.id.txtLeave, item.getIsOnline() == 0);
        // The null check runs first because comparing the boxed seconds with 0 unboxes it. The
        // waiting time is shown only when it is present and positive.
        helper.setGone(R.id.txtWaitingTime, item.getListTimeSeconds() != null && item.getListTimeSeconds() > 0);
        helper.setText(R.id.txtWaitingTime, item.getListTimeSecondsStr());

        // Four channels get an icon-font glyph with its own color, and "pc", "import" and "others"
        // get plain text labels in color d1. Any other channel matches no case and sets nothing on
        // txtSource.
        switch (item.getChannel()) {
            case "app":
                helper.setText(R.id.txtSource, R.string.iconfont_app);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_app));
                break;

            case "wxapp":
                helper.setText(R.id.txtSource, R.string.iconfont_wxapp);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_wxapp));
                break;

            case "wap":
                helper.setText(R.id.txtSource, R.string.iconfont_h5);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_h5));
                break;

            case "wechat":
                helper.setText(R.id.txtSource, R.string.iconfont_wechat);
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.iconfont_wechat));
                break;

            case "pc":
                helper.setText(R.id.txtSource, "PC端");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;

            case "import":
                helper.setText(R.id.txtSource, "手动导入");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;

            case "others":
                helper.setText(R.id.txtSource, "其他");
                helper.setTextColor(R.id.txtSource, ContextCompat.getColor(mContext, R.color.d1));
                break;
        }
    }
}
