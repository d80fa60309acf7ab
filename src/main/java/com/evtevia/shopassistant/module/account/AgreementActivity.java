/*
 * Shows either the user agreement or the privacy policy. launch passes the wanted type as the
 * "type" extra. findViews reads that extra, shows a loading dialog and fetches both texts in one
 * request. On success it fills the content and title views with the user pair when the type is
 * "user", and with the privacy pair otherwise.
 */
package com.evtevia.shopassistant.module.account;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.AgreementBean;
import com.evtevia.shopassistant.utils.PromptManager;

public class AgreementActivity extends BaseActivity {

    /**
     * Not bound by annotation; findViews looks it up by R.id.comm_title before starting the
     * request that fills it.
     */
    TextView titleView2;

    @BindView(R.id.tv_content)
    TextView tvContent;
    private String agreementType;


    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    /**
     * Empty because the title view is filled from the fetched agreement instead.
     */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void findViews() {
        agreementType = getIntent().getStringExtra("type");

        titleView2 = findViewById(R.id.comm_title);
        PromptManager.showLoadingDialog(mActivity);
        AccountServiceApi.getAgreement().subscribe(new SimpleNetObserver<AgreementBean>() {
            @Override
            public void onSuccess(AgreementBean bean) {
                PromptManager.dismissLoadingDialog();
                // When the response has no agreement, the dialog still closes, but both views keep
                // their previous text.
                if (bean.agreement != null) {
                    // Any type other than "user", including a missing extra read as null, shows
                    // the privacy texts.
                    if ("user".equals(agreementType)) {
                        tvContent.setText(bean.agreement.user_content);
                        titleView2.setText(bean.agreement.user_title);
                    } else {
                        tvContent.setText(bean.agreement.privacy_content);
                        titleView2.setText(bean.agreement.privacy_title);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() throws NullPointerException {

    }
}
