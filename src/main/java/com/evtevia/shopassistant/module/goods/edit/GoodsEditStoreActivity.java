/*
 * Lets a user edit a goods item's store-pickup price and stock and which of three dispatch modes
 * it uses. findViews reads the goods id from the intent, shows loading and fetches the goods
 * record. If that response has error 0, showGoods fills the screen. Goods with no options show
 * their price and stock fields directly. Otherwise a second request loads the options, and
 * showOptions lists them in a RecyclerView. handleSave reads goodsData, the three switches and
 * either the single fields or each option row into a form map and sends it, closing the screen
 * when the response has error 0.
 */
package com.evtevia.shopassistant.module.goods.edit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.customerview.form.FormLayout;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.goods.GoodsStoreBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionListBean;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 商品编辑-门店自提
 */
public class GoodsEditStoreActivity extends BaseActivity {

    /**
     * The "0" fields show the goods' price and stock; the "1" fields show self_price and
     * self_stock, and only the "1" fields are read back in handleSave.
     */
    @BindView(R.id.goodsedit_price0)
    FormLayout flPrice0;
    @BindView(R.id.goodsedit_price1)
    FormLayout flPrice1;
    @BindView(R.id.goodsedit_stock0)
    FormLayout flStock0;
    @BindView(R.id.goodsedit_stock1)
    FormLayout flStock1;
    /**
     * llNoOptions is shown when has_option is 0; llOptions is shown only after the option list
     * loads with error 0.
     */
    @BindView(R.id.ll_no_options)
    LinearLayoutCompat llNoOptions;
    @BindView(R.id.ll_options)
    LinearLayoutCompat llOptions;
    /**
     * For each switch, its checked state comes from the goods' dispatch_mode and its enabled state
     * from the store's dispatch_mode.
     */
    @BindView(R.id.goodsedit_dispatch_mode_express)
    FormLayout flDispatchModelExpress;
    @BindView(R.id.goodsedit_dispatch_mode_store)
    FormLayout flDispatchModelStore;
    @BindView(R.id.goodsedit_dispatch_mode_selffetch)
    FormLayout flDispatchModelSelffetch;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Found by id in findViews rather than bound, so it is usable before showOptions sets its
     * adapter.
     */
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<GoodsStoreOptionBean, BaseViewHolder> optionAdapter;
    /**
     * Replaced with new lists rather than mutated; showOptions passes the current list to the
     * adapter.
     */
    private List<GoodsStoreOptionBean> options = new ArrayList<>();
    /**
     * Read from the "goodsId" extra set by start; used for both fetches and sent as goods_id on
     * save.
     */
    private String         goodsId;
    /**
     * Null until the goods response with error 0 reaches showGoods; handleSave dereferences it.
     */
    private GoodsStoreBean.DataBean goodsData;

    private void showGoods(GoodsStoreBean bean) {
        goodsData = bean.data;
        options = new ArrayList<>();

        // For goods_type "8" or "9" the save button is relabelled and greyed but not hidden;
        // handleSave returns early for the same two values, so a tap sends nothing.
        if("8".equals(bean.data.goods_type)||"9".equals(bean.data.goods_type)){
            //该类型商品不允许在APP编辑
            tvSave.setText("该商品暂不支持在APP编辑");
            tvSave.setBackground(getResources().getDrawable(R.drawable.selector_disabled_gray_max));
        }

        // has_option 0 fills the fields from goodsData at once; any other value needs the separate
        // options request before rows can show.
        if (goodsData.has_option == 0) {
            //没有规格
            PromptManager.dismissLoading();
            flPrice0.setDescText(goodsData.price);
            flPrice1.setDescText(goodsData.self_price);
            flStock0.setDescText(goodsData.stock);
            // self_stock is passed through String.valueOf, while the other three values are set as
            // they are.
            flStock1.setDescText(String.valueOf(goodsData.self_stock));
            llNoOptions.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            //有多个规格
            GoodsServiceApi.getStoreGoodsOptions(goodsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<GoodsStoreOptionListBean>() {
                        @Override
                        public void onSuccess(GoodsStoreOptionListBean bean) {
                            PromptManager.dismissLoading();
                            // If error is not 0, showOptions is not called, so neither the option
                            // list nor the save button is made visible here.
                            if (bean.error == 0) {
                                llOptions.setVisibility(View.VISIBLE);
                                options = bean.data;
                                showOptions();
                            }
                        }
                    });
        }

        //配送方式(1:启用 0:关闭)
        flDispatchModelExpress.setSwitchSelected("1".equals(goodsData.dispatch_mode.express));
        flDispatchModelSelffetch.setSwitchSelected("1".equals(goodsData.dispatch_mode.selffetch));
        flDispatchModelStore.setSwitchSelected("1".equals(goodsData.dispatch_mode.store));
        // The switches are set right away, even while the options request is pending. Example:
        // goods express "1" and store express "0" gives a switch that is on but disabled, and it
        // still counts as selected on save.
        flDispatchModelExpress.setEnabled("1".equals(bean.store.dispatch_mode.express));
        flDispatchModelSelffetch.setEnabled("1".equals(bean.store.dispatch_mode.selffetch));
        flDispatchModelStore.setEnabled("1".equals(bean.store.dispatch_mode.store));
    }

    /**
     * Builds a new adapter on each call; convert copies title, price, stock, self_price and
     * self_stock of each option into the row's five form fields.
     */
    private void showOptions() {
        optionAdapter = new BaseQuickAdapter<GoodsStoreOptionBean, BaseViewHolder>(R.layout.item_goods_store_option) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsStoreOptionBean bean) {
                ((FormLayout) helper.getView(R.id.goodsedit_name)).setDescText(bean.title);
                ((FormLayout) helper.getView(R.id.goodsedit_price0)).setDescText(bean.price);
                ((FormLayout) helper.getView(R.id.goodsedit_stock0)).setDescText(bean.stock);
                ((FormLayout) helper.getView(R.id.goodsedit_price1)).setDescText(bean.self_price);
                ((FormLayout) helper.getView(R.id.goodsedit_stock1)).setDescText(bean.self_stock);
            }
        };
        optionAdapter.setEnableLoadMore(false);
        // Row order follows the options list; handleSave maps adapter position i to options[i]
        // keys.
        optionAdapter.setNewData(options);
        optionAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(optionAdapter);
        // In the options case the save button becomes visible only here, after the rows exist.
        tvSave.setVisibility(View.VISIBLE);
    }

    /**
     * goodsId: 商品ID
     */
    public static void start(Context context, String goodsId) {
        // Passes the id as the "goodsId" extra that findViews reads back.
        Intent intent = new Intent(context, GoodsEditStoreActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() throws NullPointerException {}

    /**
     * Validates the switches, builds the request map from the form fields and sends it.
     */
    @OnClick(R.id.tv_save)
    void handleSave() {
        if("8".equals(goodsData.goods_type)||"9".equals(goodsData.goods_type))return;
        // At least one dispatch switch must be on; with all three off, a message is shown and no
        // request is made.
        if (!flDispatchModelExpress.getSwitchSelected() && !flDispatchModelStore.getSwitchSelected() && !flDispatchModelSelffetch.getSwitchSelected()) {
            PromptManager.showMessage("请至少保存一个配送方式");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        // has_option is sent back unchanged. Each switch is sent as "1" when on and "0" when off,
        // under bracketed keys such as dispatch_mode[express].
        map.put("has_option", String.valueOf(goodsData.has_option));
        map.put("dispatch_mode[express]", flDispatchModelExpress.getSwitchSelected() ? "1" : "0");
        map.put("dispatch_mode[store]", flDispatchModelStore.getSwitchSelected() ? "1" : "0");
        map.put("dispatch_mode[selffetch]", flDispatchModelSelffetch.getSwitchSelected() ? "1" : "0");

        // Single-spec goods send only the edited self_price and self_stock text; price0 and stock0
        // are not sent.
        if (goodsData.has_option == 0) {
            map.put("self_price", flPrice1.getDescText());
            map.put("self_stock", flStock1.getDescText());
        } else {
            // Each adapter position i adds three keys. For i = 1: options[1][option_id] from the
            // bean's id, and options[1][self_price] and options[1][self_stock] from that row's
            // on-screen form fields.
            int count = optionAdapter.getData().size();
            for (int i = 0; i < count; i++) {
                GoodsStoreOptionBean mainBean = optionAdapter.getItem(i);
                map.put(String.format(Locale.CHINA, "options[%d][option_id]", i), mainBean.id);
                FormLayout                              flPriceItem = (FormLayout) optionAdapter.getViewByPosition(recyclerView, i, R.id.goodsedit_price1);
                FormLayout                              flStockItem = (FormLayout) optionAdapter.getViewByPosition(recyclerView, i, R.id.goodsedit_stock1);
                map.put(String.format(Locale.CHINA, "options[%d][self_price]", i), flPriceItem.getDescText());
                map.put(String.format(Locale.CHINA, "options[%d][self_stock]", i), flStockItem.getDescText());
            }
        }

        // On error 0 a success message is shown and the screen closes; otherwise an error message
        // is shown and the user stays on the form.
        GoodsServiceApi.editStoreGoods(map).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                PromptManager.dismissLoading();
                if (bean.error == 0) {
                    PromptManager.showSuccess("保存成功");
                    finish();
                } else {
                    PromptManager.dismissLoading();
                    PromptManager.showError("保存失败");
                }
            }
        });
    }

    //---------------继承BaseActivity----------------------

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.recycler_list);
        goodsId = getIntent().getStringExtra("goodsId");

        // The loading prompt opened here is dismissed in showGoods' no-option branch or in the
        // options success callback.
        PromptManager.showLoading(mActivity);
        GoodsServiceApi.getStoreGoods(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<GoodsStoreBean>() {
                    @Override
                    public void onSuccess(GoodsStoreBean bean) {
                        // showGoods runs only for error 0.
                        if (bean.error == 0) {
                            showGoods(bean);
                        }
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return "商品编辑";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsedit_store;
    }
}
