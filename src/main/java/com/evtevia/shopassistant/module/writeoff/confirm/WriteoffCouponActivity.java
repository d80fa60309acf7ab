/*
 * Shows details of a coupon identified by a code and lets the user confirm its write-off. initData
 * takes the code from the intent, shows a loading dialog and fetches the coupon on an IO thread.
 * On success it stores the coupon, fills the views and shows the root layout; on error it closes
 * the screen. submit sends the same code to the confirm call, and on success shows a toast, posts
 * WriteoffSuccessEvent on the event bus and finishes. finishCode is the state shared by both
 * requests.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponBean;
import com.evtevia.shopassistant.event.WriteoffSuccessEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.EnableButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 核销优惠券页面
 */

public class WriteoffCouponActivity extends BaseActivity {

	/**
	 * The "finish_code" key must match the one read in initData.
	 */
	public static void start(Context context, String finishCode) {
		Intent starter = new Intent(context, WriteoffCouponActivity.class);
		starter.putExtra("finish_code", finishCode);
		context.startActivity(starter);
	}

	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;
	@BindView(R.id.tv_coupon_name)
	TextView tvCouponName;
	@BindView(R.id.tv_coupon_money)
	TextView tvCouponMoney;
	@BindView(R.id.tv_coupon_limit)
	TextView tvCouponLimit;
	@BindView(R.id.tv_mark)
	TextView tvMark;
	@BindView(R.id.tv_mark1)
	TextView tvMark1;
	@BindView(R.id.tv_submit)
	EnableButton tvSubmit;

	private String finishCode;
	/**
	 * Stays null until the fetch succeeds; fillCouponInfo reads it, so it must only run from
	 * onSuccess.
	 */
	private WriteoffCouponBean.Coupon coupon;

	@Override
	protected void initData() throws NullPointerException {
		// With no intent, no code is read and no request is made.
		if (getIntent() != null) {
			finishCode = getIntent().getStringExtra("finish_code");
			PromptManager.showLoadingDialog(mActivity);
			WriteoffServiceApi.getCouponVerifyInfo(finishCode)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SimpleNetObserver<WriteoffCouponBean>() {
						@Override
						public void showErrorMessage(WriteoffCouponBean response) {
							super.showErrorMessage(response);
							// After the default error handling, the screen closes, so no
							// half-filled coupon is left showing.
							finish();
						}

						@Override
						public void onSuccess(WriteoffCouponBean response) {
							PromptManager.dismissLoadingDialog();
							// Stored before fillCouponInfo runs, because that method reads every
							// value from this field.
							coupon = response.coupon;
							fillCouponInfo();
							rlRoot.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	private void fillCouponInfo() {
		tvCouponName.setText(coupon.title);
		// Type "0" puts the currency sign before the amount ("¥10"); any other type, null
		// included, puts 折 after it instead ("8折").
		if ("0".equals(coupon.type)) {
			tvMark.setText("¥");
			tvMark1.setText("");
		} else {
			tvMark.setText("");
			tvMark1.setText("折");
		}
		tvCouponMoney.setText(coupon.amount);
		// For an enough value of "100", the text reads "满100可用".
		tvCouponLimit.setText("满" + coupon.enough + "可用");
		// The submit button is made visible only once coupon details are filled in.
		tvSubmit.setVisibility(View.VISIBLE);
	}

	@Override
	protected void findViews() {
	}

	@OnClick(R.id.tv_submit)
	void submit(View view) {
		// The confirm call sends the code under the key "code", reusing the value from the
		// launching intent.
		Map<String, String> params = new HashMap<>();
		params.put("code", finishCode);
		PromptManager.showLoadingDialog(mActivity);
		WriteoffServiceApi.confirmCouponVerify(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleNetObserver<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						PromptManager.dismissLoadingDialog();
						PromptManager.showInfoToast("核销成功");
						// The event is posted before finish, so any eventBus subscriber hears of
						// the write-off as this screen closes.
						eventBus.post(new WriteoffSuccessEvent());
						finish();
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_writeoff_coupon;
	}

	@Override
	protected String getTitleText() {
		return "优惠券详情";
	}
}
