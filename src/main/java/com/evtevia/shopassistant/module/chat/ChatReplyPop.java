/*
 * Shows a full-width popup, 300dp tall, that lists canned chat replies and lets the user pick one
 * with a radio button and send it. The selected row index lives in selectedPosition, where -1
 * means nothing is picked. Row binding reads it, and both the radio clicks and the row clicks
 * toggle it. setData URL-decodes each reply before the adapter shows it. Sending hands the reply
 * text to the listener, then fires onClose and dismisses. The adapter is built in
 * onCreateContentView, so the content view must exist before setData is called.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.ChatReplyBean;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.net.URLDecoder;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChatReplyPop extends BasePopupWindow
{
    private IconFontTextView closeButton;
    private TextView         sendButton;
    private RecyclerView     recyclerView;
    /**
     * Index into the adapter's data of the checked reply, or -1 when none is checked; the send
     * button's background tracks whether it is -1.
     */
    private int              selectedPosition = -1;
    private ReplyPopListener listener;

    public ChatReplyPop(Context context)
    {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(300), false);
    }

    @Override
    public View onCreateContentView()
    {
        View contentView = createPopupById(R.layout.pop_chat_reply_list);
        closeButton = contentView.findViewById(R.id.txt_close);
        recyclerView = contentView.findViewById(R.id.rv_list);
        sendButton = contentView.findViewById(R.id.tv_send);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        sendButton.setOnClickListener(view -> onSendClick(view));
        initAdapter();

        return contentView;
    }

    public void setListener(ReplyPopListener listener)
    {
        this.listener = listener;
    }

    /**
     * Raw-typed, so items read back from it need a cast to ChatReplyBean.
     */
    BaseQuickAdapter adapter;

    private void initAdapter()
    {

        adapter = new BaseQuickAdapter<ChatReplyBean, BaseViewHolder>(R.layout.item_chat_select_reply)
        {
            @Override
            protected void convert(BaseViewHolder holder, ChatReplyBean item)
            {
                holder.setText(R.id.txt_content, item.content);
                IconRadioButton radioButton = holder.getView(R.id.iconRbtn);
                // The checked state is recomputed from selectedPosition on every bind because row
                // views are recycled, so at most one row appears checked.
                radioButton.setChecked(holder.getAdapterPosition() == selectedPosition);
                LinearLayout view1=  holder.getView(R.id.ll_content);
                // Rows with match == 1 get a tinted background. The explicit else resets it,
                // because a recycled view would otherwise keep the tint of its previous row.
                if (item.match == 1){
                    view1.setBackgroundColor(Color.parseColor("#fff3ef"));
                }else{
                    view1.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                radioButton.setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Works as a toggle. Tapping an unchecked radio selects its row,
                                // and tapping the checked one clears the selection back to -1.
                                if (!radioButton.isChecked())
                                {
                                    selectedPosition = holder.getAdapterPosition();
                                    sendButton.setBackgroundColor(mContext.getResources().getColor(R.color.m));
                                }
                                else
                                {
                                    selectedPosition = -1;
                                    sendButton.setBackgroundColor(Color.parseColor("#dadde4"));
                                }


                                // A full refresh is needed so the previously checked row rebinds
                                // and unchecks.
                                adapter.notifyDataSetChanged();
                            }
                        });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Tapping anywhere on a row goes through the same toggle as tapping its radio button.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
    }

    /**
     * Reads the tapped row's current radio state to decide the toggle. For example, tapping row 2
     * while it is unchecked sets selectedPosition to 2, and tapping it again sets it back to -1.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position)
    {
        IconRadioButton radioButton = view.findViewById(R.id.iconRbtn);
        if (!radioButton.isChecked())
        {
            selectedPosition = position;
            sendButton.setBackgroundColor(getContext().getResources().getColor(R.color.m));
        }
        else
        {
            selectedPosition = -1;
            sendButton.setBackgroundColor(Color.parseColor("#dadde4"));
        }
        adapter.notifyDataSetChanged();
    }

    private void onCloseClick(View view)
    {
        dismissWithClose();
    }

    private void dismissWithClose()
    {
        // The listener is optional; the popup dismisses either way.
        if (listener != null)
        {
            listener.onClose();
        }
        dismiss();
    }

    private void onSendClick(View view)
    {
        sendSelectedReply();
    }

    private void sendSelectedReply()
    {
        // With nothing selected, send does nothing and the popup stays open.
        if (selectedPosition == -1)
        {
            return;
        }
        if (listener != null)
        {
            // The listener gets the already decoded text, and dismissWithClose then also calls
            // onClose, so onReplySelected always comes before onClose.
            ChatReplyBean replyBean = (ChatReplyBean) adapter.getItem(selectedPosition);
            listener.onReplySelected(replyBean.content);
        }
        dismissWithClose();
    }

    public void setData(List<ChatReplyBean> data)
    {

        // Decodes in place, changing the caller's beans; for example "a%20b" or "a+b" becomes "a
        // b". If any decode throws, the loop stops there, and the remaining items keep their raw
        // text.
        try
        {
            for (ChatReplyBean it : data)
            {
                it.content = URLDecoder.decode(it.content, "UTF-8");
            }
        } catch (Exception e)
        {
        }

        // Replaces the whole list shown by the adapter.
        adapter.setNewData(data);
    }

    /**
     * Callbacks for closing the popup and for a chosen reply's text.
     */
    public interface ReplyPopListener
    {
        void onClose();

        void onReplySelected(String reply);

    }
}
