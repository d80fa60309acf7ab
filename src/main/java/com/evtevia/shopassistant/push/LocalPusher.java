package com.evtevia.shopassistant.push;

import android.content.Context;
import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import stub.push.PushService;

/**
 * Pusher on the push service of stub.push: the token it hands out is sent to the server
 * (ma/token/set) when a login account is stored.
 */
public class LocalPusher implements Pusher {

    @Override
    public void register(Context context) {
        PushService.register(context.getApplicationContext());
    }

    @Override
    public void fetchToken(Context context, TokenCallback callback) {
        String token = PushService.getToken(context.getApplicationContext());
        if (callback != null) {
            callback.onToken(token);
        }
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(SpManager.getLoginAccount())) {
            return;
        }
        AccountServiceApi.setPushToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void showErrorMessage(BaseResponse response) {
                        // Runs in the background of other screens: no toast, and no loading
                        // dialog of theirs is closed.
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }
}
