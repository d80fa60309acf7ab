/*
 * Requests a session id from the account service on an IO thread and handles the result on the
 * main thread. A non-empty id is saved through SpManager, and the outcome is reported to a
 * GetSessionIdListener. Each of the three callbacks below ends in one listener call: failure for
 * an error result, an empty id or a thrown error, and success only after the id is stored.
 */
package com.evtevia.shopassistant.base;

import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GetSessionIdHelper {
    public static void requestSessionId(final GetSessionIdListener listener) {
        AccountServiceApi.getSessionId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleNetObserver<SessionBean>() {
                @Override
                public void showErrorMessage(SessionBean result) {
                    // The base handling runs first, then result.message is forwarded; result must
                    // be non-null here.
                    super.showErrorMessage(result);
                    listener.onFailure(result.message);
                }

                @Override
                public void onSuccess(SessionBean result) {
                    // Closes the loading dialog before either outcome is reported.
                    PromptManager.dismissLoadingDialog();
                    // An empty session_id returns here: nothing is stored and the listener gets
                    // onFailure.
                    if (MyStringUtils.isEmpty(result.session_id)) {
                        PromptManager.showSuccessToast("获取sessionId失败");
                        listener.onFailure("获取sessionId失败");
                        return;
                    }
                    // Saved before listener.onSuccess, so the listener can already read the new id
                    // from SpManager.
                    SpManager.setSessionId(result.session_id);
                    listener.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // e.getMessage() may be null, so onFailure can receive null.
                    listener.onFailure(e.getMessage());
                }
            });
    }

    /**
     * Both methods are called on the main thread because of observeOn above.
     */
    public interface GetSessionIdListener {
        public void onFailure(String msg);

        public void onSuccess(SessionBean result);
    }
}
