/*
 * Shows a single-choice list of custom forms passed in by start and posts the chosen one through
 * EventBus when the user saves. initAdapter marks the form whose id matches the "form" extra and
 * seeds formEvent from it. Checking a row replaces formEvent, and unchecking clears it. saveForm
 * posts formEvent, or an event with a null id when nothing is chosen, then finishes. With canEdit
 * false there is no save button and every row is disabled.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.event.GoodsFormEvent;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义表单设置
 */
public class GoodsFormEditActivity extends BaseListActivity {

    /**
     * Defaults to true and is overwritten from the "canEdit" extra in findViews; convert reads it
     * to decide whether rows react to taps.
     */
    private boolean canEdit = true;
    /**
     * Null means no form is chosen; it is set from the preselected form or from a checked row.
     */
    private GoodsFormEvent formEvent;

    /**
     * @param formList 表单列表
     * @param id 选中的表单ID
     * @param canEdit 表单是否可编辑
     */
    public static void start(Context context, List<GoodsTemplateBean.FormListBean> formList, String id, boolean canEdit) {
        // The cast needs formList to be an ArrayList of Parcelable elements; any other List type
        // throws ClassCastException here.
        Intent intent = new Intent(context, GoodsFormEditActivity.class);
        intent.putParcelableArrayListExtra("formList", (ArrayList< ? extends Parcelable >) formList);
        intent.putExtra("form", id);
        intent.putExtra("canEdit", canEdit);
        context.startActivity(intent);
    }

    /**
     * 提交选项
     */
    private void saveForm(View v) {
        // Unlike the group screen, an empty choice is not refused: an event with a null id is
        // posted so the receiver learns nothing is selected.
        if(formEvent==null){
            formEvent=new GoodsFormEvent();
            formEvent.id=null;//没选择
        }
        EventBus.getDefault().post(formEvent);
        finish();
    }

    //继承BaseListActivity--------------------

    @Override
    protected void findViews() {
        super.findViews();
        addDefaultDivider();
        disableRefresh();
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        // The save button is added only when editing is allowed, so a read-only screen never posts
        // an event.
        if(canEdit){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(v -> saveForm(v));
        }
    }

    @Override
    protected void initAdapter() {
        Intent intent = getIntent();
        String form = intent.getStringExtra("form");
        final List<GoodsTemplateBean.FormListBean> list = intent.getParcelableArrayListExtra("formList");
        // Only the first bean whose id equals the "form" extra is checked and copied into
        // formEvent. A null extra matches none, leaving formEvent null.
        for (GoodsTemplateBean.FormListBean bean : list) {
            if (bean.id.equals(form)) {
                bean.isChecked = true;
                formEvent = new GoodsFormEvent();
                formEvent.id = bean.id;
                formEvent.title = bean.name;
                break;
            }
        }
        adapter = new BaseQuickAdapter<GoodsTemplateBean.FormListBean, BaseViewHolder>(R.layout.item_goods_dispatch, list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTemplateBean.FormListBean bean) {
                IconRadioButton btnItem = helper.getView(R.id.dispatch_item);
                btnItem.setChecked(bean.isChecked);
                btnItem.setText(bean.name);
                // Without edit rights the button is disabled and no listener is attached.
                if(canEdit){
                    btnItem.setOnCheckChangeListener(isChecked -> checkItem(bean, list, isChecked));
                }else btnItem.setEnabled(false);
            }

            // On check, every bean is cleared, the clicked one is re-marked, and formEvent takes
            // its id and name. notifyDataSetChanged then redraws all rows from the flags. On
            // uncheck formEvent becomes null, so saving would post a null id.
            private void checkItem(GoodsTemplateBean.FormListBean bean, List<GoodsTemplateBean.FormListBean> list, boolean isChecked) {
                bean.isChecked = isChecked;
                if (isChecked) {
                    for (GoodsTemplateBean.FormListBean item : list) item.isChecked = false;

                    if(formEvent==null)formEvent=new GoodsFormEvent();
                    formEvent.id=bean.id;
                    formEvent.title=bean.name;
                    bean.isChecked = true;

                    notifyDataSetChanged();
                }else {
                    formEvent=null;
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
    protected String getTitleText() { return "自定义表单设置"; }
}
