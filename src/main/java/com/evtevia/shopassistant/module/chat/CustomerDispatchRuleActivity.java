/*
 * Lets the user choose how customers are dispatched between two rules, coded 0 and 1. The caller
 * passes the current rule in the "rule" extra, and that rule's radio button starts out checked.
 * Tapping either row returns that rule in a "rule" extra with RESULT_OK and finishes at once, with
 * no confirm step.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.weight.IconRadioButton;

public class CustomerDispatchRuleActivity extends BaseActivity
{

    @BindView(R.id.iconRadio_surplus)
    IconRadioButton iconRadioSurplus;
    @BindView(R.id.iconRadio_average)
    IconRadioButton iconRadioAverage;

    /**
     * The result comes back to the calling activity's onActivityResult with request code 1001.
     */
    public static void start(Activity activity, int rule)
    {
        Intent intent = new Intent(activity, CustomerDispatchRuleActivity.class);
        intent.putExtra("rule", rule);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_chat_customer_dispatch_rule;
    }

    @Override
    protected String getTitleText()
    {
        return "分配规则";
    }

    @Override
    protected void initData() throws NullPointerException
    {
        // A missing extra defaults to 0. Any value other than 0 or 1 leaves both radios unchecked.
        int rule = getIntent().getIntExtra("rule", 0);
        iconRadioSurplus.setChecked(rule == 0);
        iconRadioAverage.setChecked(rule == 1);
    }

    @Override
    protected void findViews()
    {
        findViewById(R.id.lin_surplus_mode).setOnClickListener(view -> onSurplusModeClick(view));
        findViewById(R.id.lin_average).setOnClickListener(view -> onAverageClick(view));
    }

    /**
     * Returns rule 0 as soon as the row is tapped.
     */
    private void onSurplusModeClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("rule", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns rule 1 as soon as the row is tapped.
     */
    private void onAverageClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("rule", 1);
        setResult(RESULT_OK, intent);
        finish();
    }
}
