/*
 * Wraps one IWXAPI, held by a process-wide singleton, behind sharing, login and intent dispatch.
 * init must run before the other methods, since they all call the api field it creates. An image
 * share stores its callback in the single shareCallback slot. When WeChat answers, the entry
 * activity calls onShareResult, which fires and clears that slot. Login sends an auth request
 * whose code comes back through the entry activity rather than through a callback.
 */
package com.norvador.jlbsales.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.solnorio.android.common.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApi {

    public enum ShareType {
        FRIENDS, TIMELINE, FAVOURITE
    }

    public static WeChatApi getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and
        // only once.
        return SingletonHolder.instance;
    }

    private IWXAPI api;

    private WeChatApi() {
    }

    /**
     * Only the first call creates and registers the api; later calls, even with another appId,
     * change nothing.
     */
    public void init(Context context, String appId) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    public boolean shareImage(Bitmap bitmap, ShareType shareType, ShareResultCallback callback) {
        // Set before sending so it is in place when the answer arrives; a second share replaces
        // any callback still waiting.
        this.shareCallback = callback;
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        BaseReq req = buildRequest(msg, buildTransaction("image"), getScene(shareType));
        // Returns whether the request was handed to WeChat, not whether sharing succeeded; the
        // outcome comes later through the callback. A refused request gets no answer, so its
        // callback goes, and the next answer (a login's) is not taken for it.
        boolean sent = api.sendReq(req);
        if (!sent) {
            this.shareCallback = null;
        }
        return sent;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * Hands a request (e.g. a pay request) to WeChat; false when WeChat cannot take it.
     */
    public boolean sendReq(BaseReq req) {
        return api.sendReq(req);
    }


    public interface ShareResultCallback {
        void onResult(boolean shareSuccess);
    }

    /**
     * Holds at most one callback, so only the latest share's callback can be notified.
     */
    private ShareResultCallback shareCallback;

    public boolean onShareResult(boolean shareSuccess) {
        if (shareCallback != null) {
            Log.e("_share_", "performShareResult: " + shareSuccess);
            shareCallback.onResult(shareSuccess);
            // Cleared after firing, so a later answer is not reported to the same callback again.
            shareCallback = null;
            return true;
        }
        return false;
    }

    /**
     * Maps each ShareType to its WeChat scene: FRIENDS to a chat session, TIMELINE to the timeline
     * and FAVOURITE to favourites.
     */
    private int getScene(ShareType shareType) {
        int scene;

        if (shareType == ShareType.FRIENDS) {
            scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == ShareType.TIMELINE) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareType == ShareType.FAVOURITE) {
            scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            throw new IllegalArgumentException("非法参数: 不识别的ShareType -> " + shareType.name());
        }

        return scene;
    }

    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = transaction;
        req.scene = scene;
        return req;
    }

    private String buildTransaction(String type) {
        // The type prefix plus the current milliseconds, e.g. "image" followed by the millisecond
        // count; an empty or null type yields the bare count.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns without sending when WeChat is not installed; otherwise the result is not returned
     * here but arrives later in the entry activity's onResp.
     */
    public void login(Context context) {
        //判断是否安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong(context, "你还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "malt_baby_wx_login";
        api.sendReq(req);
    }

    public static class SingletonHolder {
        private static WeChatApi instance = new WeChatApi();
    }

}
