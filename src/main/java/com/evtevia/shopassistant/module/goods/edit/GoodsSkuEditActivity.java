/*
 * Edits a goods item's spec list, where each top-level spec has a name and a list of child specs,
 * each shown as an inflated row. The list is loaded from SpManager in initData. Each change (add
 * spec, add child, delete) first copies typed text back into skuList with collectSkuData, then
 * changes the list, then rebuilds every row with renderSkuList, so row positions and list indices
 * stay aligned. Deletions are written to SpManager at once. Save validates, writes, posts a
 * SkuEvent and finishes, and the shared skipValidation flag decides whether collectSkuData rejects
 * empty input.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.utils.GsonUtil;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.goods.SpecsBean;
import com.evtevia.shopassistant.event.SkuEvent;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SKU编辑页面
 */
public class GoodsSkuEditActivity extends BaseActivity {

    /**
     * Holds one item_goods_sku_add row per skuList entry in the same order; collectSkuData relies
     * on child i matching skuList index i.
     */
    @BindView(R.id.ll_sku_container)
    LinearLayout llSkuContainer;
    @BindView(R.id.tv_add_sku)
    TextView tvAddSku;

    /**
     * Set in findViews and used by renderSkuList to inflate spec and child rows.
     */
    private LayoutInflater inflater;
    /**
     * Working list loaded in initData; every edit changes it before the rows are rebuilt from it.
     */
    private List<SpecsBean> skuList = null;
    /**
     * The stored spec count when this screen opened, which the stored SKU detail was made for.
     */
    private int openedSkuCount;

    /**
     * Read from the "canEdit" extra in findViews; when false, the add button does nothing and no
     * save action is shown.
     */
    private boolean canEdit = true;//是否可编辑


    @OnClick(R.id.tv_add_sku)
    void addSkuName() {
        if (!canEdit) {
            return;
        }
        // Validation is off so half-filled rows don't block adding; typed text is still copied
        // into skuList before the rows are rebuilt.
        skipValidation = true;
        collectSkuData();
        skuList.add(new SpecsBean());
        renderSkuList();
        updateAddButtonVisibility(skuList.size());
    }

    @Override
    protected void back() {
        // Leaving never stops on a validation toast, because collectSkuData runs without checks.
        skipValidation = true;
        // If the stored spec count differs from the count this screen opened with (a deletion is
        // stored at once), the stored SKU detail is cleared so it can't describe a different set
        // of specs.
        int sizeBefore = openedSkuCount;
        collectSkuData();
        // The count is read from storage, not from skuList, so it reflects deletions but not specs
        // that were added and never saved.
        int sizeAfter = SpManager.getGoodsSkuList().size();
        if (sizeBefore != sizeAfter) {
            SpManager.clearSkuDetail();
        }
        super.back();
    }



    /**
     * The boolean is stored as the "canEdit" extra, so passing false opens the screen read-only.
     */
    public static void start(Context context, boolean logistics) {
        Intent intent = new Intent(context, GoodsSkuEditActivity.class);
        intent.putExtra("canEdit", logistics);
        context.startActivity(intent);
    }

    /**
     * 是否跳过sku规格勾选验证
     */
    boolean skipValidation = true;

    @Override
    protected void initData() throws NullPointerException {
        // openedSkuCount records the size at this point for the later comparisons in back and
        // saveSkus.
        skuList = SpManager.getGoodsSkuList();
        openedSkuCount = skuList.size();
        updateAddButtonVisibility(skuList.size());
        renderSkuList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skuadd;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.title).setPadding(0, 0, 0, 0);
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        inflater = LayoutInflater.from(mActivity);
        // Only an editable screen turns the title bar's right view into a save button.
        if (canEdit) {
            rightTitleView.setText("保存");
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setOnClickListener(view -> saveSkus(view));
        }
    }

    private void saveSkus(View view) {
        // Validation is on, so collectSkuData stops at the first empty spec name or spec with no
        // children, shows a toast, and the screen stays open.
        skipValidation = false;
        int sizeBefore = openedSkuCount;
        if (!collectSkuData()) {
            return;
        }

        // An empty list is not written here, because each deletion already stored its result
        // through persistSkus.
        if (skuList.size() == 0) {
            EventBus.getDefault().post(new SkuEvent(false));
        } else {
            int sizeAfter = skuList.size();
            // For example, opening with 2 specs and adding 1 gives 2 != 3, so the stored SKU
            // detail is cleared before the new list is written.
            if (sizeBefore != sizeAfter) {
                SpManager.clearSkuDetail();
            }
            persistSkus();
            EventBus.getDefault().post(new SkuEvent(true));
        }

        PromptManager.showInfoToast("保存成功");
        finish();
    }

    /**
     * Writes the current skuList to SpManager, either clearing the stored value when the list is
     * empty or storing it as JSON.
     */
    private void persistSkus() {
        if (skuList.size() == 0) {
            SpManager.clearGoodsSku();
        } else {
            SpManager.setGoodsSku(GsonUtil.toJson(skuList, false));
        }
    }

    @Override
    protected String getTitleText() {
        return "规格类型";
    }

    /**
     * 渲染视图
     */
    private void renderSkuList() {
        // Every row is discarded and rebuilt, so the index tags set below always match current
        // list positions.
        llSkuContainer.removeAllViews();
        if (skuList.size() > 0) {
            for (int i = 0; i < skuList.size(); i++) {
                SpecsBean sku = skuList.get(i);
                View skuAddLayout = inflater.inflate(R.layout.item_goods_sku_add, llSkuContainer, false);
                TextView addSubSkuTextView = skuAddLayout.findViewById(R.id.tv_add_child_sku);
                EditText etSkuName = skuAddLayout.findViewById(R.id.et_sku_name);
                etSkuName.setText(sku.title);

                TextView tvDelete = skuAddLayout.findViewById(R.id.sku_name_del);
                // The Integer index tag is read back in showDeleteSkuDialog and addChildSku.
                tvDelete.setTag(i);
                tvDelete.setOnClickListener((view) -> showDeleteSkuDialog(tvDelete, view));

                addSubSkuTextView.setTag(i);
                addSubSkuTextView.setOnClickListener((view) -> addChildSku(addSubSkuTextView, view));

                LinearLayoutCompat skuChildContainer = skuAddLayout.findViewById(R.id.ll_child_sku_container);
                List<SpecsBean> childSkuList = sku.items;
                // A spec whose items list is null or empty gets no child rows.
                if (childSkuList != null && childSkuList.size() > 0) {
                    for (int j = 0; j < childSkuList.size(); j++) {
                        SpecsBean childSku = childSkuList.get(j);
                        View skuChildLayout = inflater.inflate(R.layout.item_goods_sku_child, skuChildContainer, false);
                        TextView tvChildSkuDeleteTextView = skuChildLayout.findViewById(R.id.sku_child_name_del);
                        EditText etChildSkuName = skuChildLayout.findViewById(R.id.et_sku_name_child);
                        etChildSkuName.setText(childSku.title);
                        // The tag holds "spec,child" positions, e.g. "1,0" for the first child of
                        // the second spec; deleteChildSku splits it.
                        tvChildSkuDeleteTextView.setTag(i + "," + j);
                        tvChildSkuDeleteTextView.setOnClickListener((view) -> deleteChildSku(tvChildSkuDeleteTextView, view));
                        skuChildContainer.addView(skuChildLayout);
                    }
                }
                llSkuContainer.addView(skuAddLayout);
            }
        }
    }


    /**
     * 收集视图数据
     *
     * @return true 数据收集正常  false失败
     */
    private boolean collectSkuData() {
        // Walks the rows by position and writes the typed text into the matching SpecsBean. With
        // skipValidation true, empty names are still copied and the loop never returns false.
        int size = llSkuContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View cvSkuInstanceView = llSkuContainer.getChildAt(i);
            EditText etSkuNameEditText = cvSkuInstanceView.findViewById(R.id.et_sku_name);
            SpecsBean sku = skuList.get(i);
            String skuName = etSkuNameEditText.getText().toString();
            if (!skipValidation) {
                if (TextUtils.isEmpty(skuName)) {
                    PromptManager.showErrorToast("请输入规格名称");
                    return false;
                }
            }
            sku.title = skuName;

            LinearLayoutCompat skuChildContainer = cvSkuInstanceView.findViewById(R.id.ll_child_sku_container);
            int sizeChild = skuChildContainer.getChildCount();
            List<SpecsBean> childSkuList = sku.items;
            // When validating, a spec with no child entries fails the whole save.
            if (childSkuList.size() < 1) {
                if (!skipValidation) {
                    PromptManager.showErrorToast("每个规格至少有一个子规格");
                    return false;
                }
            }
            for (int j = 0; j < sizeChild; j++) {
                View cvChildSkuInstanceView = skuChildContainer.getChildAt(j);
                EditText etSkuName = cvChildSkuInstanceView.findViewById(R.id.et_sku_name_child);
                String childSkuName = etSkuName.getText().toString();
                // An empty child field keeps that child's previous title, and child names are
                // never validated.
                if (TextUtils.isEmpty(childSkuName)) {
                    continue;
                }
                SpecsBean childSku = childSkuList.get(j);
                childSku.title = childSkuName;
            }
        }
        return true;
    }


    /**
     * 删除sku确认框
     */
    private void showDeleteSkuDialog(TextView tv, View view) {
        PromptManager.showConfirmDialogWithSubtitle(mActivity, "提示", "您确认删除此规格吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                // The tag was set as an Integer in renderSkuList; casting to int makes the removal
                // below go by position.
                int index = (int) tv.getTag();
                // Typed text is copied into skuList before the views are rebuilt.
                skipValidation = true;
                collectSkuData();
                skuList.remove(index);
                // The deletion is stored right away, which is why back and saveSkus compare the
                // stored count against openedSkuCount.
                persistSkus();
                renderSkuList();
                updateAddButtonVisibility(skuList.size());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 新增子sku
     */
    private void addChildSku(TextView tv, View view) {
        skipValidation = true;
        collectSkuData();
        // The index comes from the last render, and it still matches skuList because
        // collectSkuData only changes titles.
        int index = (int) tv.getTag();
        List<SpecsBean> childSkuList = skuList.get(index).items;
        // At 10 children a toast is shown and nothing is added.
        if (childSkuList.size() == 10) {
            PromptManager.showErrorToast("每个规格的子规格不能超过10个");
            return;
        }
        SpecsBean childSku = new SpecsBean();
        // A new child gets an id made of the "new_spec_item_" prefix and
        // CommentUtils.randomDigits(6), with no title until text is collected.
        childSku.id = "new_spec_item_" + CommentUtils.randomDigits(6);
        childSkuList.add(childSku);
        renderSkuList();
    }

    /**
     * 删除子sku
     */
    private void deleteChildSku(TextView tv, View view) {
        PromptManager.showConfirmDialogWithSubtitle(mActivity, "提示", "您确认删除此规格吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                collectSkuData();
                // parseIntOrZero turns each part of the "spec,child" tag into an int, so the
                // remove below uses a position.
                String[] tags = ((String) tv.getTag()).split(",");
                int parentIndex = MyStringUtils.parseIntOrZero(tags[0]);
                int childIndex = MyStringUtils.parseIntOrZero(tags[1]);
                List<SpecsBean> childSkuList = skuList.get(parentIndex).items;
                childSkuList.remove(childIndex);
                // As with spec deletion, the change is stored at once and the rows are rebuilt so
                // tags match the new positions.
                persistSkus();
                renderSkuList();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shown in place of the add button when the spec limit is reached.
     */
    @BindView(R.id.tv_addsku_hint)
    TextView tvAddSkuHint;


    /**
     * 更新按钮显示状态
     *
     * @param skuListSize sku数量
     */
    public void updateAddButtonVisibility(int skuListSize) {
        // At exactly 3 specs the add button is hidden and the hint shown; any other count shows
        // the button.
        if (skuListSize == 3) {
            tvAddSkuHint.setVisibility(View.VISIBLE);
            tvAddSku.setVisibility(View.GONE);
        } else {
            tvAddSkuHint.setVisibility(View.GONE);
            tvAddSku.setVisibility(View.VISIBLE);
        }
    }
}
