/*
 * Starts WeChat authorization and waits for the resulting code to arrive as a sticky LoginEvent on
 * EventBus. It then opens LoginWithInviteCodeAct with bind type BIND_WE_CHAT, the phone number
 * from mobile_key and that code. The screen registers with EventBus in initContent and unregisters
 * in onDestroy. An OK result for request code 598 closes it.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.wxapi.WeChatApi;

import lib.base.core.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindWeChatAct extends BaseEnjoyActivity implements View.OnClickListener {

    private String mobile;
    private Handler handler;

    private void startWeChatAuth() {
        WeChatApi.getInstance().login(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        // Forwarded unchanged to the invite-code screen with the WeChat code.
        mobile = getIntentExtra(String.class, "mobile_key");
        setContentView(R.layout.activity_bind_wechat);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        // The check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (598 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Finishes without setting its own result.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wx_login:
                // Without a network the auth is not started and only a toast is shown.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showLong(BindWeChatAct.this, R.string.no_network);
                    return;
                }
                startWeChatAuth();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is sticky, so one posted before registration is still delivered. It is delivered
     * on the main thread because the handler starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LoginEvent event) {
        // An event with an empty message is ignored and left sticky; a usable one is removed first
        // so it is not delivered again.
        if (!TextUtils.isEmpty(event.message)) {
            EventBus.getDefault().removeStickyEvent(event);
            Bundle extras = new Bundle();
            extras.putString("bind_type_key", "BIND_WE_CHAT");
            extras.putString("mobile_key", mobile);
            extras.putString("we_chat_code_key", event.message);
            IntentLauncher.startActivityForResultWithExtras(this, LoginWithInviteCodeAct.class, extras, 598);
        }
    }

    @Override
    public String getActivityTitle() {
        return "";
    }
}
