/*
 * Lets the user pick quantities of coupons for one member and send them in one request. The main
 * adapter holds the coupon beans. Every control that changes a quantity (the row steppers, the
 * number dialog and the selected-coupons popup) writes straight into the count field of those same
 * beans, then calls refreshSelectedTotal to recount the footer. A search box reloads the list with
 * a keyword, and a soft-keyboard listener decides which search controls are visible. On a
 * successful send it posts MemberCouponRefreshEvent and closes the screen.
 */
package com.evtevia.shopassistant.module.member.detail.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.event.MemberCouponRefreshEvent;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Paging is off (see hasLoadMore), so each load asks for currentPage and hands the result to
 * onDataLoaded as a refresh.
 */
public class AddCouponActivity extends BaseListActivity<CouponCanAddListBean.ListBean> {

    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.fl_dialog_bg)
    FrameLayout flPopBg;
    @BindView(R.id.tv_coupon_num)
    TextView tvCouponNum;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * True while the soft keyboard is open. It is set from the keyboard-height listener in
     * findViews and cleared by cancelSearch or a tap on the overlay.
     */
    private boolean searchEtHasFocus = false;
    /**
     * True after an IME search action until cancelSearch. It picks the empty-state image and text,
     * and it keeps the cancel button visible after the keyboard closes.
     */
    private boolean isSearch = false;
    /**
     * Member id taken from the launch Intent. It is sent with every list request and as
     * member_id[0] when coupons are sent.
     */
    private String member_id;
    /**
     * Adapter of the selected-coupons popup, rebuilt each time handleNum opens it. Its rows hold
     * the same bean objects as adapter.
     */
    private BaseQuickAdapter<CouponCanAddListBean.ListBean, BaseViewHolder> selectAdapter;
    /**
     * Read once when the activity object is built. When true, the per-coupon merchant tag and name
     * are hidden.
     */
    private boolean isMerch = SpManager.isMerch();

    /**
     * Launches the screen for the given member, under the extra key that findViews reads back.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, AddCouponActivity.class);
        intent.putExtra("member_id", uid);
        context.startActivity(intent);
    }

    /**
     * Clears and unfocuses the keyword box and resets to page 1. It reloads only if a search had
     * been run; otherwise the list already shows unfiltered data.
     */
    @OnClick(R.id.search_cancle)
    void cancelSearch() {
        currentPage = 1;
        etKeywords.setText("");
        etKeywords.clearFocus();
        searchEtHasFocus = false;
        KeyboardUtils.hideSoftInput(this);
        if (isSearch) {
            isSearch = false;
            tvSearchCancel.setVisibility(View.GONE);
            loadData();
        }
    }

    /**
     * 添加优惠券
     */
    @OnClick(R.id.tv_add)
    void handleAddCoupon(View v) {
        // Builds indexed form fields only for coupons with a positive count, numbering them
        // without gaps. For example, counts 2, 0, 3 give coupon_id[0] and coupon_count[0]=2, then
        // coupon_id[1] and coupon_count[1]=3.
        Map<String, String> map = new HashMap<>();
        int index = 0;
        List<CouponCanAddListBean.ListBean> listBeans = adapter.getData();
        for (int i = 0; i < listBeans.size(); i++) {
            CouponCanAddListBean.ListBean listBean = listBeans.get(i);
            if (listBean.count > 0) {
                map.put("coupon_id[" + index + "]", listBean.id);
                map.put("coupon_count[" + index + "]", String.valueOf(listBean.count));
                index++;
            }
        }
        // Checked before member_id is added, so an empty map means no coupon has a positive count.
        if (map.size() == 0) {
            PromptManager.showErrorToast("您还没有选择优惠券");
            return;
        }
        // The member goes in as a one-element indexed field, member_id[0].
        map.put("member_id[" + 0 + "]", member_id);
        PromptManager.showLoadingDialog(mActivity);
        MemberServiceApi.sendCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    // Only success is handled here. It closes the loading dialog, tells
                    // CouponListActivity to reload through MemberCouponRefreshEvent, and closes
                    // this screen.
                    @Override
                    public void onSuccess(BaseResponse data) {
                        PromptManager.dismissLoadingDialog();
                        PromptManager.showInfoToast("添加成功");
                        eventBus.post(new MemberCouponRefreshEvent());
                        finish();
                    }
                });
    }

    /**
     * 显示已选的优惠券
     */
    @OnClick(R.id.tv_coupon_num)
    void handleNum(View v) {
        // Builds a bottom popup of the coupons whose count is positive at the moment it opens. The
        // row list is a filtered copy, so raising a count elsewhere while it is open adds no rows.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_bottom_list, null);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("已选择优惠券");
        view.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        rvList.setBackgroundResource(R.color.white);
        // Forces the list height to 245 dp, converted to pixels.
        rvList.getLayoutParams().height = ConvertUtils.dp2px(245);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        List<CouponCanAddListBean.ListBean> listBeans = new ArrayList<>();
        List<CouponCanAddListBean.ListBean> selectCoupons = adapter.getData();
        for (CouponCanAddListBean.ListBean listBean : selectCoupons) {
            if (listBean.count > 0) {
                listBeans.add(listBean);
            }
        }
        // Popup rows share bean objects with adapter, so a change made here is the count the main
        // list and the send request will see. Each change also redraws the matching main row,
        // found by id.
        selectAdapter = new BaseQuickAdapter<CouponCanAddListBean.ListBean, BaseViewHolder>(R.layout.item_member_coupon_add_selected, listBeans) {

            @Override
            protected void convert(BaseViewHolder helper, CouponCanAddListBean.ListBean item) {
                helper.setText(R.id.tv_coupon_name, item.title);
                TextView tvCount = helper.getView(R.id.tv_count);
                tvCount.setText(String.valueOf(item.count));
                tvCount.setOnClickListener((v) -> {
                    // Opens the number dialog in popup mode, so on confirm selectAdapter is
                    // notified at this row's position.
                    showChangeCountDialog(item, helper.getAdapterPosition(), true);
                });
                helper.getView(R.id.tv_reduce).setOnClickListener((v) -> {
                    int count = item.count;
                    if (count > 0) {
                        item.count = --count;
                        tvCount.setText(String.valueOf(count));
                        // A count that drops to 0 removes the row, matching the filter used to
                        // build the popup.
                        if (item.count == 0) {
                            selectAdapter.getData().remove(helper.getAdapterPosition());
                            selectAdapter.notifyItemRemoved(helper.getAdapterPosition());
                        }
                        // Finds the same coupon in the main list by id so its count is redrawn
                        // there too.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (item.id.equals(adapter.getData().get(i).id)) {
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        refreshSelectedTotal();
                    } else {
                        PromptManager.showErrorToast("不能再少了");
                    }
                });
                helper.getView(R.id.tv_add).setOnClickListener((v) -> {
                    int count = item.count;
                    // 99 is the upper bound used by every quantity control on this screen.
                    if (count < 99) {
                        item.count = ++count;
                        tvCount.setText(String.valueOf(count));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (item.id.equals(adapter.getData().get(i).id)) {
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        refreshSelectedTotal();
                    } else {
                        PromptManager.showErrorToast("不能再多了");
                    }
                });
            }
        };
        rvList.setAdapter(selectAdapter);
        // The dim background layer is shown while the popup is open and hidden on dismiss.
        PopwindowHelper.showBasePopup(mActivity, view, rlBottom, v1 -> {
            showPopBg(v1);
        }).setOnDismissListener(v1 -> {
            hidePopBg(v1);
        });
    }

    /**
     * Tapping the overlay shown while the keyboard is open only hides the keyboard. The listener
     * registered in findViews then updates the search views.
     */
    @OnClick(R.id.searchbg)
    void handleSearchBg() {
        searchEtHasFocus = false;
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * No load-more: each request is for currentPage and is handed over as a refresh.
     */
    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_addcoupon;
    }

    @Override
    protected String getTitleText() {
        return "选择优惠券";
    }

    /**
     * Shows the base loading state and makes the first request with an empty keyword.
     */
    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        showLoading();
        loadData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // member_id stays null when there is no Intent.
        if (getIntent() != null) {
            member_id = getIntent().getStringExtra("member_id");
        }
        // A keyboard height above zero counts as the search box having focus, and showView then
        // updates the cancel button and overlay. The listener is unregistered in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            searchEtHasFocus = (height > 0);
            showView();
        });
        // Only the search action starts a search (page 1 with the typed keyword). Because true is
        // returned for every action, all editor actions are consumed here.
        etKeywords.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isSearch = true;
                currentPage = 1;
                KeyboardUtils.hideSoftInput(this);
                loadData();
            }
            return true;
        });
        // Draws the footer count once the views are bound.
        refreshSelectedTotal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with the current keyword and currentPage.
        super.onRefresh();
        loadData();
    }

    @Override
    protected int getEmptyImageRes() {
        // Search mode shows the no-result image and text instead of the no-data ones.
        return isSearch ? R.mipmap.no_result : R.mipmap.no_data;
    }

    @Override
    protected String getEmptyText() {
        return isSearch ? "暂无搜索结果" : "暂无数据";
    }

    @Override
    protected void initAdapter() {
        // In main-list rows the stepper buttons change the bean's count in place and redraw only
        // the count view. The adapter is not notified.
        adapter = new BaseQuickAdapter<CouponCanAddListBean.ListBean, BaseViewHolder>(R.layout.item_member_coupon_add) {

            @Override
            protected void convert(BaseViewHolder helper, CouponCanAddListBean.ListBean item) {
                TextView tvCount = helper.getView(R.id.tv_count);
                helper.setText(R.id.tv_coupon_name, item.title)
                        .setText(R.id.tv_coupon_money, item.amount)
                        .setText(R.id.tv_coupon_limit, String.format("满%s可用", item.enough))
                        .addOnClickListener(R.id.tv_count);
                // Type "0" shows the amount as money with a leading ¥. Any other type shows it
                // followed by 折, as a discount.
                if ("0".equals(item.type)) {
                    helper.setText(R.id.tv_mark, "¥");
                    helper.setText(R.id.tv_mark1, "");
                } else {
                    helper.setText(R.id.tv_mark, "");
                    helper.setText(R.id.tv_mark1, "折");
                }
                tvCount.setText(String.valueOf(item.count));
                helper.getView(R.id.tv_reduce).setOnClickListener((v) -> {
                    int count = item.count;
                    // Stops at 0 with an error toast, keeping the count in the range 0 to 99.
                    if (count > 0) {
                        item.count = --count;
                        tvCount.setText(String.valueOf(count));
                        refreshSelectedTotal();
                    } else {
                        PromptManager.showErrorToast("不能再少了");
                    }
                });
                helper.getView(R.id.tv_add).setOnClickListener((v) -> {
                    int count = item.count;
                    if (count < 99) {
                        item.count = ++count;
                        tvCount.setText(String.valueOf(count));
                        refreshSelectedTotal();
                    } else {
                        PromptManager.showErrorToast("不能再多了");
                    }
                });
                TextView textView = helper.getView(R.id.tv_coupon_merchtag);
                TextView merchtext = helper.getView(R.id.tv_coupon_merch);
                // The merchant tag and name show only when the coupon has a merch and isMerch is
                // false.
                if (item.merch != null && !isMerch) {
                    textView.setVisibility(View.VISIBLE);
                    merchtext.setText(item.merch.name);
                    merchtext.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    merchtext.setVisibility(View.GONE);
                }
            }
        };
        // Tapping the count opens the number dialog in main-list mode, so adapter is notified at
        // this position on confirm.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            int id = view.getId();
            switch (id) {
                case R.id.tv_count: {
                    showChangeCountDialog((CouponCanAddListBean.ListBean) adapter1.getData().get(position), position, false);
                    break;
                }
            }
        });
    }

    /**
     * Requests currentPage with whatever is in the keyword box, which is empty after cancelSearch.
     * On success the footer is recounted from the newly loaded beans' own counts.
     */
    private void loadData() {
        PromptManager.showLoadingDialog(mActivity);
        String keyword = etKeywords.getText().toString();
        MemberServiceApi.getCouponCanAddList(member_id, String.valueOf(currentPage), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<CouponCanAddListBean>() {
                    @Override
                    public void onSuccess(CouponCanAddListBean data) {
                        PromptManager.dismissLoadingDialog();
                        onDataLoaded(data.list, true);
                        refreshSelectedTotal();
                    }
                });
    }

    private void showView() {
        // Cancel shows while the keyboard is open or a search is active. The tap-to-dismiss
        // overlay shows only while the keyboard is open.
        tvSearchCancel.setVisibility(searchEtHasFocus || isSearch ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(searchEtHasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * The DialogInterface argument is unused; it only matches the popup's show and dismiss
     * listener shape.
     */
    private void showPopBg(DialogInterface d) {
        flPopBg.setVisibility(View.VISIBLE);
    }

    private void hidePopBg(DialogInterface d) {
        flPopBg.setVisibility(View.GONE);
    }


    /**
     * Edits a count in a dialog. The value is written to the bean only on confirm, so cancel
     * leaves it unchanged. isSelect picks which adapter is notified at position, and the main list
     * is also searched by id and redrawn.
     */
    @SuppressLint("CheckResult")
    private void showChangeCountDialog(CouponCanAddListBean.ListBean item, int position, boolean isSelect) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_change_num, null);
        TextView tvReduce = view.findViewById(R.id.tv_reduce);
        TextView tvAdd = view.findViewById(R.id.tv_add);
        EditText etCount = view.findViewById(R.id.et_count);
        etCount.setText(String.valueOf(item.count));
        etCount.setSelection(etCount.getText().toString().length());
        tvReduce.setOnClickListener((v1) -> {
            int count = MyStringUtils.parseIntOrZero(etCount.getText().toString());
            if (count > 0) {
                etCount.setText(String.valueOf(--count));
                etCount.setSelection(etCount.getText().toString().length());
            } else {
                PromptManager.showErrorToast("不能再少了");
            }
        });
        tvAdd.setOnClickListener((v2) -> {
            int count = MyStringUtils.parseIntOrZero(etCount.getText().toString());
            if (count < 99) {
                etCount.setText(String.valueOf(++count));
                etCount.setSelection(etCount.getText().toString().length());
            } else {
                PromptManager.showErrorToast("不能再多了");
            }
        });
        // Normalises typed text. The watcher is removed during each rewrite so its own setText
        // does not call it again. Empty text becomes "0", a leading zero is dropped ("05" becomes
        // "5"), and a value over 99 loses its last digit ("100" becomes "10").
        etCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (StringUtils.isEmpty(str)) {
                    etCount.removeTextChangedListener(this);
                    etCount.setText("0");
                    etCount.setSelection(etCount.getText().toString().length());
                    etCount.addTextChangedListener(this);
                } else {
                    if ("0".equals(str.substring(0, 1))) {
                        etCount.removeTextChangedListener(this);
                        etCount.setText(str.substring(1));
                        etCount.setSelection(etCount.getText().toString().length());
                        etCount.addTextChangedListener(this);
                    } else if (MyStringUtils.parseIntOrZero(str) > 99) {
                        etCount.removeTextChangedListener(this);
                        etCount.setText(str.substring(0, str.length() - 1));
                        etCount.setSelection(etCount.getText().toString().length());
                        etCount.addTextChangedListener(this);
                        PromptManager.showErrorToast("不能再多了");
                    }
                }
            }
        });
        // Cancel closes the dialog without touching the bean.
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            KeyboardUtils.hideSoftInput(etCount);
            PromptManager.dismissViewDialog();
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener((v) -> {
            KeyboardUtils.hideSoftInput(etCount);
            PromptManager.dismissViewDialog();
            // Read after the dialog is dismissed; the EditText still holds its text.
            item.count = MyStringUtils.parseIntOrZero(etCount.getText().toString());
            if (isSelect) {
                selectAdapter.notifyItemChanged(position);
            } else {
                adapter.notifyItemChanged(position);
            }
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (item.id.equals(adapter.getData().get(i).id)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            refreshSelectedTotal();
        });
        PromptManager.showViewDialog(mActivity, view);
        // Touching outside does not close this dialog.
        if (PromptManager.getViewDialog() != null) {
            PromptManager.getViewDialog().setCanceledOnTouchOutside(false);
        }
        // Asks for the keyboard on the main thread 100 ms after showViewDialog returns.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            KeyboardUtils.showSoftInput(etCount);
        });
    }

    /**
     * Sums count over every bean in the main list. For example, counts 2, 0 and 3 show 已选择5张, with
     * the 5 bold and in colour d4.
     */
    private void refreshSelectedTotal() {
        List<CouponCanAddListBean.ListBean> listBeans = adapter.getData();
        int total = 0;
        if (listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                CouponCanAddListBean.ListBean listBean = listBeans.get(i);
                total += listBean.count;
            }
        }
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("已选择")
                .append(String.valueOf(total))
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.d4))
                .setBold()
                .append("张");
        tvCouponNum.setText(spanUtils.create());
    }

}
