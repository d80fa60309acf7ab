/*
 * Shows a single block of text, handed over in the "content" extra, under the title shown by
 * getTitleText; the caller starts it through start with request code 1001.
 */
package com.evtevia.shopassistant.module.orders;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;

/**
 * 订单-自动发货-发货内容
 */
public class OrderAutoDeliveryContentActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * The extra key "content" must match the one read in findViews.
     */
    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, OrderAutoDeliveryContentActivity.class);
        intent.putExtra("content",content);
        activity.startActivityForResult(intent, 1001);
    }

    private String content = "";
    @Override
    protected void findViews() {
        // getStringExtra gives null when the extra is absent, which then replaces the "" default.
        content = getIntent().getStringExtra("content");
        tvContent.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_auto_delivery_content;
    }

    @Override
    protected String getTitleText() {
        return "发货内容";
    }

    @Override
    protected void initData() throws NullPointerException {

    }
}
