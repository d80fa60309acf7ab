/*
 * Popup, full width and 300dp tall, listing coupons for multi-selection. onCreateContentView
 * inflates the layout, wires close and send, and builds couponAdapter; setCoupons then fills it.
 * Selection lives in selectedIds: row clicks and radio clicks update it, each row render reads it,
 * and the send button color follows whether it is empty. Send passes the selected coupons, in list
 * order, to CouponPopListener and then closes.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.imui.commons.models.ICoupon;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * des: 发送优惠券
 */
public class ChatCouponPop extends BasePopupWindow {

    private IconFontTextView closeButton;
    private RecyclerView couponRecyclerView;
    private TextView sendButton;
    /**
     * Created in initCouponList and null until onCreateContentView has run.
     */
    BaseQuickAdapter couponAdapter;
    /**
     * Ids of the chosen coupons; the contains checks before each add keep every id in the list at
     * most once.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Optional: close and send still dismiss the popup when it is null.
     */
    private CouponPopListener listener;

    public ChatCouponPop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(300f), false);
    }


    private void closeAndDismiss() {
        // onClose fires before dismiss on both the close path and the send path.
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    private void initCouponList() {
        couponAdapter = new BaseQuickAdapter<CouponCanAddListBean.ListBean, BaseViewHolder>(R.layout.item_chat_select_coupon) {
            @Override
            protected void convert(BaseViewHolder helper, CouponCanAddListBean.ListBean item) {
                helper.setText(R.id.txt_coupon_title, item.title);
                //商户名称
                if (item.merch != null && !MyStringUtils.isEmpty(item.merch.name)) {
                    helper.setVisible(R.id.llMerch, true);
                    helper.setText(R.id.txtMerchName, item.merch.name);
                } else {
                    helper.setVisible(R.id.llMerch, false);
                }
                IconRadioButton radioButton = helper.getView(R.id.iconRbtn);
                // The check mark is recomputed from selectedIds on each render, so recycled rows
                // do not keep a stale state.
                boolean isChecked = selectedIds.contains(item.id);
                // The coupon id is stored as the tag so onCouponItemToggle can read it back from
                // the row.
                radioButton.setTag(item.id);
                radioButton.setChecked(isChecked);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A button that reports checked has its id removed; otherwise the id is
                        // added.
                        if (radioButton.isChecked()) {
                            if (selectedIds.contains(item.id)) {
                                selectedIds.remove(item.id);
                            }
                        } else {
                            if (!selectedIds.contains(item.id)) {
                                selectedIds.add(item.id);
                            }
                        }
                        // The send button takes the m color while anything is selected and #dadde4
                        // when nothing is.
                        sendButton.setBackgroundColor(selectedIds.size() > 0 ? mContext.getResources().getColor(R.color.m) :
                                Color.parseColor("#dadde4"));
                        // Redrawing all rows brings every radio button back in line with
                        // selectedIds.
                        couponAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponRecyclerView.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener((adapter, view, position) -> onCouponItemToggle(adapter, view, position));
    }

    private void onCouponItemToggle(BaseQuickAdapter adapter, View view, int position) {
        IconRadioButton iconRadioButton = view.findViewById(R.id.iconRbtn);
        // Relies on the tag set in convert, so the row's coupon id drives the toggle.
        String couponId = iconRadioButton.getTag().toString();
        // Example: with selectedIds [a], tapping row a unchecks it and removes a, while tapping
        // row b checks it and adds b.
        if (selectedIds.contains(couponId)) {
            iconRadioButton.setChecked(false);
            if (selectedIds.contains(couponId)) {
                selectedIds.remove(couponId);
            }
        } else {
            iconRadioButton.setChecked(true);
            if (!selectedIds.contains(couponId)) {
                selectedIds.add(couponId);
            }
        }
        sendButton.setBackgroundColor(selectedIds.size() > 0 ? getContext().getResources().getColor(R.color.m) :
                Color.parseColor("#dadde4"));
        adapter.notifyDataSetChanged();
    }

    private void onCloseClick(View view) {
        closeAndDismiss();
    }

    private void onSendClick(View view) {
        confirmSelection();
    }

    private void confirmSelection() {
        // With nothing selected, send does nothing and the popup stays open.
        if (selectedIds.size() <= 0) {
            return;
        }
        if (listener != null) {
            List<ICoupon> selectedCoupons = new ArrayList<>();
            // Iterates a copy of the adapter data, so the output follows list order. For example,
            // selectedIds [c, a] over data [a, b, c] gives [a, c], and selected ids missing from
            // the current data are skipped.
            List<CouponCanAddListBean.ListBean> data = new ArrayList<>(couponAdapter.getData());
            for (CouponCanAddListBean.ListBean bean : data) {
                if (selectedIds.contains(bean.id)) {
                    // Each ListBean is added as an ICoupon, so ListBean has to implement that
                    // interface.
                    selectedCoupons.add(bean);
                }
            }
            // The listener is called only with a non-empty list, and the popup closes either way.
            if (selectedCoupons.size() > 0) {
                listener.onCouponsSelected(selectedCoupons);
            }
        }
        closeAndDismiss();
    }

    @Override
    public View onCreateContentView() {
        View popupView = createPopupById(R.layout.pop_chat_coupon_list);
        closeButton = popupView.findViewById(R.id.txt_close);
        couponRecyclerView = popupView.findViewById(R.id.rv_list);
        sendButton = popupView.findViewById(R.id.tv_send);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        sendButton.setOnClickListener(v -> onSendClick(v));
        initCouponList();
        return popupView;
    }

    public void setCoupons(List<CouponCanAddListBean.ListBean> couponsList) {
        // Needs couponAdapter, so it must be called after onCreateContentView; the existing
        // selectedIds are kept when new data arrives.
        couponAdapter.setNewData(couponsList);
    }

    public void setCouponPopListener(CouponPopListener l) {
        this.listener = l;
    }

    public interface CouponPopListener {
        void onCouponsSelected(List<ICoupon> coupons);

        void onClose();
    }
}
