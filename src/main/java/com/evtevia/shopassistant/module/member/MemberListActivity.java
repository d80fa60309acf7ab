/*
 * Shows a paged, searchable list of members. Paging, refresh and search all go through loadList,
 * which sends the current page and the search-box text. Keyboard visibility and the search state
 * together decide whether the cancel button and the dimming background are shown. Tapping a row or
 * its controls opens the detail, order or recharge screen and stores the row index in mPosition. A
 * later MemberBalanceScoreChangeEvent adds its amounts to that row's balance and credit and
 * redraws only that row. Each row's "more" control opens a mask on that row and closes the masks
 * on all other rows.
 */
package com.evtevia.shopassistant.module.member;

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
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.bean.member.MemberListBean;
import com.evtevia.shopassistant.event.MemberBalanceScoreChangeEvent;
import com.evtevia.shopassistant.module.member.detail.MemberDetailActivity;
import com.evtevia.shopassistant.module.member.detail.recharge.MemberRechargeActivity;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberListActivity extends BaseListActivity<MemberListBean.ListBean> {
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;

    /**
     * isKeyboardOpen follows the soft-input listener. isSearching turns true when a search is
     * submitted with the keyboard's search key and false in cancelSearch.
     */
    private boolean isKeyboardOpen = false;
    private boolean isSearching = false;
    /**
     * This is the adapter index of the last row tapped, and -1 until any row is tapped.
     * handleChange applies incoming balance and score changes to this row.
     */
    private int mPosition = -1;
    /**
     * Read once when the activity is constructed. When true, the "more" button is hidden on every
     * row.
     */
    private boolean hideMore = SpManager.isStore();

    /**
     * Cancel shows while the keyboard is open or a search result is on screen; the dimming
     * background shows only while the keyboard is open.
     */
    private void updateSearchLayout() {
        tvSearchCancel.setVisibility(isKeyboardOpen || isSearching ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(isKeyboardOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * The search-box text is read on every call, so loading further pages of a search result keeps
     * the same keywords.
     */
    private void loadList(boolean shouldClear) {
        String keywords = etKeywords.getText().toString();
        MemberServiceApi.getMemberList(String.valueOf(currentPage), keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//停留在主线程
                .subscribe(new SimpleNetObserver<MemberListBean>() {
                    @Override
                    public void onSuccess(MemberListBean data) {
                        PromptManager.dismissLoadingDialog();
                        onDataLoaded(data.list, shouldClear);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist_search;
    }

    @Override
    protected String getTitleText() {
        return "会员管理";
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        loadList(false);
    }

    @OnClick(R.id.search_cancle)
    void cancelSearch() {
        // The page and the text are reset every time, but the list is reloaded only if a search
        // was actually submitted, so cancelling while merely typing does not refetch.
        currentPage = 1;
        etKeywords.setText("");
        etKeywords.clearFocus();
        isKeyboardOpen = false;
        KeyboardUtils.hideSoftInput(this);//隐藏键盘
        if (isSearching) {
            isSearching = false;
            tvSearchCancel.setVisibility(View.GONE);
            loadList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChange(MemberBalanceScoreChangeEvent event) {
        // The event values are added to the stored ones as deltas. For example, a balance of "100"
        // with an event balance of "-20" becomes formatFloat(80.0).
        if (mPosition != -1) {//派发会员余额、积分更改
            MemberListBean.ListBean member = adapter.getData().get(mPosition);
            // A null field in the event leaves that value unchanged.
            if (event.balance != null) {
                float memberBalance = MyStringUtils.parseFloatOrZero(member.balance);
                float eventBalance = MyStringUtils.parseFloatOrZero(event.balance);
                member.balance = MyStringUtils.formatFloat(memberBalance + eventBalance);
            }
            if (event.score != null) {
                float memberScore = MyStringUtils.parseFloatOrZero(member.credit);
                float eventScore = MyStringUtils.parseFloatOrZero(event.score);
                member.credit = MyStringUtils.formatFloat(memberScore + eventScore);
            }
            // Only the affected row is redrawn.
            adapter.notifyItemChanged(mPosition);
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        showLoading();
        loadList(true);
    }


    @Override
    protected void findViews() {
        super.findViews();

        // The callback gets the keyboard height; any height above 0 counts as open. The listener
        // is removed again in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            isKeyboardOpen = height > 0;
            updateSearchLayout();
        });
        etKeywords.setHint("搜索会员");
        // Only the search action starts a search, but returning true consumes every editor action,
        // including the ones that are ignored.
        etKeywords.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isSearching = true;
                currentPage = 1;
                //隐藏键盘
                KeyboardUtils.hideSoftInput(MemberListActivity.this);
                loadList(true);
            }
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    @OnClick(R.id.searchbg)
    void handleSearchBg() {
        // Only the flag is set here; the layout itself updates when the soft-input listener
        // reports that the keyboard has closed.
        isKeyboardOpen = false;
        KeyboardUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadList(true);
    }

    @Override
    protected void initAdapter() {

        adapter = new BaseQuickAdapter<MemberListBean.ListBean, BaseViewHolder>(R.layout.item_member_list) {
            @Override
            protected void convert(BaseViewHolder helper, MemberListBean.ListBean item) {
                // hideMore is the same for every row, but it is applied on each bind because
                // holders are recycled.
                helper.getView(R.id.iv_more).setVisibility(hideMore ? View.GONE : View.VISIBLE);

                helper.setText(R.id.tv_member_name, item.nickname)
                        .setText(R.id.tv_member_level, item.level_name)
                        .setText(R.id.tv_member_mobile, item.mobile)
                        .setText(R.id.tv_member_balance, String.format("余额:%s", item.balance))
                        .setText(R.id.tv_member_score, String.format("积分:%s", item.credit))
                        .setGone(R.id.cl_mask, item.isShowMask)
                        .addOnClickListener(R.id.iv_member_see)
                        .addOnClickListener(R.id.tv_member_see)
                        .addOnClickListener(R.id.iv_member_recharge)
                        .addOnClickListener(R.id.tv_member_recharge)
                        .addOnClickListener(R.id.iv_member_order)
                        .addOnClickListener(R.id.tv_member_order);
                // Sets isShowMask to true only for this holder's current adapter position and
                // false for every other item. All rows are then redrawn, so a mask opened on
                // another row closes.
                helper.getView(R.id.iv_more).setOnClickListener(v -> {
                    //关闭其他所有的
                    for (int i = 0; i < getData().size(); i++) {
                        getData().get(i).isShowMask = helper.getAdapterPosition() == i;
                    }
                    notifyDataSetChanged();
                });

                // Closes only this row's mask, updating the model and the view directly without
                // notifying the adapter.
                helper.getView(R.id.cl_mask).setOnClickListener(v -> {
                    item.isShowMask = false;
                    helper.setGone(R.id.cl_mask, false);
                });

                ImageLoader.getInstance().createOptions(item.avatar).with(mContext)
                        .placeholder(R.mipmap.default_avator)
                        .error(R.mipmap.default_avator)//加载失败展示的图片
                        .into(helper.getView(R.id.iv_member_avatar));

            }
        };
        // The icon and the text of each action lead to the same screen. Each action records
        // mPosition so that a later balance or score change can be applied to this row.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MemberListBean.ListBean member = MemberListActivity.this.adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_member_order:
                case R.id.tv_member_order:
                    mPosition = position;
                    OrderCommonListActivity.startForMember(mActivity, member.id);
                    break;
                case R.id.tv_member_see:
                case R.id.iv_member_see:
                    mPosition = position;
                    MemberDetailActivity.start(mActivity, member.id);
                    break;
                case R.id.tv_member_recharge:
                case R.id.iv_member_recharge:
                    mPosition = position;
                    // The recharge screen takes a MemberInfoBean.DataBean, so the list row's
                    // fields are copied into a new one.
                    MemberInfoBean.DataBean data = new MemberInfoBean.DataBean();
                    data.avatar = member.avatar;
                    data.id = member.id;
                    data.credit = member.credit;
                    data.balance = member.balance;
                    data.nickname = member.nickname;
                    MemberRechargeActivity.start(mActivity, data, true, true);
                    break;
            }
        });

        // Tapping anywhere else on the row opens the member detail, the same as the "see" action.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            mPosition = position;
            MemberListBean.ListBean member = MemberListActivity.this.adapter.getData().get(mPosition);
            MemberDetailActivity.start(mActivity, member.id);
        });

    }
}
