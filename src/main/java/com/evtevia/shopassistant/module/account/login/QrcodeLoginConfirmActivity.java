/*
 * Confirmation screen for a QR-code login. launch passes the scanned code in the intent. findViews
 * reads it back and closes the screen if it is null or empty. handleConfirm sends the code with
 * the stored uid to the server and closes the screen on success. Cancel, from either the text or
 * the icon, simply finishes.
 */
package com.evtevia.shopassistant.module.account.login;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

public class QrcodeLoginConfirmActivity extends BaseActivity {

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Replaced by the intent extra in findViews.
     */
    private String code = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_login_confirm;
    }

    /**
     * The "code" extra key must match the key findViews reads.
     */
    public static void launch(Context context, String code) {
        Intent intent = new Intent(context, QrcodeLoginConfirmActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_cancel, R.id.icon_cancel})
    void handleCancel() {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void handleConfirm() {
        PromptManager.showLoadingDialog(mActivity);
        // Uses the uid that a successful login stored in SpManager.
        AccountServiceApi.scanQrcode(code, SpManager.getUid()).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                PromptManager.dismissLoadingDialog();
                PromptManager.showNormalToast("扫描成功");
                finish();
            }
        });
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void findViews() {
        code = getIntent().getStringExtra("code");
        // A null extra and an empty string both count as a missing code.
        if (code == null || code.length() <= 0) {
            PromptManager.showNormalToast("缺少参数 `code`");
            finish();
        }
        tvConfirm.setEnabled(true);
    }
}
