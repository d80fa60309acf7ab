/*
 * Shows a single-choice list of parameter templates for one template type and lets the user search
 * it by name. findViews reads the template id, the type and the candidate list from the Intent
 * extras, keeps only entries of that type, and hands them to the adapter. Checking a row updates
 * selectedTemplateId and selectEvent together. The confirm button posts selectEvent on EventBus
 * and closes the screen. findViews clears and refills the adapter's data, so the adapter from
 * initAdapter must already exist when it runs.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsParamsTemplateSelectEvent;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 参数列表
 */
public class GoodsParamsTemplateListActivity extends BaseListActivity<GoodsTemplateBean.GoodsParamsTemplateBean> {

    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;

    /**
     * Id of the checked template, or "" after the user unchecks it. Each bind compares item.id
     * against it, so recycled rows show the right checked state.
     */
    private String selectedTemplateId;
    private String templateType;
    private String keyword;
    /**
     * keyboardShown follows the soft-keyboard listener. searchActive is true from a submitted
     * search until resetSearch. updateSearchViews uses both to set the visibility of the cancel
     * label and the background.
     */
    private boolean keyboardShown = false;
    private boolean searchActive = false;
    /**
     * Posted on confirm. Null means nothing is selected, and onConfirm then refuses to finish.
     */
    GoodsParamsTemplateSelectEvent selectEvent;

    /**
     * Type-filtered baseline that every keyword filter starts from, so an empty keyword restores
     * the whole list.
     */
    private List<GoodsTemplateBean.GoodsParamsTemplateBean> allTemplates;
    private List<GoodsTemplateBean.GoodsParamsTemplateBean> typeFilteredList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_params_list;
    }

    @Override
    protected String getTitleText() {
        return "参数设置";
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        addDefaultDivider();
        disableRefresh();
        // The title bar's right view becomes the confirm button.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("确定");
        rightTitleView.setOnClickListener(this::onConfirm);

    }

    @Override
    protected void findViews() {
        super.findViews();
        selectedTemplateId = getIntent().getStringExtra("templateId");
        templateType = getIntent().getStringExtra("type");
        // Built from the incoming id up front, so confirming without touching the list posts that
        // same id back.
        selectEvent = new GoodsParamsTemplateSelectEvent(selectedTemplateId);
        disableRefresh();
        List<GoodsTemplateBean.GoodsParamsTemplateBean> list = getIntent().getParcelableArrayListExtra("data");
        typeFilteredList = new ArrayList<>();
        // Keeps only entries whose type equals the requested type. For example, type "A" over
        // entries typed A, B, A keeps two.
        for (GoodsTemplateBean.GoodsParamsTemplateBean entry : list) {
            if (templateType.equals(entry.type)) {
                typeFilteredList.add(entry);
            }
        }

        // filterTemplates clears the adapter's current list, which at first is typeFilteredList
        // itself. This separate copy keeps the baseline intact.
        allTemplates = new ArrayList<>(typeFilteredList);
        adapter.getData().clear();
        adapter.setNewData(typeFilteredList);
        adapter.notifyDataSetChanged();

        etKeywords.setHint("搜索模板");
        KeyboardUtils.hideSoftInput(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // The listener reports the keyboard height, so any positive value means the
                // keyboard is showing.
                keyboardShown = i > 0;
                updateSearchViews();
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Both checks run in turn, so submitting an empty field first filters with an
                // empty keyword and then resets the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchActive = true;
                    submitSearch();
                }
                if (textView.getText().length() > 0 == false) {
                    resetSearch();
                }
                // Returning true consumes every editor action, so the IME does not apply its own
                // default handling.
                return true;
            }
        });
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initAdapter() {
        (adapter = new BaseQuickAdapter<GoodsTemplateBean.GoodsParamsTemplateBean, BaseViewHolder>(R.layout.item_goodsedit_params_list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTemplateBean.GoodsParamsTemplateBean item) {
                IconRadioButton button = helper.getView(R.id.button);
                button.setChecked(selectedTemplateId.equals(item.id));
                button.setText(item.name);
                // The listener is replaced on each bind so that it refers to the item now shown in
                // this recycled row.
                button.setOnCheckChangeListener((boolean isChecked) -> {
                    onItemChecked(item, button, isChecked);
                });
            }

            private void onItemChecked(GoodsTemplateBean.GoodsParamsTemplateBean item, IconRadioButton button, boolean isChecked) {
                if (isChecked) {
                    // Only attached child views are reached here. Rows that are off screen pick up
                    // the new state in convert from selectedTemplateId.
                    int count = recyclerView.getChildCount();
                    for (int index = 0; index < count; index++) {
                        IconRadioButton b = (IconRadioButton) recyclerView.getChildAt(index).findViewById(R.id.button);
                        b.setChecked(false);
                    }
                    selectedTemplateId = item.id;
                    selectEvent = new GoodsParamsTemplateSelectEvent(selectedTemplateId);
                    // Checked again after the loop, because the loop also unchecked this button.
                    button.setChecked(true);
                } else {
                    // The selection is cleared only when the row being unchecked is the selected
                    // one, so unchecks of other rows leave it alone.
                    if (selectedTemplateId.equals(item.id)) {
                        selectedTemplateId = "";
                        selectEvent = null;
                    }
                }
            }
        }).setEnableLoadMore(false);
    }

    @OnClick({R.id.search_cancle, R.id.searchbg})
    void cancelSearch() {
        resetSearch();
    }

    private void updateSearchViews() {
        // The cancel label shows while the keyboard is up or a filtered result is on screen. The
        // background shows only with the keyboard.
        tvSearchCancel.setVisibility(keyboardShown || searchActive ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(keyboardShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Always clears the keyword and hides the keyboard. Only when a search was active does it also
     * empty the field and restore the full list.
     */
    private void resetSearch() {
        currentPage = 1;
        keyword = "";
        updateSearchViews();
        KeyboardUtils.hideSoftInput(this);
        // The flag is cleared after updateSearchViews has run, so the background's visibility is
        // refreshed later by the keyboard listener.
        keyboardShown = false;
        if (Boolean.valueOf(searchActive)) {
            etKeywords.setText("");
            searchActive = false;
            tvSearchCancel.setVisibility(View.GONE);
            filterTemplates(true);
        }
    }

    /**
     * Case-insensitive substring match of each name against keyword. For example, "shoe" matches
     * "Running Shoes". A keyword that is blank after trimming yields every entry, but a non-blank
     * keyword is matched untrimmed.
     */
    private void filterTemplates(boolean updateList) {
        List<GoodsTemplateBean.GoodsParamsTemplateBean> filtered;
        if (keyword.trim().length() > 0) {
            filtered = new ArrayList<>();
            for (GoodsTemplateBean.GoodsParamsTemplateBean item : allTemplates) {
                if (item.name.toLowerCase().contains(keyword.toLowerCase())) {
                    filtered.add(item);
                }
            }
        } else {
            filtered = new ArrayList<>(allTemplates);
        }

        // Clears whatever list the adapter currently holds before swapping in the fresh filtered
        // copy.
        adapter.getData().clear();
        adapter.setNewData(filtered);
        adapter.notifyDataSetChanged();
    }

    private void submitSearch() {
        keyboardShown = false;
        KeyboardUtils.hideSoftInput(this);
        keyword = etKeywords.getText().toString();
        filterTemplates(true);
    }

    /**
     * Warns and stays open when nothing is selected. Otherwise it posts the event for whoever
     * subscribes and closes.
     */
    private void onConfirm(View view) {
        if (selectEvent == null) {
            PromptManager.showWarning("请选择模板");
            return;
        }
        EventBus.getDefault().post(selectEvent);
        finish();
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList whose elements are
     * Parcelable.
     */
    public static void start(Context context, String id, String type, List<GoodsTemplateBean.GoodsParamsTemplateBean> list) {
        Intent starter = new Intent(context, GoodsParamsTemplateListActivity.class);
        starter.putExtra("templateId", id);
        starter.putExtra("type", type);
        starter.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
        context.startActivity(starter);
    }
}
