/*
 * Shows a single-choice list of goods groups passed in by start and posts the chosen group through
 * EventBus when the user saves. initAdapter seeds selectedEvent from the "selected" id. convert
 * draws each row checked only when it matches selectedEvent. updateSelection keeps the on-screen
 * buttons and selectedEvent in step. Saving with no group shows a message and keeps the screen
 * open.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupSelectEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品分组编辑
 */
public class GoodsGroupEditActivity extends BaseListActivity {
    /**
     * Set from the preselected group when the adapter is created, or from a click. Null means no group, which
     * blocks saving.
     */
    private GoodsGroupSelectEvent selectedEvent;
    /**
     * The cast needs list to be an ArrayList; any other List type throws ClassCastException here.
     */
    public static void start(Context context, List<GoodsGroupListBean.ListBean> list, String groupId) {
        Intent intent = new Intent(context, GoodsGroupEditActivity.class);
        intent.putParcelableArrayListExtra("list", (ArrayList<GoodsGroupListBean.ListBean>) list);
        intent.putExtra("selected", groupId);
        context.startActivity(intent);
    }

    /**
     * 提交选项
     */
    private void saveGroup(View v) {
        // Saving is refused while no group is chosen; the screen stays open.
        if(selectedEvent==null){
            PromptManager.showMessage("请选择商品分组");
            return;
        }
        EventBus.getDefault().post(selectedEvent);
        finish();
    }

    //继承BaseListActivity--------------------

    @Override
    protected void findViews() {
        super.findViews();
        disableRefresh();
        // Unlike the form screen, the save button is always shown, because a group choice is
        // required.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("保存");
        rightTitleView.setOnClickListener(v -> saveGroup(v));
    }

    @Override
    protected void initAdapter() {
        Intent intent = getIntent();
        final List<GoodsGroupListBean.ListBean> list = intent.getParcelableArrayListExtra("list");
        final String gid = intent.getStringExtra("selected");
        // Both extras must be present, and the id must equal an item's id, for a preselection.
        // Example: "selected" "3" and an item with id "3" yields an event with that item's id and
        // name.
        if(gid!=null&&list!=null){
            for(GoodsGroupListBean.ListBean item:list){
                if(gid.equals(item.id)){
                    selectedEvent=new GoodsGroupSelectEvent(item.id,item.name);
                    break;
                }
            }
        }

        adapter = new BaseQuickAdapter<GoodsGroupListBean.ListBean, BaseViewHolder>(R.layout.item_goods_group,list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsGroupListBean.ListBean bean) {
                // The first row gets a 12dp top margin. The else branch resets it to 0, because
                // recycled row views may carry the margin from position 0.
                if(helper.getAdapterPosition()==0){
                    RecyclerView.LayoutParams params= (RecyclerView.LayoutParams)helper.getView(R.id.group_root).getLayoutParams();
                    params.topMargin = ConvertUtils.dp2px(12);
                }else{
                    RecyclerView.LayoutParams params= (RecyclerView.LayoutParams)helper.getView(R.id.group_root).getLayoutParams();
                    params.topMargin = 0;
                }
                helper.setText(R.id.group_title,bean.name);
                IconRadioButton btnItem = helper.getView(R.id.group_select);
                // The row matching the current selection is shown checked, so saving works without
                // any click and rebinding keeps the user's choice.
                if(selectedEvent!=null&&selectedEvent.id!=null&&selectedEvent.id.equals(bean.id)){
                    //已选中的分组
                    btnItem.setChecked(true);
                }else {
                    btnItem.setChecked(false);
                }
                // The listener is replaced on every bind, so each recycled button reports for the
                // bean it currently shows.
                btnItem.setOnCheckChangeListener(isChecked -> updateSelection(bean, btnItem, isChecked));
            }

            // On check, it unchecks the buttons of the rows currently attached to the
            // RecyclerView, then records the clicked bean and re-checks its button. Rows scrolled
            // off screen take their state from selectedEvent when convert rebinds them. On
            // uncheck, selectedEvent is cleared, so saving is blocked until another group is
            // picked.
            private void updateSelection(GoodsGroupListBean.ListBean bean, IconRadioButton btnItem, boolean isChecked) {
                if (isChecked) {
                    //单选，先将其他设置为未选中，再设置点击的条目选中
                    int count=recyclerView.getChildCount();
                    for(int i=0;i<count;i++){
                        View childItem=recyclerView.getChildAt(i);
                        IconRadioButton btnSelect=childItem.findViewById(R.id.group_select);
                        btnSelect.setChecked(false);
                    }

                    // The existing event object is reused and its fields overwritten, so the
                    // preselected event becomes the new choice.
                    if(selectedEvent==null)selectedEvent=new GoodsGroupSelectEvent();
                    selectedEvent.id=bean.id;
                    selectedEvent.name=bean.name;
                    btnItem.setChecked(true);
                }else {
                    selectedEvent=null;
                    btnItem.setChecked(false);
                }
            }
        };
    }

    @Override
    protected boolean hasLoadMore() {
        // The whole list arrives in the intent, so there is nothing to page in.
        return false;
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_commonlist; }

    @Override
    protected String getTitleText() { return "商品分组 "; }

}
