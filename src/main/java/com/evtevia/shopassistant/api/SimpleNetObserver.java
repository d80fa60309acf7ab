/*
 * Handles the outcome of a BaseResponse request: it keeps the value from onNext and decides only
 * at onComplete, calling the subclass's onSuccess when the error code is zero and otherwise
 * showing the server's message. Transport and parsing failures arrive in onError, where the
 * exception class is mapped to an ExceptionReason and shown as a toast from string resources. Both
 * failure paths dismiss the loading dialog, but the success path leaves that to onSuccess.
 */
package com.evtevia.shopassistant.api;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.InitApp;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PromptManager;
import com.google.gson.JsonParseException;
import com.lzy.okgo.exception.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * 网络处理中介者(http中介类）
 *
 * @param <T>
 */
public abstract class SimpleNetObserver<T extends BaseResponse> implements Observer<T> {

    /**
     * Each reason selects one string resource in showExceptionPrompt; onError is the only place
     * that picks a reason from an exception.
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    /**
     * Holds only the latest onNext value; if a stream emitted more than once, earlier items are
     * overwritten and never handled.
     */
    private T response;

    public abstract void onSuccess(T response);

    /**
     * Subclasses can override this to change the prompt; UNKNOWN_ERROR has no case of its own and
     * uses the default branch.
     */
    public void showExceptionPrompt(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                PromptManager.showSuccessToast(InitApp.appContext.getString(R.string.connect_error));
                break;
            case CONNECT_TIMEOUT:
                PromptManager.showSuccessToast(InitApp.appContext.getString(R.string.connect_timeout));
                break;
            case BAD_NETWORK:
                PromptManager.showSuccessToast(InitApp.appContext.getString(R.string.bad_network));
                break;
            case PARSE_ERROR:
                PromptManager.showSuccessToast(InitApp.appContext.getString(R.string.parse_error));
                break;
            default:
                PromptManager.showSuccessToast(InitApp.appContext.getString(R.string.unknown_error));
                break;
        }
    }

    /**
     * 返回错误码时调用
     *
     * @param response
     */
    public void showErrorMessage(T response) {
        // A null or empty server message shows no toast, though the loading dialog is still
        // dismissed.
        PromptManager.dismissLoadingDialog();
        String message = response.message;
        if (!TextUtils.isEmpty(message)) {
            PromptManager.showSuccessToast(message);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T response) {
        // Nothing is shown yet, because the decision waits for onComplete once the stream ends
        // without error.
        this.response = response;
    }

    @Override
    public void onComplete() {
        // If no item arrived, completion does nothing. For example, error 0 calls onSuccess, while
        // error 1 with message "expired" shows "expired" as a toast.
        if (response != null) {
            if (response.error != 0) {
                showErrorMessage(response);
            } else {
                onSuccess(response);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        PromptManager.dismissLoadingDialog();
        // Order matters: HttpException is OkGo's failed-status error and is checked first.
        // SocketTimeoutException is an InterruptedIOException, so read timeouts land in
        // CONNECT_TIMEOUT.
        if (t instanceof HttpException) {
            //网络问题
            showExceptionPrompt(ExceptionReason.BAD_NETWORK);
        } else if (t instanceof ConnectException ||
                t instanceof UnknownHostException) {
            //连接错误
            showExceptionPrompt(ExceptionReason.CONNECT_ERROR);
        } else if (t instanceof InterruptedIOException) {
            //连接超时
            showExceptionPrompt(ExceptionReason.CONNECT_TIMEOUT);
        } else if (t instanceof JsonParseException ||
                t instanceof JSONException ||
                t instanceof ParseException) {
            //解析错误
            showExceptionPrompt(ExceptionReason.PARSE_ERROR);
        } else {
            // Any other throwable, including runtime errors raised inside the converter, ends
            // here.
            showExceptionPrompt(ExceptionReason.UNKNOWN_ERROR);
        }
    }
}
