/*
 * Hosts an order list fragment with a search bar over it. It is opened for a member's orders, for
 * face-pay collection records, or for a given status and url path. getTitleText reads the launch
 * extras and picks the title, and initData uses those fields to create OrderTabFragment. Keyboard
 * visibility and an active-search flag together decide whether the cancel button and the search
 * background view show. The keyboard's search action runs the fragment's search, and cancel clears
 * it.
 */
package com.evtevia.shopassistant.module.orders.list;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;

public class OrderCommonListActivity extends BaseActivity {
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;

    private String memberId;
    private String urlPath;
    private String status;
    private String title;
    private String facepayCodeId;

    /**
     * keyboardVisible follows the soft keyboard height. searching stays true from a submitted
     * search until cancel.
     */
    private boolean keyboardVisible = false;
    private boolean searching = false;

    private OrderTabFragment orderFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_orders;
    }

    /**
     * Only member_id is set; status, url_path and title stay null, and initData replaces the path
     * with "all".
     */
    public static void startForMember(Context context, String memberId) {
        Intent intent = new Intent(context, OrderCommonListActivity.class);
        intent.putExtra("member_id", memberId);
        context.startActivity(intent);
    }

    /**
     * url_path is fixed to "finish". A non-empty facepay code id also selects the
     * collection-records title.
     */
    public static void startForFacepay(Context context, String facepay_code_id, String status) {
        Intent intent = new Intent(context, OrderCommonListActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("url_path", "finish");
        intent.putExtra("facepay_code_id", facepay_code_id);
        context.startActivity(intent);
    }

    public static void start(Context context, String status, String url_path, String title) {
        Intent intent = new Intent(context, OrderCommonListActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("url_path", url_path);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void onSoftInputChanged(int height) {
        // Any positive height counts as the keyboard being shown.
        keyboardVisible = height > 0;
        updateSearchViews();
    }

    private void updateSearchViews() {
        // While a search is active, cancel stays visible after the keyboard closes, so the search
        // can still be cleared.
        if (keyboardVisible || searching) {
            tvSearchCancel.setVisibility(View.VISIBLE);
        } else {
            tvSearchCancel.setVisibility(View.GONE);
        }
        llSearchBg.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searching = true;
            //搜索
            doSearch();
        }
        // Returns true for every action, so the editor action is consumed even when it is not
        // search.
        return true;
    }

    private void doSearch() {
        keyboardVisible = false;
        KeyboardUtils.hideSoftInput(mActivity);
        String keywords = etKeywords.getText().toString();
        orderFragment.search(keywords);
    }

    @OnClick(R.id.search_cancle)
    void cancelSearch() {
        keyboardVisible = false;
        KeyboardUtils.hideSoftInput(mActivity);
        etKeywords.setText("");
        etKeywords.clearFocus();
        tvSearchCancel.setVisibility(View.GONE);
        // resetSearch runs only after a submitted search. Cancelling a typed but unsent query just
        // clears the field.
        if (searching) {
            searching = false;
            orderFragment.resetSearch();
        }
    }

    @OnClick(R.id.searchbg)
    void handleSearchBg() {
        // Only hides the keyboard; the views update through onSoftInputChanged once the height
        // changes.
        keyboardVisible = false;
        KeyboardUtils.hideSoftInput(mActivity);
    }

    @Override
    protected String getTitleText() {
        // The extras are loaded here, and initData relies on these fields.
        if (getIntent() != null) {
            memberId = getIntent().getStringExtra("member_id");
            urlPath = getIntent().getStringExtra("url_path");
            status = getIntent().getStringExtra("status");
            title = getIntent().getStringExtra("title");
            facepayCodeId = getIntent().getStringExtra("facepay_code_id");
        }

        // Title priority: face-pay records first, then member orders, then the title passed to
        // start.
        if (facepayCodeId != null && facepayCodeId.length() > 0) {
            return "收款记录";
        }

        return memberId == null ? title : "会员订单";
    }

    @Override
    protected void initData() throws NullPointerException {
        // With a member id the path becomes "all"; otherwise the launch url_path is used.
        orderFragment = OrderTabFragment.newInstanceWithFacepay(
                memberId == null ? urlPath : "all",
                status,
                memberId,
                false,
                facepayCodeId);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, orderFragment)
                .commit();
    }

    @Override
    protected void findViews() {
        etKeywords.setHint("请输入订单号");
        // This listener is removed again in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> onSoftInputChanged(height));
        etKeywords.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }
}
