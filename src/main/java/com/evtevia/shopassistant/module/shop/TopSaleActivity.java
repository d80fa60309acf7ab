/*
 * Shows a ranked list of either top goods by quantity sold or top members by amount paid, chosen
 * by the int extra that start passes. findViews reads that extra and sets the titles. loadData
 * requests the ranking for the current date filter and hands the response to one of two parsers,
 * and each parser turns the JSON object's entries into GoodsBean rows for onDataLoaded. The date
 * filter lives in dateType, dateIndex, startDate and endDate: selectDate opens the picker with
 * them, and onSelectDateOk replaces them, clears the list and reloads. The adapter draws a medal
 * for the first three rows and a number from the fourth on.
 */
package com.evtevia.shopassistant.module.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.event.SelectDateEvent;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.member.detail.MemberDetailActivity;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.imageview.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Top销售
 */

public class TopSaleActivity extends BaseListActivity {

    @BindView(R.id.top_sale_label)
    TextView tvCountLabel;
    @BindView(R.id.select_dates_label)
    TextView tvDateLabel;
    @BindView(R.id.top_title_label)
    TextView tvTitleLabel;

    /**
     * Intent extra key shared by start, which writes the sale type, and findViews, which reads it
     * back with 1 as the default.
     */
    private static final String KEY_SALE_TYPE = "type";
    /**
     * 销售类型 1:商品 其他:会员
     */
    private int saleType;
    /**
     * Passed to onDataLoaded on every load; nothing in this class sets it to false, so each result
     * replaces the whole list.
     */
    private boolean refresh = true;
    /**
     * Sent to getTopRank as the date filter; it starts as "1", and onSelectDateOk sets it to the
     * picked index as text, so after the first pick it matches dateIndex.
     */
    private String dateType = "1";
    /**
     * Custom range bounds, replaced only when the picked index is 4; for other picks they keep
     * their last values and are still sent with the request.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Current picker index, passed to DateSelectActivity so the picker opens on the active choice.
     */
    private int dateIndex = 1;


    /**
     * Both branches send the same request and differ only in the parser, because goods and member
     * rankings come back with different fields; a fresh list is built per call so rows from an
     * earlier load are not reused.
     */
    private void loadData() {
        showLoading();
        final List<GoodsBean> list = new ArrayList<>();
        if (saleType == 1) {
            ShopServiceApi.getTopRank(dateType, startDate, endDate, saleType)
                    .subscribe(s -> parseGoodsList(list, s), e -> onLoadFailed());
        } else {
            ShopServiceApi.getTopRank(dateType, startDate, endDate, saleType)
                    .subscribe(s -> parsePayList(list, s), e -> onLoadFailed());
        }
    }

    /**
     * Ends a load with an empty list, so the loading state started in loadData is cleared and the
     * screen shows no rows rather than stale ones.
     */
    private void onLoadFailed() {
        PromptManager.showSuccessToast("网络错误");
        onDataLoaded(new ArrayList<>(), refresh);
    }

    /**
     * Every key other than "error" is treated as one ranked goods entry holding goods_id, title,
     * thumb and pay_number_count; rows are added in the order object.keys() yields them, and that
     * order becomes the shown rank.
     */
    private void parseGoodsList(List<GoodsBean> list, String s) throws Exception {
        JSONObject object = new JSONObject(s);
        if (object.getInt("error") == 0) {
            String goodsKey;
            Iterator<String> iterator = object.keys();
            GoodsBean goods;
            while (iterator.hasNext()) {
                goodsKey = iterator.next();
                // The status flag sits beside the entries in the same object, so it must be
                // skipped before getJSONObject, which would fail on its int value.
                if ("error".equals(goodsKey)) {
                    continue;
                }
                JSONObject goodsJson = object.getJSONObject(goodsKey);
                goods = new GoodsBean();
                goods.id = goodsJson.getString("goods_id");
                goods.title = goodsJson.getString("title");
                goods.thumb = goodsJson.getString("thumb");
                goods.pay_number_count = goodsJson.getString("pay_number_count");
                list.add(goods);
            }
            onDataLoaded(list, refresh);
        } else {
            // A nonzero error is handled as a failed load: toast, loading stopped, list emptied.
            onLoadFailed();
        }
    }

    /**
     * Same key walk as parseGoodsList, but each entry is a member with id, pay_price, nickname and
     * avatar; pay_price arrives as a string and is parsed to a double and formatted before being
     * stored.
     */
    private void parsePayList(List<GoodsBean> list, String s) throws Exception {
        JSONObject object = new JSONObject(s);
        if (object.getInt("error") == 0) {
            String goodsKey;
            Iterator<String> iterator = object.keys();
            GoodsBean goods;
            while (iterator.hasNext()) {
                goodsKey = iterator.next();
                if ("error".equals(goodsKey)) {
                    continue;
                }
                JSONObject goodsJson = object.getJSONObject(goodsKey);
                goods = new GoodsBean();
                goods.id = goodsJson.getString("id");
                goods.pay_price = MyStringUtils.formatDouble(Double.parseDouble(goodsJson.getString("pay_price")));
                goods.nickname = goodsJson.getString("nickname");
                goods.avatar = goodsJson.getString("avatar");
                list.add(goods);
            }
            onDataLoaded(list, refresh);
        } else {
            onLoadFailed();
        }
    }

    /**
     * Opens the screen for one ranking; type 1 shows goods and any other value shows members.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TopSaleActivity.class);
        intent.putExtra(KEY_SALE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        loadData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Must be set before any load, because loadData, the parsers, the click handler and
        // convert all branch on saleType; a missing extra falls back to the goods ranking.
        saleType = getIntent().getIntExtra(KEY_SALE_TYPE, 1);
        if (saleType == 1) {
            titleView.setText("TOP商品");
            tvTitleLabel.setText("商品");
            tvCountLabel.setText("销售量(件)");
        } else {
            titleView.setText("TOP会员");
            tvTitleLabel.setText("会员");
            tvCountLabel.setText("付款金额(元)");
        }
    }

    @Subscribe
    public void onSelectDateOk(SelectDateEvent event) {
        // The picked index doubles as the request's date type, e.g. index 2 sends "2".
        dateType = String.valueOf(event.index);
        tvDateLabel.setText(event.title);
        dateIndex = event.index;
        // Only index 4 carries a custom range in event.query, with the first element as start and
        // the second as end.
        if (dateIndex == 4) {
            startDate = event.query[0];
            endDate = event.query[1];
        }
        // Old rows are cleared before the request so the previous period's ranking is not shown
        // while the new one loads.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @OnClick(R.id.select_dates)
    void selectDate() {
        // The current range is passed even when no custom range has been picked, in which case
        // both entries are still the initial empty strings.
        String[] selectDates = new String[]{startDate, endDate};
        DateSelectActivity.start(mActivity, 2, dateIndex, selectDates);
    }

    @Override
    protected void initAdapter() {
        // The ranking is one complete list, so pull-to-refresh is turned off here and hasLoadMore
        // returns false.
        disableRefresh();
        addDefaultDivider();
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_top) {

            // Goods rows open the goods editor unless their id is "-12" or "-33", which are
            // ignored on tap; member rows always open the member detail screen.
            private void onItemClick(GoodsBean goods, View view) {
                if (saleType == 1) {
                    if ("-12".equals(goods.id) || "-33".equals(goods.id)) {
                        return;
                    }
                    GoodsEditActivity.startWithId(mContext, goods.id);
                } else {
                    MemberDetailActivity.start(mContext, goods.id);
                }
            }


            @Override
            protected void convert(BaseViewHolder helper, final GoodsBean item) {
                helper.itemView.setOnClickListener(v -> onItemClick(item, v));
                // Stays 0 unless the position is 0, 1 or 2; e.g. a position of -1 from
                // getAdapterPosition leaves it 0, so no medal image is set.
                int resId = 0;
                ImageView levelImage = helper.getView(R.id.level_image);
                TextView levelText = helper.getView(R.id.level_text);
                int positon = helper.getAdapterPosition();
                // From the fourth row on, the rank is drawn as text, position plus one, e.g.
                // position 3 shows "4"; both views are toggled on every bind because rows are
                // recycled.
                if (positon >= 3) {
                    levelText.setText(String.valueOf(positon + 1));
                    levelText.setVisibility(View.VISIBLE);
                    levelImage.setVisibility(View.GONE);
                } else {
                    levelText.setVisibility(View.GONE);
                    levelImage.setVisibility(View.VISIBLE);
                    if (positon == 0) {
                        resId = R.mipmap.top_first;
                    } else if (positon == 1) {
                        resId = R.mipmap.top_second;
                    } else if (positon == 2) {
                        resId = R.mipmap.top_third;
                    }
                    if (resId != 0) {
                        levelImage.setImageResource(resId);
                    }
                }

                String img;
                String title;
                String sale;
                if (saleType == 1) {
                    // Goods thumbs are joined to the API host, while member avatars are used as
                    // stored.
                    img = Config.ApiConfig.apiHost + item.thumb;
                    title = item.title;
                    sale = item.pay_number_count;
                } else {
                    img = item.avatar;
                    title = item.nickname;
                    // pay_price was already formatted in parsePayList; here it is parsed and
                    // formatted again for display.
                    sale = MyStringUtils.formatDouble(new Double(item.pay_price));
                }
                RoundImageView thumb = helper.getView(R.id.top_thumb);
                ImageLoader.getInstance()
                        .createOptions(img)
                        .loadImage(thumb);

                helper.setText(R.id.top_title, title)
                        .setText(R.id.top_sale, sale);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top;
    }

    @Override
    protected String getTitleText() {
        // Empty because findViews sets the title text itself from the sale type.
        return "";
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }
}
