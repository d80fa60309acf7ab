/*
 * Edits the parameter rows of a goods item for one params type and hands them back to the caller.
 * start packs the params bean as Gson JSON, the template list and an edit flag into the intent.
 * findViews unpacks them, chooses which sections to show from params_type, and fills the adapter.
 * Picking a template opens a list screen, and a GoodsParamsTemplateSelectEvent arriving on
 * EventBus reloads the rows from the server for that template id. Text typed into rows is written
 * straight into the row objects, so save can return the adapter's list by posting the bean on
 * EventBus before finishing.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.goods.GoodsParamsEditBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemListBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsTemplateSelectEvent;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.PromptManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsParamsDetailEditActivity extends BaseActivity {


    @BindView(R.id.rl_template)
    RelativeLayout rlTemplate;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_template_name)
    TextView tvTemplateName;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerView;


    /**
     * Rows being edited; save passes its data list to the bean through setParamsText.
     */
    private BaseQuickAdapter<GoodsParamsItemBean, BaseViewHolder> adapter;
    /**
     * Decoded from the "data" extra in findViews. Its params_type ("0", "2" or "3" here) chooses
     * the layout and how rows bind, and template selection changes its params_id.
     */
    private GoodsParamsEditBean paramsBean;
    private List<GoodsTemplateBean.GoodsParamsTemplateBean> templates;

    /**
     * Read from the "canEdit" extra, defaulting to true. When false, the save button stays hidden,
     * row fields are disabled and no text watchers are added.
     */
    private boolean canEdit=true;

    private void onSaveClicked(View view) {
        save();
    }

    /**
     * The bean crosses as a JSON string and is decoded into a new object on the other side, so the
     * caller's own bean is not touched by edits here; results go back through the EventBus post in
     * save.
     */
    public static void start(Context context, GoodsParamsEditBean paramsBean, List<GoodsTemplateBean.GoodsParamsTemplateBean> templates,boolean canEdit) {
        Intent intent = new Intent(context, GoodsParamsDetailEditActivity.class);
        intent.putExtra("data", new Gson().toJson(paramsBean));
        intent.putParcelableArrayListExtra("templates", (ArrayList) templates);
        intent.putExtra("canEdit",canEdit);
        context.startActivity(intent);
    }


    /**
     * Row edits already sit in the adapter's items through the text watchers, so the data list is
     * stored as it is. The bean is then posted for whichever subscriber takes GoodsParamsEditBean,
     * and the screen closes.
     */
    private void save() {
        paramsBean.setParamsText(adapter.getData());
        EventBus.getDefault().post(paramsBean);
        finish();
    }

    /**
     * Fetches a template's rows on an IO thread and applies them on the main thread. On success
     * the loading prompt closes, the template name comes from the response, and the adapter's data
     * is replaced by the response's text list. Failures are left to SimpleNetObserver.
     */
    private void loadParams(String id) {
        GoodsServiceApi
                .getGoodsParams(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<GoodsParamsItemListBean>() {
                    @Override
                    public void onSuccess(GoodsParamsItemListBean detailBean) {
                        PromptManager.dismissLoading();
                        tvTemplateName.setText(detailBean.data.name);
                        adapter.getData().clear();
                        adapter.setNewData(detailBean.data.text);
                        adapter.notifyItemRangeInserted(0, detailBean.data.text.size());
                        // The list section is shown only when the template has at least one row;
                        // an empty text list hides it.
                        llList.setVisibility(detailBean.data.text.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Compares each template's id with the bean's params_id and returns the matching template's
     * name. With no match it returns the placeholder "请选择", and callers compare against this same
     * literal to tell whether a template is chosen.
     */
    private String findTemplateName(String id) {
        for (GoodsTemplateBean.GoodsParamsTemplateBean templateBean : templates) {
            if (templateBean.id.equals(paramsBean.getParams_id())) {
                return templateBean.name;
            }
        }
        return "请选择";
    }


    /**
     * Appends a blank name/value row and notifies its position, which is the last index: with two
     * rows the new one lands at position 2. findViews also calls this with null to seed an empty
     * custom list.
     */
    @OnClick(R.id.tv_add)
    void add(View view) {
        adapter.addData(new GoodsParamsItemBean("", ""));
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    /**
     * The bean takes the new template id first, so a later save carries it. The loading prompt
     * then stays up until loadParams succeeds.
     */
    @Subscribe
    public void handleTemplateSelectEvent(GoodsParamsTemplateSelectEvent event) {
        paramsBean.setParams_id(event.id);
        PromptManager.showLoading(mActivity);
        loadParams(event.id);
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void findViews() {
        // EventBus rejects registering the same subscriber twice, so the check guards repeated
        // calls; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();

        templates = intent.getParcelableArrayListExtra("templates");

        paramsBean = new Gson().fromJson(intent.getStringExtra("data"), GoodsParamsEditBean.class);
        canEdit=intent.getBooleanExtra("canEdit",true);
        if(canEdit){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("保存");
            rightTitleView.setOnClickListener(v -> onSaveClicked(v));
        }

        // Looked up before the type branches because types "0" and "2" both display it and use it
        // to decide whether a template is selected.
        String currentTemplateName = findTemplateName(paramsBean.getParams_id());

        // Type "3" is a free list the user builds, so the list and the add button are shown and
        // there is no template row.
        if ("3".equals(paramsBean.getParams_type())) {
            llList.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
        } else if ("0".equals(paramsBean.getParams_type())) {
            // Type "0" shows the template row. When a template matches, its rows are fetched from
            // the server instead of taken from the bean.
            rlTemplate.setVisibility(View.VISIBLE);
            tvTemplateName.setText(currentTemplateName);
            if (!currentTemplateName.equals("请选择")) {
                loadParams(paramsBean.getParams_id());
            }
        } else if ("2".equals(paramsBean.getParams_type())) {
            // Type "2" also shows the template row, but it keeps the bean's own rows. The list is
            // shown only when a template matches and the bean already holds rows.
            rlTemplate.setVisibility(View.VISIBLE);
            tvTemplateName.setText(currentTemplateName);
            if (!currentTemplateName.equals("请选择")) {
                if (paramsBean.getParams().text != null && paramsBean.getParams().text.size() > 0) {
                    llList.setVisibility(View.VISIBLE);
                }
            }
        }

        // The loadParams call made above for type "0" delivers on the main thread after findViews
        // returns, so its rows replace the bean's rows filled here.
        initAdapter();
        adapter.getData().clear();
        // A custom list with no rows gets one blank row so there is a field to type into;
        // otherwise the bean's rows are shown unchanged.
        if ("3".equals(paramsBean.getParams_type())) {
            if (paramsBean.getParams().text.size() <= 0) {
                add(null);
            } else {
                adapter.setNewData(paramsBean.getParams().text);
                adapter.notifyItemRangeInserted(0, paramsBean.getParams().text.size());
            }
        } else {
            adapter.setNewData(paramsBean.getParams().text);
            adapter.notifyItemRangeInserted(0, paramsBean.getParams().text.size());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsedit_params;
    }

    @Override
    protected String getTitleText() {
        return "参数设置";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_template)
    void selectTemplate(View view) {
        GoodsParamsTemplateListActivity.start(mActivity, paramsBean.getParams_id(), paramsBean.getParams_type(), templates);
    }

    /**
     * Binding reads params_type and item.type at bind time to choose which view of each
     * EditText/TextView pair is visible.
     */
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<GoodsParamsItemBean, BaseViewHolder>(R.layout.item_goodsedit_params_item) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsParamsItemBean item) {
                EditText etValue = helper.getView(R.id.et_value);
                EditText etName = helper.getView(R.id.et_name);
                etName.setEnabled(canEdit);
                etValue.setEnabled(canEdit);
                // Each EditText keeps its current watcher in a tag keyed by its own id. A recycled
                // row would otherwise still hold the watcher of the item it showed before, and
                // typing or the setText calls below would write into that old item.
                Object oldValueWatcher = etValue.getTag(R.id.et_value);
                if (oldValueWatcher instanceof TextWatcher) {
                    etValue.removeTextChangedListener((TextWatcher) oldValueWatcher);
                }
                Object oldNameWatcher = etName.getTag(R.id.et_name);
                if (oldNameWatcher instanceof TextWatcher) {
                    etName.removeTextChangedListener((TextWatcher) oldNameWatcher);
                }
                if ("0".equals(paramsBean.getParams_type())) {//固定模板

                    // setGone(id, false) hides a view and true shows it. Fixed templates show name
                    // and value as plain text only.
                    helper.setGone(R.id.icon_delete,false)
                            .setGone(R.id.et_name,false)
                            .setGone(R.id.tv_name,true)
                            .setGone(R.id.et_value,false)
                            .setGone(R.id.tv_value,true)
                            .setText(R.id.tv_name, item.param_name)
                            .setText(R.id.tv_value, item.param_value);

                } else if ("2".equals(paramsBean.getParams_type())) {//填充式模板
                    helper.setGone(R.id.icon_delete,false);
                    // item.type sets how much of a fill-template row is editable: "0" leaves the
                    // value editable, "1" shows only the name, and "2" hides both.
                    if("0".equals(item.type)){//只能修改value
                        helper.setGone(R.id.et_name,false)
                                .setGone(R.id.tv_name,true)
                                .setGone(R.id.et_value,true)
                                .setGone(R.id.tv_value,false)
                                .setText(R.id.tv_name, item.param_name)
                                .setText(R.id.et_value, item.param_value);
                    } else if ("1".equals(item.type)){ //不能编辑
                        helper.setGone(R.id.et_name,false)
                                .setGone(R.id.tv_name,true)
                                .setGone(R.id.et_value,false)
                                .setGone(R.id.tv_value,false)
                                .setText(R.id.tv_name, item.param_name)
                                .setText(R.id.et_value, item.param_value);
                    } else if ("2".equals(item.type)){//都不能编辑

                        helper.setGone(R.id.et_name,false)
                                .setGone(R.id.tv_name,false)
                                .setGone(R.id.et_value,false)
                                .setGone(R.id.tv_value,false);
                    }
                } else if ("3".equals(paramsBean.getParams_type())) {//自定义
                    // Custom rows show both name and value as EditTexts filled from the item.
                    helper.setGone(R.id.icon_delete,false)
                            .setGone(R.id.et_name,true)
                            .setGone(R.id.tv_name,false)
                            .setGone(R.id.et_value,true)
                            .setGone(R.id.tv_value,false)
                            .setText(R.id.et_name, item.param_name)
                            .setText(R.id.et_value, item.param_value)
                            .setGone(R.id.icon_delete,false);
                }

                // Watchers are added only after the text is set above, so binding a row does not
                // itself change the item. Read-only rows never get watchers.
                if(canEdit){
                    helper.getView(R.id.icon_delete).setOnClickListener(v -> {
                    });

                    TextWatcher valueWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Stored trimmed: typing " red " sets param_value to "red".
                            item.param_value = charSequence.toString().trim();
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    };
                    etValue.addTextChangedListener(valueWatcher);
                    // Kept on the view so the next bind of this view can remove it first.
                    etValue.setTag(R.id.et_value, valueWatcher);
                    TextWatcher nameWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            item.param_name = charSequence.toString().trim();
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    };
                    etName.addTextChangedListener(nameWatcher);
                    etName.setTag(R.id.et_name, nameWatcher);
                }
            }
        };

        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setEnabled(false);
    }

}
