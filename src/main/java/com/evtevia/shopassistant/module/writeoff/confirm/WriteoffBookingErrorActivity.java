/*
 * Shows a "提示" screen whose one text view displays a description passed in through the launching
 * intent. start packs status and description as extras, findViews reads both back and puts the
 * description on screen, and the back button closes the screen.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;

/**
 * @description 核销结果页面
 * 使用:WriteoffBookingErrorActivity.start(this,"status","description");
 */
public class WriteoffBookingErrorActivity extends BaseActivity {

	/**
	 * Despite its name, this view shows the description extra; the status extra is never put on
	 * screen.
	 */
	@BindView(R.id.tv_status)
	TextView tvStatus;

	private String status = "";
	private String description = "";

	/**
	 * The extra keys "status" and "description" must match those read in findViews, or the screen
	 * shows nothing.
	 */
	public static void start(Context context,String status,String description) {
		Intent starter = new Intent(context, WriteoffBookingErrorActivity.class);
		starter.putExtra("status",status);
		starter.putExtra("description",description);
		context.startActivity(starter);
	}

	@OnClick(R.id.tv_back)
	void handleBack(){
		finish();
	}


	@Override
	protected void initData() throws NullPointerException {

	}

	@Override
	protected void findViews() {
		// getStringExtra returns null when an extra is absent, so these replace the empty-string
		// defaults with null in that case.
		status = getIntent().getStringExtra("status");
		description = getIntent().getStringExtra("description");
		// tvStatus must already be bound when this runs, or the call fails with a
		// NullPointerException.
		tvStatus.setText(description);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_booking_use;
	}

	@Override
	protected String getTitleText() {
		return "提示";
	}
}
