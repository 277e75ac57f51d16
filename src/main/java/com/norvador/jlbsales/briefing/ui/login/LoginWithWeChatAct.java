/*
 * Offers WeChat sign-in, reachable through the "/user/login" route, with a switch to the mobile
 * screen. A login click checks the network and starts WeChat authorization. A sticky LoginEvent
 * with a non-empty message is consumed on the main thread and passed to loginWithWeChatCode. A
 * result without a token forwards the user object to mobile binding, and an OK result for request
 * 598 closes this screen; a token saves the user and routes home. A static flag blocks a second
 * live copy.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.wxapi.WeChatApi;

import com.appbase.core.account.UserInfoStore;
import lib.base.core.util.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/login")
public class LoginWithWeChatAct extends BaseLoginAct implements View.OnClickListener {

    /**
     * Separate from the mobile screen's flag of the same name, so each screen guards only its own
     * duplicates.
     */
    protected static boolean isActive;
    /**
     * Created only past the duplicate guard, so onDestroy uses a non-null handler to recognise the
     * live instance.
     */
    private Handler handler;

    @Override
    public String getActivityTitle() {
        return getString(R.string.login_wechat_title);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        if (isActive) {
            finish();
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFDE5D"));
        }

        isActive = true;
        setContentView(R.layout.act_login_wechat);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.policy_view).setOnClickListener(this);
        findViewById(R.id.terms_of_service_view).setOnClickListener(this);
        findViewById(R.id.switch_login_view).setOnClickListener(this);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        handler = new Handler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 598 is the request code used for BindMobileAct in onLoginSuccess.
        if (598 == requestCode
                && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the live screen (the one past the guard, with its handler) clears the guard.
        if (null != handler) {
            isActive = false;
            handler.removeCallbacksAndMessages(null);
        }
        // Runs for every instance, including a duplicate that finished before registering.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only starts the WeChat authorization; the login itself continues in onEvent when a
     * LoginEvent arrives.
     */
    private void startWeChatLogin() {
        WeChatApi.getInstance().login(this);
    }

    @Override
    public void onLoginSuccess(UserInfo user, String token) {
        // No token: the user object is forwarded to mobile binding, and result 598 OK closes
        // this screen.
        if (TextUtils.isEmpty(token)) {
            Bundle bundle = new Bundle();
            // The whole user object is handed to binding, unlike the mobile screen, which passes
            // only the number.
            bundle.putSerializable("user_info", user);
            IntentLauncher.startActivityForResultWithExtras(LoginWithWeChatAct.this,
                    BindMobileAct.class, bundle, 598);
        } else {
            user.token = token;
            UserInfoStore.save(user);
            ToastUtils.showLong(this, R.string.msg_login_success);
            AppHelper.bindAlias();
            ARouter.getInstance().build("/app/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_login_view:
                IntentLauncher.launchActivity(this, LoginWithMobileAct.class);
                finish();
                overridePendingTransition(2130772001, 2130772002);
                break;
            case R.id.btn_login:
                // With no network it shows a toast and does not start WeChat authorization.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showLong(this, R.string.no_network);
                    return;
                }
                startWeChatLogin();
                break;
            case R.id.policy_view:
                IntentLauncher.openWebViewWithTitle(this, "http://content.vendor.example/agreement/privacy.html", "隐私政策");
                break;
            case R.id.terms_of_service_view:
                IntentLauncher.openWebViewWithTitle(this, "http://content.vendor.example/agreement/agreement_sales.html", "服务条款");
                break;
        }
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when this screen registers. Removing it prevents a later instance from logging in again with
     * the same message. An empty message is ignored and stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            EventBus.getDefault().removeStickyEvent(event);
            loginWithWeChatCode(event.message);
        }
    }
}
