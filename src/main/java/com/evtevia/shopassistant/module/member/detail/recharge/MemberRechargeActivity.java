/*
 * Adds to or deducts from a member's balance or points, as chosen by two launch flags. start packs
 * the flags and the member into the Intent. getTitleText reads them back into fields, and
 * findViews then uses those fields for the labels, the member card and the input wiring, so it
 * depends on getTitleText having run first. A watcher caps the remark at 40 characters. The
 * confirm button checks the amount and sends it to the server with its sign; on success it closes
 * the screen and posts a change event.
 */
package com.evtevia.shopassistant.module.member.detail.recharge;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SpanUtils;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.event.MemberBalanceScoreChangeEvent;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.PriceEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

//增加或扣除余额/积分
public class MemberRechargeActivity extends BaseActivity {

    @BindView(R.id.iv_member_avatar)
    CircleImageView ivMemberAvatar;
    @BindView(R.id.tv_member_name)
    TextView tvMemberName;
    @BindView(R.id.tv_member_balance)
    TextView tvMemberBalance;
    @BindView(R.id.et_balance)
    PriceEditText etBalance;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.tv_remarks_limit)
    TextView tvRemarksLimit;
    @BindView(R.id.tv_confirm)
    EnableButton tvConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private boolean isRecharge;
    /**
     * Parcelable member taken from the launch Intent; findViews uses it without a null check, so
     * the extra must be present.
     */
    private MemberInfoBean.DataBean memberBean;
    /**
     * Remark text as it stood before the current edit, used to undo any edit that pushes the
     * length past 40 characters.
     */
    private String lastRemarkText;

    //isBalance标识是余额还是积分
    private boolean isBalance;


    /**
     * For points, tv_mark is removed from the layout while tv_etmark only turns invisible and
     * keeps its space. It reads isRecharge, so that field must be set first; a deduction on points
     * gives the title 当前积分 and the hint 请输入扣除积分数.
     */
    private void refreshLabels(boolean isBalance) {
        //true为余额，false为积分
        String label = isBalance ? "余额" : "积分";
        if (isBalance) {
            findViewById(R.id.tv_mark).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_etmark).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_mark).setVisibility(View.GONE);
            findViewById(R.id.tv_etmark).setVisibility(View.INVISIBLE);
        }

        tvTitle.setText("当前" + label);

        SpanUtils spanUtils = new SpanUtils();
        // The hint goes through a span so it is drawn at 14sp, whatever text size the field itself
        // uses.
        spanUtils.append(isRecharge ? "请输入增加" + label + "数" : "请输入扣除" + label + "数").setFontSize(14, true);
        etBalance.setHint(spanUtils.create());

    }

    public static void start(Context context, MemberInfoBean.DataBean memberBean, boolean isRecharge, boolean isBalance) {
        Intent intent = new Intent(context, MemberRechargeActivity.class);
        intent.putExtra("is_recharge", isRecharge);
        intent.putExtra("member_bean", memberBean);
        intent.putExtra("is_balance", isBalance);
        context.startActivity(intent);
    }

    /**
     * Holds 余额 or 积分; set in getTitleText and reused in the over-deduction error message.
     */
    String typeLabel;

    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * Also reads the launch extras into fields. With no Intent, both flags stay false (deduct
     * points) and memberBean stays null; a balance recharge returns the title 增加余额.
     */
    @Override
    protected String getTitleText() {
        if (getIntent() != null) {
            isRecharge = getIntent().getBooleanExtra("is_recharge", false);
            isBalance = getIntent().getBooleanExtra("is_balance", false);
            memberBean = (MemberInfoBean.DataBean) getIntent().getParcelableExtra("member_bean");
        }
        typeLabel = isBalance ? "余额" : "积分";
        return isRecharge ? "增加" + typeLabel : "扣除" + typeLabel;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_recharge;
    }

    @Override
    protected void findViews() {
        refreshLabels(isBalance);
        setWhiteTitleStyle();
        tvConfirm.bindEditTexts(etBalance, etRemarks);
        tvConfirm.setText(isRecharge ? "确认增加" : "确认扣除");
        ImageLoader.getInstance().createOptions(memberBean.avatar).context(mActivity).into(ivMemberAvatar);
        tvMemberName.setText(memberBean.nickname);
        tvMemberBalance.setText(isBalance ? memberBean.balance : memberBean.credit);
        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastRemarkText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Past 40 characters the edit is reverted rather than truncated. The watcher is
                // detached first because setText would otherwise call it again. For example, 38
                // characters plus a pasted 5-character word makes 43, so the box returns to the
                // 38-character text with the cursor at its end.
                if (text.length() > 40) {
                    etRemarks.removeTextChangedListener(this);
                    etRemarks.setText(lastRemarkText);
                    etRemarks.setSelection(lastRemarkText.length());
                    tvRemarksLimit.setText(String.format("%s/40", "40"));
                    etRemarks.addTextChangedListener(this);
                } else {
                    tvRemarksLimit.setText(String.format("%s/40", String.valueOf(text.length())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvConfirm.setOnClickListener(v -> {
            String balance = isBalance ? memberBean.balance : memberBean.credit;

            String personalBalance = etBalance.getText().toString();
            String remarkText = etRemarks.getText().toString();

            // Only deductions are checked, and an equal amount passes: with a balance of 100,
            // entering 100 goes ahead, while 100.5 shows the error and sends nothing.
            if (!isRecharge && MyStringUtils.parseNumber(personalBalance) > MyStringUtils.parseNumber(balance)) {
                PromptManager.showError("扣除数量不能超过当前" + typeLabel);
                return;
            }
            PromptManager.showLoadingDialog(mActivity);
            // A deduction sends the entered text with a leading minus, so 30 becomes -30. The
            // request runs on the io scheduler and its result arrives on the main thread.
            MemberServiceApi.recharge(memberBean.id, (isRecharge ? "" : "-")+personalBalance, remarkText,isBalance).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            PromptManager.dismissLoadingDialog();
                            PromptManager.showSuccess(isRecharge ? "增加成功" : "扣除成功");
                            finish();
                            String num = (isRecharge ? "" : "-") + personalBalance;
                            // The signed amount fills either the balance slot or the points slot
                            // and the other stays null, so listeners can tell which figure
                            // changed.
                            EventBus.getDefault().post(new MemberBalanceScoreChangeEvent(isBalance ? num : null, isBalance ? null : num));
                        }
                    });
        });

    }
}
