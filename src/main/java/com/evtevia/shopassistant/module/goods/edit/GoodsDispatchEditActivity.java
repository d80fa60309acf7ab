/*
 * Lets the user pick one shipping option for a goods item from a list passed in the launching
 * intent, with a unified-price row always placed first. start() packs the list, the preselected
 * id, the price and an edit flag into extras. findViews() reads the flag and shows the save
 * action. initAdapter() builds the rows and the starting selection. The row listeners and the
 * price dialog update the shared selectedDispatch and price fields, and saving posts
 * selectedDispatch on the default EventBus and closes the screen.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsCategorySelectEvent;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsDispatchEditActivity extends BaseListActivity {
    /**
     * The single selection that save posts; null means no row is chosen. Its id and name are
     * copied from a row.
     */
    private GoodsCategorySelectEvent selectedDispatch;
    private boolean canEdit = true;
    /**
     * Price shown in row 0; it starts from the intent extra and is replaced by each accepted
     * dialog entry.
     */
    private String price;

    /**
     * Save is only wired up when canEdit is true. selectedDispatch is null when the passed id
     * matches no row or the user unchecks the current row, so the toast covers those cases and
     * nothing is sent.
     */
    private void onSaveClick(View view) {
        if (null == selectedDispatch) {
            PromptManager.showErrorToast("请选择运费模板");
            return;
        }
        // Only the unified row carries its price in the name, joined by a comma: a name "A" with
        // price "12" becomes "A,12". Since finish() follows, this append runs once per screen.
        if ("-1".equals(selectedDispatch.id)) {
            selectedDispatch.name += "," + price;
        }
        EventBus.getDefault().post(selectedDispatch);
        finish();
    }

    /**
     * data must be an ArrayList because it is cast for the parcelable extra. A null dispatchId
     * preselects the unified row.
     */
    public static void start(Context context, List<GoodsTemplateBean.DispatchListBean> data,
                             String dispatchId, String price, boolean canEdit) {
        Intent intent = new Intent(context, GoodsDispatchEditActivity.class);
        intent.putParcelableArrayListExtra("dispatch", (ArrayList) data);
        intent.putExtra("dispatch_default", dispatchId);
        intent.putExtra("price", price);
        intent.putExtra("canEdit", canEdit);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        super.findViews();
        addDefaultDivider();
        disableRefresh();
        // Defaults to true when the extra is absent, so a caller that omits it gets an editable
        // screen.
        this.canEdit = this.getIntent().getBooleanExtra("canEdit", true);
        if (canEdit) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(this::onSaveClick);
        }
    }

    @Override
    protected void initAdapter() {
        Intent intent = getIntent();
        String dispatchId = intent.getStringExtra("dispatch_default");
        selectedDispatch = new GoodsCategorySelectEvent();
        price = intent.getStringExtra("price");
        // The list from the intent is changed in place: a row with id -1 is inserted at index 0,
        // so adapter position 0 is always the unified row.
        List<GoodsTemplateBean.DispatchListBean> data = intent.getParcelableArrayListExtra("dispatch");
        GoodsTemplateBean.DispatchListBean customDispath = new GoodsTemplateBean.DispatchListBean();
        customDispath.id = "-1";
        customDispath.name = "统一运费";
        data.add(0, customDispath);

        // With an id, the first row whose id equals it is checked and copied, and "-1" picks the
        // unified row. If nothing matches, the selection becomes null, so save shows the error
        // until a row is picked.
        if (dispatchId != null) {
            for (GoodsTemplateBean.DispatchListBean item : data) {
                if (dispatchId.equals(item.id)) {
                    item.isChecked = true;
                    selectedDispatch.id = item.id;
                    selectedDispatch.name = item.name;
                    break;
                }
            }
            if (selectedDispatch.id == null) {
                selectedDispatch = null;
            }
        } else if (data.size() > 0) {
            data.get(0).isChecked = true;
            selectedDispatch.id = data.get(0).id;
            selectedDispatch.name = data.get(0).name;
        }
        adapter = new BaseQuickAdapter<GoodsTemplateBean.DispatchListBean, BaseViewHolder>(R.layout.item_goods_dispatch, data) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTemplateBean.DispatchListBean item) {
                IconRadioButton button = helper.getView(R.id.dispatch_item);
                TextView priceTextView = helper.getView(R.id.dispatch_price);
                // Row 0 alone shows the price. In edit mode it also shows the update button that
                // opens the price dialog.
                if (helper.getAdapterPosition() == 0) {
                    TextView updateButton = helper.getView(R.id.update);
                    priceTextView.setText(price);
                    helper.setVisible(R.id.dispatch_price, true);
                    helper.setVisible(R.id.arrow, true);
                    if (canEdit) {
                        helper.setVisible(R.id.update, true);
                        updateButton.setOnClickListener(v -> showPriceDialog(button, priceTextView, v));
                    } else {
                        helper.setVisible(R.id.update, false);
                        helper.setVisible(R.id.arrow, false);
                    }
                } else {
                    helper.setVisible(R.id.dispatch_price, false);
                    helper.setVisible(R.id.arrow, false);
                    helper.setVisible(R.id.update, false);
                }
                button.setText(item.name);
                if ("-1".equals(dispatchId) && helper.getAdapterPosition() == 0) {
                    button.setChecked(true);
                }
                // The checked state is taken from the bean on every bind, because holders are
                // reused and updateChecked() keeps the beans in step.
                button.setChecked(item.isChecked);
                if (canEdit) {
                    button.setOnCheckChangeListener(v -> updateChecked(item, data, v));
                } else {
                    button.setEnabled(false);
                }
            }

            private void showPriceDialog(IconRadioButton button, TextView t, View view) {
                new MaterialDialog.Builder(mContext)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .title("请输入价格")
                    .input("请输入运费价格", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // A value is kept only if it is non-empty and MyStringUtils.isNumeric
                            // accepts it. Otherwise price and the label stay as they were and a
                            // toast is shown.
                            if (!TextUtils.isEmpty(input) && MyStringUtils.isNumeric(input.toString())) {
                                // If the unified row's button is checked while nothing is
                                // selected, a new unified selection is created so that save has
                                // something to post.
                                if (button.isChecked() && selectedDispatch == null) {
                                    selectedDispatch = new GoodsCategorySelectEvent("-1", "统一运费");
                                }
                                price = input.toString();
                                t.setText(input);
                            } else {
                                PromptManager.showErrorToast("请输入正确的运费价格");
                            }
                        }
                    }).show();
            }

            private void updateChecked(GoodsTemplateBean.DispatchListBean item,
                                       List<GoodsTemplateBean.DispatchListBean> data, boolean checked) {
                // Single choice: on check, every bean is cleared and this one is set, then a full
                // refresh rebinds all radios from the beans. An existing event object is reused.
                // Unchecking the current row leaves nothing selected, so save rejects it.
                item.isChecked = checked;
                if (checked) {
                    for (GoodsTemplateBean.DispatchListBean bundle : data) {
                        bundle.isChecked = false;
                    }
                    item.isChecked = true;
                    notifyDataSetChanged();
                    if (null == selectedDispatch) {
                        selectedDispatch = new GoodsCategorySelectEvent();
                    }
                    selectedDispatch.id = item.id;
                    selectedDispatch.name = item.name;
                } else {
                    selectedDispatch = null;
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "运费设置";
    }
}
