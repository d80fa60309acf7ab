/*
 * Shows and edits one member's profile on a tab. loadData fetches a MemberInfoBean and
 * rebroadcasts it as a MemberInfoEvent, and bindMemberInfo fills the views and keeps the DataBean
 * for later actions. Taps on the balance, score and coupon rows are gated by role and permission
 * flags captured at construction; balance and score open a bottom menu whose choices start
 * MemberRechargeActivity or zero the value through MemberServiceApi.recharge. The fragment
 * registers itself with EventBus in initView and reacts to level-selection, balance/score-change
 * and coupon-refresh events, so shown text changes both from server reloads and from local
 * arithmetic on those events.
 */
package com.evtevia.shopassistant.module.member.detail.info;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.customerview.IconFontTextView;
import com.easy.module.net.BaseResponse;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.event.MemberBalanceScoreChangeEvent;
import com.evtevia.shopassistant.event.MemberCouponRefreshEvent;
import com.evtevia.shopassistant.event.MemberInfoEvent;
import com.evtevia.shopassistant.event.chat.MemberLevelSelectEvent;
import com.evtevia.shopassistant.module.member.MemberLevelSimpleListActivity;
import com.evtevia.shopassistant.module.member.detail.coupon.CouponListActivity;
import com.evtevia.shopassistant.module.member.detail.recharge.MemberRechargeActivity;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberInfoTabFragment extends LazyBaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_register_date)
    TextView tvRegisterDate;
    @BindView(R.id.tv_member_source)
    IconFontTextView tvMemberSource;
    @BindView(R.id.tv_member_level)
    TextView tvMemberLevel;
    @BindView(R.id.tv_member_tip)
    TextView tvMemberTip;

    @BindView(R.id.tv_member_balance)
    TextView tvMemberBalance;
    @BindView(R.id.tv_member_score)
    TextView tvMemberScore;
    @BindView(R.id.tv_member_coupon)
    TextView tvMemberCoupon;

    @BindView(R.id.iv_balance_right)
    ImageView ivBalanceRight;
    @BindView(R.id.iv_score_right)
    ImageView ivScoreRight;

    /**
     * Role flags and permissions are read once when the fragment is constructed, and every click
     * handler below decides from these snapshots.
     */
    private boolean isOwner = SpManager.isStore();
    private boolean isStaff = SpManager.isMerch();
    private PowerBean.PremsBean permissions = SpManager.getPowerPerms();
    private String memberId;
    /**
     * Current level id, set from the server on each successful load and replaced when a
     * MemberLevelSelectEvent arrives.
     */
    private String levelId;

    private CustomPopWindow popWindow;
    /**
     * Last loaded record, handed to MemberRechargeActivity; it stays null until the first
     * successful load.
     */
    private MemberInfoBean.DataBean memberInfo;

    /**
     * Swipe handler: unlike a plain loadData call, it turns the spinner on first, and onComplete
     * or onError then turns it off.
     */
    private void refreshData() {
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    public static MemberInfoTabFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("member_id", memberId);
        MemberInfoTabFragment fragment = new MemberInfoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindMemberInfo(MemberInfoBean.DataBean data) {
        memberInfo = data;

        tvRegisterDate.setText(data.create_time);

        // come_from must be non-null, since switching on a null String throws
        // NullPointerException; a value matching no case leaves the source view's text and color
        // as they were. The first three cases show plain text in color d1, and the rest render an
        // icon-font glyph from an HTML string resource in the color of the same name.
        switch (data.come_from) {
            case "import":
                tvMemberSource.setText("手动导入");
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.d1));
                break;
            case "others":
                tvMemberSource.setText("其他");
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.d1));
                break;
            case "pc":
                tvMemberSource.setText("PC端");
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.d1));
                break;
            case "app":
                tvMemberSource.setText(Html.fromHtml(getString(R.string.iconfont_app)));
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.iconfont_app));
                break;
            case "wap":
                tvMemberSource.setText(Html.fromHtml(getString(R.string.iconfont_h5)));
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.iconfont_h5));
                break;
            case "wechat":
                tvMemberSource.setText(Html.fromHtml(getString(R.string.iconfont_wechat)));
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.iconfont_wechat));
                break;
            case "wxapp":
                tvMemberSource.setText(Html.fromHtml(getString(R.string.iconfont_wxapp)));
                tvMemberSource.setTextColor(ContextCompat.getColor(mActivity, R.color.iconfont_wxapp));
                break;
        }

        tvMemberLevel.setText(data.level_name);

        // Tag names are joined with ";", so tags A and B show as "A;B"; a null tags list would
        // throw in the for-each loop.
        List<String> tags = new ArrayList<>();
        for (MemberInfoBean.DataBean.TagsBean tag : data.tags) {
            tags.add(tag.name);
        }
        tvMemberTip.setText(MyStringUtils.join(tags, ";"));

        tvMemberBalance.setText(data.balance);
        tvMemberScore.setText(data.credit);
        tvMemberCoupon.setText("未使用：" + String.valueOf(data.coupon_count));

        // The arrow hints are hidden for staff, matching handleBalance and handleScore, which do
        // nothing for staff.
        ivBalanceRight.setVisibility(isStaff ? View.GONE : View.VISIBLE);
        ivScoreRight.setVisibility(isStaff ? View.GONE : View.VISIBLE);
    }

    /**
     * The menu has three fixed items matched by their text. The first starts
     * MemberRechargeActivity with true and the second with false, and both pass isBalance to
     * choose balance or score; the third clears the value after a confirm dialog.
     */
    private void showAdjustMenu(boolean isBalance, View parent) {
        String label = isBalance ? "余额" : "积分";
        String[] items = new String[]{"增加", "扣除", "清零"};

        popWindow = PopwindowHelper.showBottomListPopWindow(mActivity, parent, Arrays.asList(items), (adapter, view, position) -> {
            switch (items[position]) {
                case "增加":
                    MemberRechargeActivity.start(mActivity, memberInfo, true, isBalance);
                    break;
                case "扣除":
                    MemberRechargeActivity.start(mActivity, memberInfo, false, isBalance);
                    break;
                case "清零":
                    // The amount to remove is taken from the text on screen, with unparsable text
                    // counted as zero. A value of 0 or below stops with a toast and returns before
                    // popWindow.dismiss, so the menu stays open.
                    String value = (isBalance ? tvMemberBalance : tvMemberScore).getText().toString();
                    if (MyStringUtils.parseFloatOrZero(value) <= 0) {
                        PromptManager.showErrorToast("该用户当前没有" + label);
                        return;
                    }
                    PromptManager.showConfirmDialogWithSubtitle(mActivity, "清空" + label,
                            "您确认将该用户的" + label + "清零吗?",
                            new PromptManager.OnPromptDialogListener() {
                                @Override
                                public void onConfirm() {
                                    PromptManager.dismissConfirmDialog();
                                    PromptManager.showLoadingDialog(mActivity);
                                    // Clearing is a recharge of the negated displayed value, so a
                                    // shown balance of "25.5" is sent as "-25.5".
                                    MemberServiceApi.recharge(memberId, "-" + value, "清零", isBalance)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new SimpleNetObserver<BaseResponse>() {
                                                @Override
                                                public void onSuccess(BaseResponse response) {
                                                    PromptManager.dismissLoadingDialog();
                                                    PromptManager.showInfoToast("清空成功");
                                                    // After success the fragment both reloads from the
                                                    // server and posts the same negative amount as a
                                                    // change event. Because it is registered itself,
                                                    // handleChange applies that amount to the text at
                                                    // once, and the reload later replaces it with server
                                                    // values.
                                                    mRefreshLayout.setRefreshing(true);
                                                    loadData();
                                                    String amount = "-" + value;
                                                    // Only the field being cleared carries the amount;
                                                    // the other is null, so handlers skip it.
                                                    EventBus.getDefault().post(new MemberBalanceScoreChangeEvent(
                                                            isBalance ? amount : null,
                                                            isBalance ? null : amount));
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                    break;
            }
            popWindow.dismiss();
        });
    }

    /**
     * A level picked elsewhere changes only the local id and label; nothing is sent to the server
     * from this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLevel(MemberLevelSelectEvent event) {
        levelId = event.id;
        tvMemberLevel.setText(event.name);
    }

    @OnClick(R.id.rl_balance)
    void handleBalance(View view) {
        if (isStaff) {
            return;
        }
        // Staff return silently above; owners and accounts without memberListManage fall through
        // to the no-permission toast.
        if (!isOwner && permissions.memberListManage) {
            showAdjustMenu(true, view);
            return;
        }
        PromptManager.showNormalToast("暂无会员管理权限");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChange(MemberBalanceScoreChangeEvent event) {
        // Each non-null field is added to the number currently shown, with unparsable text counted
        // as zero. For example, balance "10" plus event "-2.5" gives 7.5 before formatFloat; the
        // score is parsed with parseIntOrZero instead.
        if (event.balance != null) {
            String value = tvMemberBalance.getText().toString();
            value = MyStringUtils.formatFloat(MyStringUtils.parseFloatOrZero(value) + MyStringUtils.parseFloatOrZero(event.balance));
            tvMemberBalance.setText(value);
        }
        if (event.score != null) {
            String value = tvMemberScore.getText().toString();
            value = MyStringUtils.formatFloat(MyStringUtils.parseIntOrZero(value) + MyStringUtils.parseIntOrZero(event.score));
            tvMemberScore.setText(value);
        }
    }

    @OnClick(R.id.rl_coupon)
    void handleCoupon(View view) {
        // These rules differ from balance and score: owners are refused, staff are always let
        // through, and others need memberListManage.
        if (isOwner || (!isStaff && !permissions.memberListManage)) {
            PromptManager.showNormalToast("暂无会员管理权限");
            return;
        }
        CouponListActivity.start(mActivity, memberId);
    }

    /**
     * Coupon changes reload the whole record without turning on the refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefresh(MemberCouponRefreshEvent event) {
        loadData();
    }

    @OnClick(R.id.rl_score)
    void handleScore(View view) {
        if (isStaff) {
            return;
        }
        if (!isOwner && permissions.memberListManage) {
            showAdjustMenu(false, view);
            return;
        }
        PromptManager.showNormalToast("暂无会员管理权限");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_detail_tab_info;
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @Override
    protected void initView(View view) {
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            memberId = getArguments().getString("member_id");
        }

        mRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    protected void loadData() {
        MemberServiceApi.getMemberInfo(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberInfoBean>() {
                    @Override
                    public void onSuccess(MemberInfoBean value) {
                        // The full response is posted to other listeners before this fragment
                        // binds value.data.
                        EventBus.getDefault().post(new MemberInfoEvent(value));
                        PromptManager.dismissLoadingDialog();
                        levelId = value.data.level_id;
                        bindMemberInfo(value.data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @OnClick(R.id.tv_member_level)
    void toChangeLevel(View view) {
        // Passes the level id currently held, which comes from the last load or the last selection
        // event.
        MemberLevelSimpleListActivity.start(mActivity, memberId, levelId);
    }
}
