/*
 * Receives WeChat's callbacks for this app. The launching intent and any later one are passed to
 * the shared WeChatApi, which calls back onReq or onResp here. Requests from WeChat open the
 * splash screen. A response either settles a pending share or, for a successful login, posts the
 * auth code as a sticky LoginEvent. Each response that is handled closes the activity.
 */
package com.norvador.jlbsales.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.solnorio.android.common.EventLogger;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.support.library.BaseWeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.norvador.jlbsales.briefing.ui.login.LoginEvent;
import com.norvador.jlbsales.briefing.ui.login.SplashActivity;

import org.greenrobot.eventbus.EventBus;

public class InnerWXEntryActivity extends BaseWeActivity implements IWXAPIEventHandler {

    private static final String TAG = "InnerWXEntryActivity";


    @Override
    public String getActivityTitle() {
        return "";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The first intent is dispatched here; without this the response that started the activity
        // would be lost.
        WeChatApi.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity reused through a new intent gets its response here instead of through
        // initView.
        WeChatApi.getInstance().handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调该方法
    @Override
    public void onReq(BaseReq baseReq) {
        EventLogger.log("baseReq=" + baseReq + ",thread=" + Thread.currentThread().getName());
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                openSplash();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        IntentLauncher.launchActivity(this, SplashActivity.class);
        finish();
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        EventLogger.log("baseResp=" + baseResp + ",thread=" + Thread.currentThread().getName());
        // A response arriving while the activity is already closing is ignored.
        if (isFinishing()) {
            return;
        }
        // 先看是不是来自分享的结果，分享通过状态码，自己判断。
        if (WeChatApi.getInstance().onShareResult(baseResp.errCode == BaseResp.ErrCode.ERR_OK)) {
            finish();
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    EventLogger.log(TAG, "auth code received");
                    // Posted sticky so a subscriber that registers after this activity finishes
                    // still receives the code.
                    EventBus.getDefault().postSticky(new LoginEvent(resp.code));
                }
                break;
            default:
                break;
        }
        // Every response that reaches the switch, successful or not, closes the activity.
        finish();
    }

    private void openSplash() {
        IntentLauncher.launchActivity(this, SplashActivity.class);
        finish();
    }
}
