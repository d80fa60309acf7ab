/*
 * Lets the user pick the queue assignment rule. The caller passes the current rule in and the
 * matching radio is checked. Tapping either row returns the chosen rule as the result and closes
 * the screen.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.weight.IconRadioButton;

/**
 * 排队会话规则设置
 */
public class QueueRuleSettingActivity extends BaseActivity {

	@BindView(R.id.iconRadio_newest_first)
	IconRadioButton iconRadioNewestFirst;
	@BindView(R.id.iconRadio_wait_first)
	IconRadioButton iconRadioWaitFirst;

	public static void start(Activity activity, int rule) {
		Intent intent = new Intent(activity, QueueRuleSettingActivity.class);
		intent.putExtra("rule", rule);
		// The caller receives the choice in onActivityResult under request code 1002, as the int
		// extra "rule".
		activity.startActivityForResult(intent, 1002);
	}

	@Override
	protected String getTitleText() {
		return "排队分配规则";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_queue_rule_set;
	}

	@Override
	protected void initData() throws NullPointerException {
		// A missing extra falls back to 0, the wait-time rule.
		int rule = getIntent().getIntExtra("rule", 0); // 0-等待时间优先 1-最新会话优先
		iconRadioWaitFirst.setChecked(rule == 0);
		iconRadioNewestFirst.setChecked(rule == 1);
	}

	@Override
	protected void findViews() {
		findViewById(R.id.lin_wait_first).setOnClickListener((view)->onWaitFirstClick(view));
		findViewById(R.id.lin_newest_first).setOnClickListener((view)->onNewestFirstClick(view));
	}

	/**
	 * 等待时间优先规则点击事件
	 */
	private void onWaitFirstClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("rule", 0);
		// Picking a row ends the screen at once, with no separate save step; backing out instead
		// leaves no RESULT_OK.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 最新会话优先规则点击事件
	 */
	private void onNewestFirstClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("rule", 1);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
