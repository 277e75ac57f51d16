/*
 * Receives WeChat callbacks through WeChatApi.handleIntent, both on first creation and when a
 * running instance gets a new intent. A request finishes the screen at once. A response is logged,
 * and for payment responses a success also posts a sticky RefreshEvent before the helper is told.
 */
package com.norvador.jlbsales.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lorrivex.weixin.library.WXPayHelper;
import com.norvador.jlbsales.briefing.ui.order.RefreshEvent;
import com.solnorio.android.common.EventLogger;
import com.solnorio.android.support.library.BaseWeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调入口：微信 SDK 按 包名.wxapi.WXPayEntryActivity 送回支付结果，交给等待中的
 * WXPayHelper 回调后立即结束。
 */
public class WXPayEntryActivity extends BaseWeActivity implements IWXAPIEventHandler {

    @Override
    public String getActivityTitle() {
        // No title is shown, because the screen only relays the result and finishes.
        return "";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WeChatApi.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        WeChatApi.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventLogger.log("pay resp errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
        // Responses of other types are logged but not forwarded, and the screen finishes either
        // way.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Sticky, so the order counts and the unpaid list reload when their screens
                // register later; each subscriber removes the event after reloading.
                RefreshEvent event = new RefreshEvent();
                event.refresh = true;
                EventBus.getDefault().postSticky(event);
            }
            WXPayHelper.onPayResp(baseResp);
        }
        finish();
    }
}
