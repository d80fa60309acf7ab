package com.evtevia.shopassistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtevia.shopassistant.event.WXLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a SendAuth request (login or bind) arrives here; the code goes out as a
 * WXLoginEvent to LoginActivity, NavActivity or NavMeFragment, and the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as InitApp registers.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WXLoginEvent event = new WXLoginEvent();
            event.isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
            event.code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
