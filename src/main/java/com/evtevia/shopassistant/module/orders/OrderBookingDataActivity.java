/*
 * Shows booking information as a list of groups, each a nested list of title/value rows. findViews
 * parses the dataForm extra twice: the outer JSON array holds strings, and each string is itself a
 * JSON array of objects with "title" and "value". Both fields pass through decodeUnicode before
 * display. The position extra limits the list to one group, and pull-to-refresh is turned off
 * because the data comes only from the intent.
 */
package com.evtevia.shopassistant.module.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingInfoBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingInfoListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单-预约信息
 */
public class OrderBookingDataActivity extends BaseActivity {
    /**
     * Passes -1 as position, which findViews reads as "show every group".
     */
    public static void start(Activity activity, String dataForm) {
        Intent intent = new Intent(activity, OrderBookingDataActivity.class);
        intent.putExtra("dataForm",dataForm);
        intent.putExtra("position",-1);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Shows only the group at this index of the outer array; an index outside the array leaves the
     * list empty.
     */
    public static void startWithPosition(Activity activity, String dataForm,int position) {
        Intent intent = new Intent(activity, OrderBookingDataActivity.class);
        intent.putExtra("dataForm",dataForm);
        intent.putExtra("position",position);
        activity.startActivityForResult(intent, 1001);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<WriteoffBookingInfoListBean, BaseViewHolder> adapter;

    private String dataForm = "";
    private int position = -1;
    @Override
    protected void findViews() {
        dataForm = getIntent().getStringExtra("dataForm");
        position = getIntent().getIntExtra("position",-1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        //双层循环解析数据
        JsonParser jsonParser = new JsonParser();
        JsonArray jsonArray = jsonParser.parse(dataForm).getAsJsonArray();


        List<WriteoffBookingInfoListBean> bookingInfoListBeans = new ArrayList<>();

        for (int i = 0;i<jsonArray.size(); i++) {
            // Skipping here rather than indexing directly keeps the loop's bounds check, so a bad
            // position gives no groups instead of an exception.
            if (position!=-1){
                if (position!=i) continue;
            }

            List<WriteoffBookingInfoBean> writeOffBookingInfoBeans = new ArrayList<>();
            // getAsString gives the string element's content with its escapes undone, so
            // "[{\"title\":\"a\"}]" becomes [{"title":"a"}].
            String json = jsonArray.get(i).getAsString();
            JsonParser jsonParser1 = new JsonParser();
            JsonArray jsonArray1 = jsonParser1.parse(json).getAsJsonArray();

            for (int j = 0; j<jsonArray1.size(); j++){
                WriteoffBookingInfoBean writeoffBookingInfoBean = new WriteoffBookingInfoBean();
                // Every inner object must have both "title" and "value"; if either is missing, get
                // returns null and getAsString throws.
                writeoffBookingInfoBean.title = decodeUnicode(jsonArray1.get(j).getAsJsonObject().get("title").getAsString());
                writeoffBookingInfoBean.value = decodeUnicode(jsonArray1.get(j).getAsJsonObject().get("value").getAsString());
                writeOffBookingInfoBeans.add(writeoffBookingInfoBean);
            }

            WriteoffBookingInfoListBean bookingInfoListBean = new WriteoffBookingInfoListBean();
            bookingInfoListBean.list = writeOffBookingInfoBeans;
            bookingInfoListBeans.add(bookingInfoListBean);
        }

        // Each outer row gets a fresh inner adapter over its own list, so rebinding a recycled row
        // replaces the previous group's rows.
        adapter = new BaseQuickAdapter<WriteoffBookingInfoListBean, BaseViewHolder>(R.layout.item_booking_info_group, bookingInfoListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, WriteoffBookingInfoListBean item) {
                RecyclerView recyclerViewInner = helper.getView(R.id.recycler_list_inner);
                recyclerViewInner.setAdapter(new BaseQuickAdapter<WriteoffBookingInfoBean, BaseViewHolder>(R.layout.item_booking_info, item.list) {
                    @Override
                    protected void convert(BaseViewHolder helper, final WriteoffBookingInfoBean bean) {
                        helper.setText(R.id.tv_title, bean.title)
                                .setText(R.id.tv_value,bean.value);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The layout's refresh gesture is disabled because there is nothing to reload.
        refreshLayout.setEnabled(false);
    }

    public String decodeUnicode(String code) {
        // The regex matches a literal backslash followed by u, so text without that sequence
        // yields one piece and comes back as is.
        String[] strings = code.split("\\\\u");
        String coding = strings[0];
        try {
            for (int i = 1; i < strings.length; i++) {
                String string = strings[i];
                coding += ((char) Integer.parseInt(string.substring(0, 4), 16));
                if (string.length() > 4) {
                    coding += string.substring(4, string.length());
                }
            }
        } catch (NumberFormatException e) {
            return code;
        }
        return coding;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "预约信息";
    }

    @Override
    protected void initData() throws NullPointerException {

    }
}
