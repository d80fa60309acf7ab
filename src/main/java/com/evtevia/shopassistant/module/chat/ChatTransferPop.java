/*
 * Shows a full-width popup, 300dp tall, that lists staff a chat can be transferred to, each with
 * nickname, load, group and work status. The user checks one row with a radio button.
 * selectedPosition holds the chosen row, and -1 means none. Binding, radio clicks and row clicks
 * share it, and the send button's color follows it. Sending dismisses the popup and passes the
 * chosen row's uid and shop_id to the listener. A separate button only asks the listener to choose
 * a merchant and leaves the popup open.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChatTransferPop extends BasePopupWindow
{
    private IconFontTextView closeButton;
    private TextView         sendButton;
    private TextView selectMerchButton;
    private RecyclerView     recyclerView;
    /**
     * Index into the adapter's data of the checked staff row, or -1 when none is checked.
     */
    private int              selectedPosition = -1;
    private onSelectedListener listener;

    public ChatTransferPop(Context context)
    {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(300), false);
    }


    @Override
    public View onCreateContentView()
    {
        View contentView = createPopupById(R.layout.pop_chat_transfer_list);
        closeButton = contentView.findViewById(R.id.txt_close);
        recyclerView = contentView.findViewById(R.id.rv_list);
        sendButton = contentView.findViewById(R.id.tv_send);
        selectMerchButton = contentView.findViewById(R.id.tv_select_merch);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        sendButton.setOnClickListener(view -> onSendClick(view));
        selectMerchButton.setOnClickListener(view -> onSelectMerchClick(view));
        initAdapter();

        return contentView;
    }

    public void setListener(onSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Raw-typed, so getItem results are cast to CustomerListBean.ListBean. It stays null until
     * onCreateContentView runs.
     */
    BaseQuickAdapter adapter;

    private void initAdapter()
    {

        adapter = new BaseQuickAdapter<CustomerListBean.ListBean, BaseViewHolder>(R.layout.item_chat_select_transfer)
        {
            @Override
            protected void convert(BaseViewHolder holder, CustomerListBean.ListBean item)
            {
                // The load column joins two fields, so chat_online 3 and access 10 display as
                // "3/10".
                holder.setText(R.id.tv_nickname, item.nickname)
                        .setText(R.id.tv_access, item.chat_online + "/" + item.access)
                        .setText(R.id.tv_group_name, item.group_name);

                TextView statusTv = holder.getView(R.id.tv_work_status);
                // Only statuses "2" and "1" set the label and color. For any other value the
                // recycled view keeps whatever it showed before.
                if ("2".equals(item.work_status))
                {
                    statusTv.setText("忙碌");
                    statusTv.setTextColor(mContext.getResources().getColor(R.color.d4));
                }
                else if ("1".equals(item.work_status))
                {
                    statusTv.setText("在线");
                    statusTv.setTextColor(Color.parseColor("#48c978"));
                }

                IconRadioButton radioButton = holder.getView(R.id.iconRbtn);
                // Rebinding from selectedPosition keeps the checked state right as rows are
                // recycled.
                radioButton.setChecked(holder.getAdapterPosition() == selectedPosition);
                radioButton.setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The position is read at click time rather than bind time, so it
                                // matches the row's current place in the list.
                                int pos = holder.getAdapterPosition();
                                if (!radioButton.isChecked())
                                {
                                    selectedPosition = pos;
                                    sendButton.setBackgroundColor(mContext.getResources().getColor(R.color.m));
                                }
                                else
                                {
                                    selectedPosition = -1;
                                    sendButton.setBackgroundColor(Color.parseColor("#dadde4"));
                                }
                                // A full refresh lets the previously checked row redraw as
                                // unchecked.
                                adapter.notifyDataSetChanged();
                            }
                        });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Row taps use the same select-or-clear toggle as the radio button.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
    }

    /**
     * The toggle depends on the tapped row's radio state. For example, an unchecked row 4 becomes
     * selectedPosition 4, and tapping it again sets it to -1 and greys the send button.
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

    /**
     * Closing calls onClose before dismiss(), while sending does not call onClose at all.
     */
    private void onCloseClick(View view)
    {
        if (listener != null)
        {
            listener.onClose();
        }
        dismiss();
    }

    private void onSendClick(View view)
    {
        sendTransfer();
    }

    /**
     * Only forwards the request; the popup stays open.
     */
    private void onSelectMerchClick(View view)
    {
        if (listener != null)
        {
            listener.onSelectMerchant();
        }
    }

    private void sendTransfer()
    {
        // With nothing selected, send is ignored and the popup stays open.
        if (selectedPosition == -1)
        {
            return;
        }
        // dismiss() runs before the listener here. Both ids are passed as strings, so uid 42 becomes
        // "42".
        dismiss();
        if (listener != null)
        {
            CustomerListBean.ListBean item = (CustomerListBean.ListBean) adapter.getItem(selectedPosition);
            listener.onTransferred(String.valueOf(item.uid), String.valueOf(item.shop_id));
        }
    }

    /**
     * Replaces the listed staff entries.
     */
    public void setData(List<CustomerListBean.ListBean> data)
    {
        adapter.setNewData(data);
    }

    /**
     * Callbacks for closing, for a completed transfer choice and for the merchant-selection
     * button.
     */
    public interface onSelectedListener
    {
        void onClose();

        void onTransferred(String customerId, String shopId);

        void onSelectMerchant();
    }
}
