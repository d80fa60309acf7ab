/*
 * Lets the user pick one express company from the list passed in by OrderSendActivity, and returns
 * the pick through EventBus. The list arrives as a parcelable extra and is shown with one radio
 * per row. The selection lives in each bean's isChecked flag. Both a row tap and a radio change
 * set the chosen flag, clear every other flag and redraw the list. Saving posts the first checked
 * company's id and name, or nulls when none is checked, and closes the screen.
 */
package com.evtevia.shopassistant.module.orders.send;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.evtevia.shopassistant.event.OrderSendCompanyChoiceEvent;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 物流公司选择
 */
public class SendCompanyChoiceActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_list)
    RecyclerView rvExpress;

    /**
     * findViews replaces this with the list from the intent. The adapter draws from the same list,
     * so the flag changes made here are what it displays.
     */
    private List<OrderSendInfoBean.ExpressBean> expressList = new ArrayList<>();

    /**
     * 保存
     *
     * @param view
     */
    private void onSaveClick(View view) {
        // Both stay null when no item is checked, so the event then carries a null id and name.
        String id = null, name = null;
        for(OrderSendInfoBean.ExpressBean item : expressList) {
            if(item.isChecked){
                id = item.id;
                name = item.name;
                break;
            }
        }
        OrderSendCompanyChoiceEvent event = new OrderSendCompanyChoiceEvent(id, name);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 选择任一item
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        for(int i=0; i< expressList.size(); i++) {
            // Afterward only the tapped item is checked. Redrawing the whole list also updates the
            // radio of the previously checked row.
            expressList.get(i).isChecked = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 展示公司选择列表
     *
     * @param context context
     */
    public static void openChoice(Context context, List<OrderSendInfoBean.ExpressBean> list) {
        Intent intent = new Intent(context, SendCompanyChoiceActivity.class);
        // The cast requires the caller's list to be an ArrayList of parcelable beans.
        intent.putParcelableArrayListExtra("express", (ArrayList<? extends Parcelable>) list);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected void findViews() {
        if(getIntent() != null){
            // Replaces the empty default list with the companies that openChoice put in the
            // "express" extra.
            expressList = (List<OrderSendInfoBean.ExpressBean>)
                    getIntent().<OrderSendInfoBean.ExpressBean>getParcelableArrayListExtra("express");
        }

        // The save action sits in the base class's right title view, and it is wired only when
        // that view exists.
        if(rightTitleView != null) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(view -> onSaveClick(view));
        }

        // Pull-to-refresh is turned off because the list is passed in and never reloaded.
        mRefreshLayout.setEnabled(false);
        BaseQuickAdapter<OrderSendInfoBean.ExpressBean, BaseViewHolder> adapter = new BaseQuickAdapter<OrderSendInfoBean.ExpressBean, BaseViewHolder>
                (R.layout.item_sendcompany_choice, expressList){
            private void onCheckChanged(BaseViewHolder helper, boolean checked) {
                if(checked) {
                    for(int i=0; i< expressList.size(); i++) {
                        // Uses the holder's current adapter position, so the correct row is marked
                        // even after views have been recycled.
                        expressList.get(i).isChecked = i == helper.getAdapterPosition();
                    }
                    notifyDataSetChanged();
                }
            }
            @Override
            protected void convert(BaseViewHolder helper, OrderSendInfoBean.ExpressBean item) {
                helper.setText(R.id.tv_company, item.name);
                IconRadioButton rbCheck = helper.getView(R.id.rb_check);
                // Restores the radio from the bean, because a recycled row may still show another
                // company's state.
                rbCheck.setChecked(item.isChecked);
                rbCheck.setOnCheckChangeListener(checked -> onCheckChanged(helper, checked));
            }
        };

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onExpressItemClick(adapter1, view, position);
        });
        rvExpress.setAdapter(adapter);
    }

    /**
     * Nothing to load here, since findViews takes all the data from the intent.
     */
    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected String getTitleText() {
        return "物流公司";
    }
}
