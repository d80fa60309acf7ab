/*
 * Editor for multi-spec SKU rows. initAdapter turns the spec groups stored in SpManager into
 * "title=id" strings and has GoodsUtils build option rows from them. It reuses any saved option
 * with the same title, so earlier edits carry over. Each row edits price, stock or card, and
 * serial number, writing straight into the OptionsBean. Save and back both write skuList to
 * SpManager. A card picked in GoodsCardEditActivity comes back as a CardEvent, matched to a row by
 * its title.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.bean.goods.OptionsBean;
import com.evtevia.shopassistant.bean.goods.SpecsBean;
import com.evtevia.shopassistant.event.CardEvent;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GoodsSkuDetailEditActivity extends BaseListActivity {

    /**
     * Rows shown and persisted. The adapter is built on this same list, so edits made through the
     * rows land here.
     */
    private List<OptionsBean> skuList;
    /**
     * Controls whether the save button appears and is passed on to the card selector. It defaults
     * to true when the extra is absent.
     */
    private boolean canEdit = true;

    @Override
    protected String getTitleText() {
        return "编辑多规格";
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected void findViews() {
        super.findViews();
        disableRefresh();
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        if (canEdit) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(this::onSave);
        }
    }

    @Subscribe
    public void onCardOk(CardEvent e) {
        if (e == null)
            return;
        for (Object data : adapter.getData()) {
            OptionsBean item = (OptionsBean) data;
            if (!TextUtils.isEmpty(e.goodsTitle) && e.goodsTitle.equals(item.title)) {
                item.virtual_card_id = (e.id);
                item.cardName = (e.title);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * No validation happens here. The text watchers never store rejected price or stock text, so
     * the beans hold only accepted values.
     */
    private void onSave(View view) {
        saveSkus();
        PromptManager.showSuccess("保存成功");
        finish();
    }

    private void saveSkus() {
        SpManager.saveSkuOptions(skuList);
    }

    /**
     * Stores the watcher in the EditText's tag so the next bind of this recycled view can remove
     * it. It returns the same watcher so it can be passed straight to addTextChangedListener.
     */
    private static TextWatcher tagWatcher(EditText et, TextWatcher watcher) {
        et.setTag(R.id.goodssku_detail_title, watcher);
        return watcher;
    }

    /**
     * Does nothing when no watcher was tagged, as on a view's first bind.
     */
    private static void removeWatcher(EditText et) {
        Object old = et.getTag(R.id.goodssku_detail_title);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
    }

    @Override
    protected void initAdapter() {
        // For activity goods the price is shown read-only.
        boolean isActivityGoods = getIntent().getBooleanExtra("isActivityGoods", false);
        // Null selects stock mode. A non-null list shows the virtual-card row instead of stock.
        List<GoodsTemplateBean.VirtualListBean> list = getIntent().getParcelableArrayListExtra("virtual_list");
        List<OptionsBean> oldskus = SpManager.getSkuOptions();
        List<SpecsBean> specs = SpManager.getSkuSpecs();
        List<List<String>> allSpecs = new ArrayList<>();
        // One list of strings per spec. For example, a Color spec with items Red (id 3) and Blue
        // (id 4) gives ["Red=3", "Blue=4"].
        for (int i = 0; i < specs.size(); i++) {
            List<SpecsBean> specsItems = specs.get(i).items;
            List<String> spec = new ArrayList<>();
            for (SpecsBean items : specsItems) {
                spec.add(items.title + "=" + items.id);
            }
            allSpecs.add(spec);
        }
        GoodsUtils utils = new GoodsUtils();
        utils.buildOptions(allSpecs, "", "");
        List<OptionsBean> newOptionsList = utils.getOptions();
        skuList = new ArrayList<>();
        // Each generated option is replaced by the saved one with the same title, so its price,
        // stock and serial survive. Saved options whose title is no longer generated are dropped.
        for (OptionsBean newOption : newOptionsList) {
            OptionsBean data = newOption;
            String title = data.title;
            for (OptionsBean oldOption : oldskus) {
                if (title.equals(oldOption.title)) {
                    data = oldOption;
                    break;
                }
            }
            skuList.add(data);
        }
        adapter = new BaseQuickAdapter<OptionsBean, BaseViewHolder>(R.layout.item_goodssku_detail, skuList) {
            @Override
            protected void convert(BaseViewHolder helper, OptionsBean item) {
                FormLayout formTitle = helper.getView(R.id.goodssku_detail_title);
                FormLayout formPrice = helper.getView(R.id.goodssku_detail_price);
                FormLayout formStock = helper.getView(R.id.goodssku_detail_stock);
                FormLayout formCard = helper.getView(R.id.goodssku_detail_card);
                FormLayout formSn = helper.getView(R.id.goodssku_detail_sn);
                // Old watchers must be removed before the setText calls below. Otherwise those
                // calls would fire the watchers from this view's previous row and write this row's
                // text into another bean, and watchers would pile up on each rebind.
                removeWatcher(formPrice.getEditText());
                removeWatcher(formStock.getEditText());
                removeWatcher(formSn.getEditText());

                formTitle.setDescText(item.title);
                formPrice.setDescText(item.price);
                if (isActivityGoods) {
                    formPrice.makeReadOnly();
                }
                if (list != null) {
                    formCard.setVisibility(View.VISIBLE);
                    formCard.setDescText(item.cardName);
                } else {
                    formStock.setVisibility(View.VISIBLE);
                    formStock.setDescText(item.stock);
                }
                formSn.setDescText(item.sn);

                EditText etPrice = formPrice.getEditText();
                etPrice.setText(item.price);
                EditText etStock = formStock.getEditText();
                etStock.setText(item.stock);
                EditText etSn = formSn.getEditText();
                etSn.setText(item.sn);

                // Opens the card selector with the row's current card id and title. The result
                // returns through onCardOk, matched by title.
                formCard.setOnFormClickListener((v) -> {
                    openCardSelector(list, item, v);
                });
                etPrice.addTextChangedListener(tagWatcher(etPrice, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String price = editable.toString();
                        // Text that isNumeric rejects shows an error and leaves the bean's last
                        // accepted price unchanged.
                        if (!MyStringUtils.isNumeric(price)) {
                            PromptManager.showError("请输入正确的价格");
                        } else {
                            item.price = price;
                        }
                    }
                }));
                etStock.addTextChangedListener(tagWatcher(etStock, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String stock = editable.toString();
                        // Same rule as price: rejected text is reported and not stored.
                        if (!MyStringUtils.isNumeric(stock)) {
                            PromptManager.showError("请输入正确的库存");
                        } else {
                            item.stock = stock;
                        }
                    }
                }));
                etSn.addTextChangedListener(tagWatcher(etSn, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String sn = editable.toString();
                        // The serial number is stored as typed, with no check.
                        item.sn = sn;
                    }
                }));
            }

            private void openCardSelector(List<GoodsTemplateBean.VirtualListBean> list, OptionsBean item, View v) {
                GoodsCardEditActivity.start(mContext, list, item.virtual_card_id, item.title, canEdit);
            }
        };
    }

    public static void start(Context context, List<GoodsTemplateBean.VirtualListBean> list, boolean isGoodsActivity, boolean canEdit) {
        Intent starter = new Intent(context, GoodsSkuDetailEditActivity.class);
        // The list may be null, which puts the screen in stock mode instead of card mode.
        starter.putParcelableArrayListExtra("virtual_list", (ArrayList<GoodsTemplateBean.VirtualListBean>) list);
        starter.putExtra("canEdit", canEdit);
        starter.putExtra("isActivityGoods", isGoodsActivity);
        context.startActivity(starter);
    }


    @Override
    protected void back() {
        saveSkus();
        super.back();
    }

}
