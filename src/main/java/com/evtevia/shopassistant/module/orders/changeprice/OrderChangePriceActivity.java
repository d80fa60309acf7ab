/*
 * Lets the user edit each goods line's price and the order's delivery fee, shows the resulting
 * payable total as they type, and submits the changes for one order. findViews reads the order id
 * and list position from the Intent and watches the fee field. initData loads the goods and fee,
 * then fills the adapter and the fee hint. The fee watcher and each row's price watcher both go
 * through updatePrice, which trims bad decimal input, writes a row's price into its bean, and
 * re-sums every bean price plus dispatchPrice into tvPayPrice. Confirm sends the fee, the
 * displayed total and each item's change from its original price, posts an event and finishes.
 */
package com.evtevia.shopassistant.module.orders.changeprice;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.order.OrderChangePriceListBean;
import com.evtevia.shopassistant.event.OrderListItemChangeEvent;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.ClearWatcherEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderChangePriceActivity extends BaseActivity {
    @BindView(R.id.recycler_list)
    RecyclerView rvGoods;
    @BindView(R.id.et_dispatch_price)
    ClearWatcherEditText etDispatchPrice;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;

    private String orderId;
    /**
     * Position of the order in the caller's list, -1 when the extra is absent; it is only passed
     * back in the change event.
     */
    private int itemPos;
    /**
     * Current fee as text: starts as the loaded value, then follows the fee field, falling back to
     * its hint when the field is emptied.
     */
    private String dispatchPrice;
    /**
     * Null until the order loads; updatePrice and handleChangePrice return early while it is null.
     */
    private BaseQuickAdapter<OrderChangePriceListBean.OrderGoodsBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_changeprice_list;
    }

    @Override
    protected String getTitleText() {
        return "订单改价";
    }

    @Override
    protected void initData() throws NullPointerException {
        // The request runs on the io scheduler and the callback on the main thread, so the view
        // updates in onSuccess happen on the UI thread.
        OrderServiceApi.getChangePrice(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<OrderChangePriceListBean>() {
                    @Override
                    public void onSuccess(OrderChangePriceListBean bean) {
                        dispatchPrice = bean.order.dispatch_price;
                        setupGoodsAdapter(bean.order_goods);
                        // The fee goes into the hint, not the text, so an empty fee field means
                        // the loaded fee.
                        etDispatchPrice.setHint(dispatchPrice);
                        tvPayPrice.setText("¥" + bean.order.pay_price);
                    }
                });
    }

    @Override
    protected void findViews() {
        // Missing extras leave orderId null and itemPos at -1.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            itemPos = getIntent().getIntExtra("order_item_pos", -1);
        }
        etDispatchPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String priceStr = s.toString();
                boolean isEmpty = MyStringUtils.isEmpty(priceStr);
                if (isEmpty) {
                    // Clearing the field restores the loaded fee, because the hint holds it, so
                    // the total goes back to using that fee.
                    dispatchPrice = etDispatchPrice.getHint().toString();
                } else {
                    dispatchPrice = s.toString();
                }

                // A null goods item marks this as the fee field, so updatePrice writes no bean
                // price.
                updatePrice(dispatchPrice, etDispatchPrice, this, null, isEmpty);
            }
        });
    }

    /**
     * Checks the just-edited price text and recomputes the total. Around each setText the watcher
     * is detached, so the programmatic change does not re-enter this method. It is then reattached
     * and the cursor moved to the end. The first two cases return without touching the total.
     */
    private void updatePrice(String newPriceStr, ClearWatcherEditText priceEditText, TextWatcher priceWatcher, OrderChangePriceListBean.OrderGoodsBean orderGoodItem, boolean isEmpty) {
        // A lone "." is cleared. The cleared field fires no watcher, so the total is not
        // recomputed for this keystroke.
        if (newPriceStr.length() == 1 && ".".equals(newPriceStr)) {
            priceEditText.removeAllTextChangedListeners();
            priceEditText.setText("");
            priceEditText.addTextChangedListener(priceWatcher);
        } else if (!isEmpty
                && newPriceStr.contains(".")
                && newPriceStr.indexOf(".", priceEditText.getText().toString().indexOf(".") + 1) > 0
                ) {
            // A second "." is rejected. For example, "1.2." has its first point at 1, and the
            // search from index 2 finds index 3, so the last character is cut and the field
            // becomes "1.2".
            priceEditText.removeAllTextChangedListeners();
            priceEditText.setText(newPriceStr.substring(0, priceEditText.getText().toString().length() - 1));
            priceEditText.addTextChangedListener(priceWatcher);
            priceEditText.setSelection(priceEditText.getText().toString().length());
        } else {
            if (newPriceStr.contains(".")) {
                String[] strs = newPriceStr.split("\\.");
                // More than two decimals: "3.456" splits to "3" and "456", so the field becomes
                // "3.45". newPriceStr then follows the field, so the trimmed value is the one
                // stored and summed.
                if (strs.length > 1 && strs[1].length() > 2) {
                    priceEditText.removeAllTextChangedListeners();
                    priceEditText.setText(newPriceStr.substring(0, priceEditText.getText().toString().length() - 1));
                    priceEditText.addTextChangedListener(priceWatcher);
                    priceEditText.setSelection(priceEditText.getText().toString().length());
                    newPriceStr = priceEditText.getText().toString();
                }
            }

            // Only row watchers pass a bean. Writing the price into it is what lets the sum below
            // and handleChangePrice see the edit.
            if (orderGoodItem != null) {
                orderGoodItem.price = newPriceStr;
            }

            // Total is every item price plus the fee. For example, items 10.00 and 5.50 with a fee
            // of 2 give 17.5 before formatting. Float.valueOf throws on a non-numeric price.
            // A fee typed before the goods arrive has no adapter to total yet.
            if (adapter == null) {
                return;
            }
            List<OrderChangePriceListBean.OrderGoodsBean> data = adapter.getData();
            float totalGoodPrice = 0.0f;
            for (OrderChangePriceListBean.OrderGoodsBean consumerEntity : data) {
                totalGoodPrice += Float.valueOf(consumerEntity.price);
            }

            float newTotalPrice = totalGoodPrice + Float.valueOf(dispatchPrice);
            tvPayPrice.setText("¥" + MyStringUtils.formatFloat(newTotalPrice));
        }
    }

    /**
     * Builds the row adapter over the loaded goods. Each bind shows title, unit price, quantity
     * and original amount, with a fixed unit word when the unit is empty and 0.00 when the
     * original amount is empty.
     */
    private void setupGoodsAdapter(List<OrderChangePriceListBean.OrderGoodsBean> orderGoods) {
        adapter = new BaseQuickAdapter<OrderChangePriceListBean.OrderGoodsBean, BaseViewHolder>(R.layout.item_order_changeprice, orderGoods) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, OrderChangePriceListBean.OrderGoodsBean bean) {
                String unit;
                if (TextUtils.isEmpty(bean.unit)) {
                    unit = "件";
                } else {
                    unit = bean.unit;
                }

                baseViewHolder
                        .setText(R.id.tv_goods_title, bean.title)
                        .setText(R.id.tv_goods_price_unit, String.format("¥%1$s/%2$s", bean.price_unit, unit))
                        .setText(R.id.tv_goods_num, bean.total + unit)
                        .setText(R.id.tv_allprice, "¥" + (TextUtils.isEmpty(bean.price_original) ? "0.00" : bean.price_original));

                ImageLoader.getInstance()
                        .createOptions(bean.thumb)
                        .with(mContext)
                        .loadImage(baseViewHolder.getView(R.id.iv_goods));

                ClearWatcherEditText priceEditText = baseViewHolder.getView(R.id.et_goods_price);
                // Rows are recycled, so listeners are cleared before setText. Otherwise filling
                // the field would call updatePrice for the previously bound bean, and watchers
                // would stack up.
                priceEditText.removeAllTextChangedListeners();
                priceEditText.setText(bean.price);
                // The hint holds the bean price at bind time; an emptied row falls back to it.
                priceEditText.setHint(bean.price);
                priceEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String priceStr = s.toString();
                        boolean isEmpty = MyStringUtils.isEmpty(priceStr);
                        if (isEmpty) {
                            priceStr = priceEditText.getHint().toString();
                        }
                        // The captured bean is the one bound in this call, so the edit lands on
                        // this row's data.
                        updatePrice(priceStr, priceEditText, this, bean, isEmpty);
                    }
                });
            }
        };

        rvGoods.setAdapter(adapter);
    }

    /**
     * The extra keys must match those read in findViews.
     */
    public static void start(Context context, String orderId, int position) {
        Intent intent = new Intent(context, OrderChangePriceActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_item_pos", position);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_confirm)
    void handleChangePrice(View view) {
        if (adapter == null) {
            return;
        }
        // The total is taken from the displayed text with the currency sign removed. It is
        // whatever updatePrice last showed, or the loaded pay price.
        final String totalPrice = tvPayPrice.getText().toString().replace("¥", "");

        List<OrderChangePriceListBean.OrderGoodsBean> goodsEntities = adapter.getData();
        //提交参数
        Map<String, String> changePriceMap = new HashMap<>();
        changePriceMap.put("id", orderId);
        changePriceMap.put("dispatch_price", dispatchPrice);
        changePriceMap.put("total_price", totalPrice);
        // Items go out as indexed form keys, change_items[i][id] and
        // change_items[i][price_change], in adapter order.
        for (int i = 0; i < goodsEntities.size(); i++) {
            changePriceMap.put("change_items[" + i + "][id]", goodsEntities.get(i).id);
            float newPrice = MyStringUtils.parseFloatOrZero(goodsEntities.get(i).price);//新价格
            // Both prices pass through parseFloatOrZero and String.valueOf into BigDecimal before
            // subtracting. For example, new 8.5 and original 10.0 give "-1.5".
            BigDecimal priceChanged = new BigDecimal(String.valueOf(newPrice)).subtract(new BigDecimal(String.valueOf(MyStringUtils.parseFloatOrZero(goodsEntities.get(i).price_original))));//与旧价格差价
            changePriceMap.put("change_items[" + i + "][price_change]", priceChanged.toPlainString());
        }

        PromptManager.showLoadingDialog(mActivity);
        OrderServiceApi.changePrice(changePriceMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.showInfoToast("改价成功");
                        //通知刷新itemPos里面数据
                        OrderListItemChangeEvent event = new OrderListItemChangeEvent(orderId, itemPos, totalPrice, dispatchPrice);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
    }
}
