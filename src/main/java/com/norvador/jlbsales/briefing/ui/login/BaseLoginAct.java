/*
 * Base for the login and bind screens: each request method builds a parameter map, sends it
 * through a UserService Retrofit call subscribed on the io scheduler and composed with
 * RxUtils.ioMainTransformer, and dismisses the loading indicator at the end of both observer
 * callbacks. When the server rejects a request, its msgInfo is shown as a toast. When the
 * transport fails, the throwable's localized message is shown instead. loginWithVerifyCode and
 * loginWithWeChatCode hand a successful result to the abstract onLoginSuccess. bindMobile and
 * loginWithCodeAndInvite instead save the user themselves, route to /app/home and finish with
 * RESULT_OK. Subclasses can override validateAndSaveMobile and the onVerifyCodeSent hook.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.LoginInfoRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.SharedPrefs;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import com.appbase.core.account.UserInfoStore;
import lib.base.core.util.EmailValidator;

/**
 * Subclasses must implement onLoginSuccess; the loading, keyboard and disposable helpers used here
 * are inherited from BaseEnjoyActivity.
 */
public abstract class BaseLoginAct extends BaseEnjoyActivity {

    /**
     * Logs in with a phone number and SMS code through UserService.login, tagged with channel
     * WX_APP and account type SALESMAN.
     */
    public void loginWithVerifyCode(String mobile, String verifyCode) {
        hideSoftInput();
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone", mobile);
        params.put("verifyCode", verifyCode);
        params.put("fromChannel", "WX_APP");
        params.put("accountType", "SALESMAN");
        // Chained results are held as Flowable and the observer is registered with addDisposable, so
        // the request is tied to the activity's disposables.
        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .login(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<LoginInfoRsp> observer = new ApiObserver<LoginInfoRsp>() {
            @Override
            public void onSuccess(LoginInfoRsp rsp) {
                // Success here needs only isSuccess(); rsp.userInfo is passed on as received,
                // unlike the WeChat path, which also requires a user.
                if (rsp != null && rsp.isSuccess()) {
                    onLoginSuccess(rsp.userInfo, rsp.token);
                } else if (rsp != null){
                    ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                }
                // Runs after either branch and also when rsp is null, so the indicator is hidden
                // even when nothing is toasted.
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        // Without addDisposable the request would not be tied to the activity's disposables.
        addDisposable(observer);
    }

    /**
     * Logs in with a WeChat authorization code through loginWeixin; unlike the SMS login, no
     * channel tag is sent.
     */
    public void loginWithWeChatCode(String weChatCode) {
        hideSoftInput();
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("code", weChatCode);
        params.put("accountType", "SALESMAN");
        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .loginWeixin(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());

        ApiObserver<LoginInfoRsp> observer = new ApiObserver<LoginInfoRsp>() {
            @Override
            public void onSuccess(LoginInfoRsp rsp) {
                // A successful response without userInfo falls to the else branch and shows
                // msgInfo instead of calling onLoginSuccess.
                if (rsp != null && rsp.isSuccess() && rsp.userInfo != null) {
                    onLoginSuccess(rsp.userInfo, rsp.token);
                } else if (rsp != null){
                    ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Requests an SMS code through bindVerifyCode. It does not hide the keyboard and does not call
     * onVerifyCodeSent, so subclasses that need the hook use sendCodeAndNotify.
     */
    public void sendVerifyCode(String mobile) {
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone", mobile);
        params.put("fromChannel", "WX_APP");
        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .bindVerifyCode(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse rsp) {
                // A null response shows no toast; only a non-null rejected response shows its
                // msgInfo.
                if (rsp == null || !rsp.isSuccess()) {
                    if (rsp != null) {
                        ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                    }
                } else {
                    ToastUtils.showLong(BaseLoginAct.this, R.string.sent_send_verify_code);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }
    /**
     * Same request shape as sendVerifyCode but against sendLoginCode, and on success it calls
     * onVerifyCodeSent after the toast.
     */
    public void sendCodeAndNotify(String mobile) {
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone", mobile);
        params.put("fromChannel", "WX_APP");
        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .sendLoginCode(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse rsp) {
                if (rsp == null || !rsp.isSuccess()) {
                    if (rsp != null) {
                        ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                    }
                } else {
                    ToastUtils.showLong(BaseLoginAct.this, R.string.sent_send_verify_code);
                    // Reached only on a successful response, so overriding screens react only to
                    // codes the server accepted.
                    onVerifyCodeSent();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Binds a phone number to a channel account through bindPhoneAndChannel, sending the SMS code
     * and invitation code along with the channel user id.
     */
    public void bindMobile(String mobile, String verifyCode, String channelUserId, String inviteCode) {
        hideSoftInput();
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("channelUserId", channelUserId);
        params.put("phone", mobile);
        params.put("verifyCode", verifyCode);
        params.put("fromChannel", "WX_APP");
        params.put("accountType", "SALESMAN");
        params.put("invitationCode", inviteCode);

        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .bindPhoneAndChannel(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<LoginInfoRsp> observer = new ApiObserver<LoginInfoRsp>() {
            @Override
            public void onSuccess(LoginInfoRsp rsp) {
                // Both a user and a non-empty token are required; a success with either missing is
                // treated as a failure and shows msgInfo.
                if (rsp != null && rsp.isSuccess() && rsp.userInfo != null && !TextUtils.isEmpty(rsp.token)) {
                    UserInfo user = rsp.userInfo;
                    // The token arrives beside the user, so it is copied onto the user before
                    // saving so the stored record carries it.
                    user.token = rsp.token;
                    UserInfoStore.save(user);
                    ToastUtils.showLong(BaseLoginAct.this, R.string.msg_login_success);
                    // Home is opened with CLEAR_TOP and NEW_TASK. RESULT_OK is then set before
                    // finishing so a caller waiting on this screen can close as well.
                    ARouter.getInstance().build("/app/home")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(BaseLoginAct.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (rsp != null) {
                    ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Same flow as bindMobile but against bindChannelAndPhone, with the authorization code sent
     * under key "code" instead of a verify code and no channel user id.
     */
    public void loginWithCodeAndInvite(String mobile, String code, String inviteCode) {
        hideSoftInput();
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone", mobile);
        params.put("code", code);
        params.put("fromChannel", "WX_APP");
        params.put("accountType", "SALESMAN");
        params.put("invitationCode", inviteCode);

        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .bindChannelAndPhone(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<LoginInfoRsp> observer = new ApiObserver<LoginInfoRsp>() {
            @Override
            public void onSuccess(LoginInfoRsp rsp) {
                if (rsp != null && rsp.isSuccess() && rsp.userInfo != null && !TextUtils.isEmpty(rsp.token)) {
                    UserInfo user = rsp.userInfo;
                    user.token = rsp.token;
                    UserInfoStore.save(user);
                    ToastUtils.showLong(BaseLoginAct.this, R.string.msg_login_success);
                    ARouter.getInstance().build("/app/home")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(BaseLoginAct.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (rsp != null) {
                    ToastUtils.showLong(BaseLoginAct.this, rsp.msgInfo);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(BaseLoginAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * No-op hook called by sendCodeAndNotify after a successful send.
     */
    public void onVerifyCodeSent() {

    }

    /**
     * Checks in order: empty input gives the not-empty toast and false, and input rejected by
     * EmailValidator gives the invalid toast and false. Only input that passes both is stored
     * under sp_user_email.
     */
    public boolean validateAndSaveMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(BaseLoginAct.this, R.string.mobile_should_not_be_empty);
            return false;
        } else if (!EmailValidator.isValid(mobile)) {
            ToastUtils.showLong(BaseLoginAct.this, R.string.mobile_should_be_vlid);
            return false;
        }
        SharedPrefs.put("sp_user_email", mobile);
        return true;
    }

    /**
     * Called by loginWithVerifyCode and loginWithWeChatCode with the server's user and token,
     * which arrive separately.
     */
    public abstract void onLoginSuccess(UserInfo user, String token);
}
