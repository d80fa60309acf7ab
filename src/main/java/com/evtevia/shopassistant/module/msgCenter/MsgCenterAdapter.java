/*
 * Quick-adapter for message-center entries; it inflates the item_msg_center layout for each
 * MsgCenterBean row.
 */
package com.evtevia.shopassistant.module.msgCenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;

public class MsgCenterAdapter extends BaseQuickAdapter<MsgCenterListBean.MsgCenterBean, BaseViewHolder> {
    /**
     * Hands the row layout id to the base adapter, which inflates it for every item.
     */
    public MsgCenterAdapter() {
        super(R.layout.item_msg_center);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgCenterListBean.MsgCenterBean msgCenterBean) {

    }
}
