package com.lorrivex.weixin.library;

import android.app.Activity;

import com.lorrivex.weixin.library.pay.WeixinPayParams;
import com.norvador.jlbsales.wxapi.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信 APP 支付：把服务端下发的支付参数交给微信，微信的支付结果回到 WXPayEntryActivity 后，
 * 由 onPayResp 交给等待中的回调。同一时间只等待一个支付，后发起的支付替换先前未回复的回调。
 */
public class WXPayHelper {

    /**
     * Holds the callback, and whatever it refers to, until WeChat answers or another pay replaces
     * it.
     */
    private static WXPayCallback pendingCallback;

    /**
     * Sends the pay request through the app's WeChat api. When WeChat cannot take it (not
     * installed, or incomplete parameters) the callback gets onFailure at once with
     * ERR_SENT_FAILED.
     */
    public static void pay(Activity activity, WeixinPayParams params, WXPayCallback callback) {
        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timeStamp;
        req.packageValue = params.pack;
        req.sign = params.sign;
        req.extData = params.extraData;

        // Set before sendReq, so the callback is already waiting when the answer arrives.
        pendingCallback = callback;
        if (!WeChatApi.getInstance().sendReq(req)) {
            // Cleared when sending fails, so a later answer is not delivered to this callback a
            // second time.
            pendingCallback = null;
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.errStr = "微信支付请求发送失败";
            // prepayId is copied so the failure names the same payment a WeChat answer would.
            resp.prepayId = params.prepayId;
            callback.onFailure(resp);
        }
    }

    /**
     * WeChat's pay answer: ERR_OK is success, ERR_USER_CANCEL is cancel, any other code is a
     * failure. The waiting callback is called once and then dropped; an answer nobody waits for is
     * ignored.
     */
    public static void onPayResp(BaseResp resp) {
        // Read and cleared before dispatch, so a callback that starts another payment keeps its
        // new callback.
        WXPayCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                callback.onSuccess(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;
            default:
                callback.onFailure(resp);
                break;
        }
    }
}
