package com.lorrivex.weixin.library;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to one pay request: paid, failed (WeChat's error code in the response) or
 * cancelled by the user.
 */
public interface WXPayCallback {

    void onSuccess(BaseResp resp);

    void onFailure(BaseResp resp);

    /**
     * Receives no response, only the fact that the user cancelled.
     */
    void onCancel();
}
