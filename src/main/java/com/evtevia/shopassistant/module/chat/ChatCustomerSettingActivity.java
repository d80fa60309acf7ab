/*
 * Shows and edits two chat assignment settings and lists the agent's online clients. initData
 * fires two independent requests: one maps the assign rule and queue strings to indexes into the
 * label arrays, the other joins the channel names one per line. Tapping a row opens a picker with
 * the current index. Its result returns through onActivityResult, which posts only the changed key
 * and updates the screen once the server accepts.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.OnlineChannelBean;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat settings: the dispatch rule and the queue rule (each row opens its picker and saves the
 * choice) and the agent's online clients.
 */
public class ChatCustomerSettingActivity extends BaseActivity {

    /**
     * Label order must match the indexes: index 1 is shown for a server value of "1", index 0 for
     * anything else.
     */
    private static final String[] DISPATCH_RULES = {"剩余接待量优先", "平均分配"};
    private static final String[] QUEUE_RULES = {"等待时间优先", "最新会话优先"};

    private TextView txtDispatchRule;
    private TextView txtQueueRule;
    private TextView txtOnlineChannels;
    /** 0 surplus first, 1 average. */
    private int dispatchRule;
    /** 0 waiting time first, 1 newest first. */
    private int queueRule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_customer_setting;
    }

    @Override
    protected String getTitleText() {
        return "客服设置";
    }

    @Override
    protected void findViews() {
        txtDispatchRule = findViewById(R.id.txt_dispatch_rule);
        txtQueueRule = findViewById(R.id.txt_queue_rule);
        txtOnlineChannels = findViewById(R.id.txt_online_channels);
        // Each picker gets the current index to preselect. Until the settings request returns,
        // both fields stay at their default 0.
        findViewById(R.id.lin_dispatch_rule).setOnClickListener(v -> CustomerDispatchRuleActivity.start(this, dispatchRule));
        findViewById(R.id.lin_queue_rule).setOnClickListener(v -> QueueRuleSettingActivity.start(this, queueRule));
    }

    @Override
    protected void initData() throws NullPointerException {
        ChatServiceApi.getCustomerSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<CustomerSetting>() {
                    @Override
                    public void onSuccess(CustomerSetting setting) {
                        // Any value other than "1", including null, maps to 0, so the array index
                        // is always 0 or 1; e.g. rule "1" shows 平均分配.
                        dispatchRule = "1".equals(setting.settings.assign.rule) ? 1 : 0;
                        txtDispatchRule.setText(DISPATCH_RULES[dispatchRule]);
                        queueRule = "1".equals(setting.settings.assign.queue) ? 1 : 0;
                        txtQueueRule.setText(QUEUE_RULES[queueRule]);
                    }
                });
        ChatServiceApi.getOnlineChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<OnlineChannelBean>() {
                    @Override
                    public void onSuccess(OnlineChannelBean bean) {
                        // A null or empty channel list shows 无 instead of a blank line.
                        boolean none = bean.channels == null || bean.channels.isEmpty();
                        txtOnlineChannels.setText(none ? "无" : TextUtils.join("\n", bean.channels));
                    }
                });
    }

    /** A picked rule is posted as assign setting "rule" (dispatch) or "queue" and shown once saved. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is treated as the dispatch result and 1002 as the queue result. Cancelled
        // results, missing data and other codes are ignored.
        if (resultCode != RESULT_OK || data == null || (requestCode != 1001 && requestCode != 1002)) {
            return;
        }
        // Anything but 1, or a missing extra, becomes 0, keeping the label index in range.
        final int rule = data.getIntExtra("rule", 0) == 1 ? 1 : 0;
        final boolean dispatch = requestCode == 1001;
        Map<String, String> params = new HashMap<>();
        // Only the changed key is sent; e.g. a queue result of 1 sends queue=1.
        params.put(dispatch ? "rule" : "queue", String.valueOf(rule));
        ChatServiceApi.setAssignSettings(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Index and label change only here, after success, so a failed save leaves
                        // the previous choice shown.
                        if (dispatch) {
                            dispatchRule = rule;
                            txtDispatchRule.setText(DISPATCH_RULES[rule]);
                            return;
                        }
                        queueRule = rule;
                        txtQueueRule.setText(QUEUE_RULES[rule]);
                        // The queue rule is also patched into the cached chat setting so readers
                        // of SpManager see it. The dispatch branch returns before this point, and
                        // nothing is written when no cached setting or assign exists.
                        CustomerSetting.Settings saved = SpManager.getChatCustomerSetting();
                        if (saved != null && saved.assign != null) {
                            saved.assign.queue = String.valueOf(rule);
                            SpManager.setChatCustomerSetting(saved);
                        }
                    }
                });
    }
}
