/*
 * Base RxJava subscriber that reduces stream events to two callbacks, onSuccess and onFailure. A
 * CommonResult value is checked by its code before it is delivered. On error, an HttpException
 * mentioning 401 reports a session-expired ApiException and opens the login route. Network
 * failures and JSON syntax errors get short messages, and any other error passes through
 * unchanged.
 */
package com.lornelio.malt.api.net;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lornelio.malt.api.exception.ApiException;
import com.lornelio.malt.api.model.CommonResult;

import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求回调类
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (t instanceof CommonResult) {
            CommonResult result = (CommonResult) t;
            // The check ignores case, so "success" also counts; any other code, including null,
            // becomes a failure whose message is msgInfo.
            if ("SUCCESS".equalsIgnoreCase(result.msgCode)) {
                onSuccess(t);
            } else {
                onFailure(new Exception(result.msgInfo));
            }
        } else
            onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {

        // Matches on the message text, so any HttpException whose message contains "401" is treated as an
        // expired session; a null message would throw here.
        if (e instanceof HttpException && e.getMessage().contains("401")) {
            //会话过期，跳转登录
            onFailure(new ApiException("会话过期，请重试登录"));
            // Navigation runs after onFailure, with isReLogin set to true, and the early return
            // skips the mapping below.
            ARouter.getInstance().build("/user/login").withBoolean("isReLogin", true).navigation();
            return;
        }

        String msg = "";
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException) {
            msg = "网络不给力";
        } else if (e instanceof JsonSyntaxException) {
            msg = "服务器开小差啦";
        }

        // Unrecognised errors, such as an ApiException thrown by the response converter, reach
        // onFailure unchanged.
        onFailure(!TextUtils.isEmpty(msg) ? new Exception(msg) : e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
