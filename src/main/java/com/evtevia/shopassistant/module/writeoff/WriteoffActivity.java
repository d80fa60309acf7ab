/*
 * Write-off counter: a code is typed or scanned, then routed to a confirmation screen chosen by
 * the code's length and per-shop feature flags. findViews starts the fetch of those flags into
 * permissions. Both the scan result and the submit button end in toOrderConfirm. A success event
 * from elsewhere clears the input for the next code.
 */
package com.evtevia.shopassistant.module.writeoff;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.shop.AppListBean;
import com.evtevia.shopassistant.event.WriteoffSuccessEvent;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffCouponActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffOrderConfirmActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffTimeGoodsActivity;
import com.evtevia.shopassistant.module.writeoff.record.WriteoffRecordActivity;
import com.evtevia.shopassistant.utils.PermissionHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:扫码核销
 */

public class WriteoffActivity extends BaseActivity {
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_clear_code)
    IconFontTextView tvClearCode;

    @OnClick(R.id.tv_clear_code)
    void handleClearCode(View view) {
        etCode.setText("");
    }

    /**
     * Request code that marks scanner results in onActivityResult.
     */
    private int scanRequestCode = 103;
    private String code;

    @OnClick(R.id.ll_qrcode)
    void handleQrcode(View view) {
        // The camera and storage permission groups are requested together; the scanner opens only
        // if they are granted, otherwise an error toast is shown.
        PermissionHelper.requestPermission(
                () -> {
                    startScanner();
                },
                () -> {
                    PromptManager.showErrorToast("必须允许相关权限才能使用二维码扫描");
                },
                Manifest.permission_group.CAMERA,
                Manifest.permission_group.STORAGE);

    }

    private void startScanner() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, scanRequestCode);
    }

    /**
     * Runs on the main thread because it edits a view; clears the box after a write-off succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSuccess(WriteoffSuccessEvent event) {
        etCode.setText("");
    }

    /**
     * Feature flags keyed by name, such as timegoods and booking. Null until getAppList succeeds
     * with error 0, and routing treats null as all flags off.
     */
    private Map<String, Boolean> permissions;

    @Override
    protected void findViews() {
        ShopServiceApi.getAppList().subscribe(new SimpleNetObserver<AppListBean>() {
            @Override
            public void onSuccess(AppListBean result) {
                PromptManager.dismissLoadingDialog();
                if (result.error == 0) {
                    permissions = result.list;
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only when the text has non-blank content; "  " hides it.
                if (editable.toString().trim().length() > 0)
                    tvClearCode.setVisibility(View.VISIBLE);
                else
                    tvClearCode.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled scans and a missing Intent are ignored.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            String orderCode = data.getStringExtra("codedContent");
            // a non-numeric scan result is a link carrying the code as finish_code
            if (!orderCode.matches("[0-9]+")) {
                // The code must be followed by '&'. Example: "...?finish_code=123456&t=1" yields
                // "123456". A link ending in "finish_code=123456" does not match and shows the
                // invalid-code toast.
                Pattern p = Pattern.compile("finish_code\\=(\\d+)\\&");
                Matcher m = p.matcher(orderCode);
                if (!m.find()) {
                    PromptManager.showNormalToast("无效的二维码");
                    return;
                }
                orderCode = m.group(1);
            }
            etCode.setText(orderCode);
            // Moves the cursor to the end of the new text.
            etCode.setSelection(etCode.getText().toString().length());
            // A scan submits at once, with no separate tap needed.
            toOrderConfirm(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeoff;
    }

    @Override
    protected String getTitleText() {
        return "核销台";
    }

    @Override
    protected void initData() throws NullPointerException {
    }

    @OnClick(R.id.tv_submit)
    void toOrderConfirm(View view) {
        code = etCode.getText().toString().trim();
        if (code.length() <= 0) {
            PromptManager.showNormalToast("请输入核销码");
            return;
        }
        // The length checks run after inner spaces are removed. Example: "1234 5678 90" becomes
        // "1234567890", length 10, which goes to time goods if that flag is true and otherwise to
        // order confirmation.
        code = code.replace(" ", "");
        // Both null checks are needed before unboxing the flag; a 10-character code without the
        // flag goes to order confirmation.
        if ((code.length() == 10) && (permissions != null && permissions.get("timegoods") != null && permissions.get("timegoods"))) {
            WriteoffTimeGoodsActivity.start(mActivity, code);
        } else if (code.length() == 16 ) {
            WriteoffCouponActivity.start(mActivity, code);
        } else {
            WriteoffOrderConfirmActivity.start(mActivity, code);
        }
    }

    @OnClick(R.id.tv_writeoff_record)
    void toRecord() {
        // Either the timegoods or the booking flag opens the tab screen. With neither, or before
        // the flags arrive, the plain record list opens with an empty type.
        if (permissions != null && (Boolean.TRUE.equals(permissions.get("timegoods")) || Boolean.TRUE.equals(permissions.get("booking")))) {
            ActivityUtils.startActivity(WriteoffTabActivity.class);
        } else {
            WriteoffRecordActivity.start(mActivity, "");
        }
    }

}
