/*
 * Declares Retrofit calls that load the message history with one conversation partner and send a
 * user message. Each call takes a typed request object, which the configured converter serializes,
 * instead of a raw RequestBody. Both return Observable rather than Flowable.
 */
package com.lornelio.malt.api.services;

import androidx.annotation.Keep;

import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.SysMsgInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

public interface IBuyMessageService {

    /**
     * 按照交谈方查询消息记录
     */
    @POST("v2/content/message/relation/msg/search")
    Observable<CommonResult<List<SysMsgInfo>>> searchHistory(@Body HistoryRequest req);

    /**
     * 发送消息
     */
    @POST("v2/content/message/user/send")
    Observable<CommonResponse> sendMessage(@Body SendRequest req);

    @Keep
    class HistoryRequest {
        /**
         * Each request asks for page 1 with a page size of 500. Neither constructor nor any setter
         * changes these two values.
         */
        int current = 1;
        int pageSize = 500;
        String relationId;

        public HistoryRequest(String relationId) {
            this.relationId = relationId;
        }

        /**
         * The no-arg constructor leaves relationId null.
         */
        public HistoryRequest() {
        }
    }

    @Keep
    class SendRequest {
        String content;
        String senderId;
        String senderNick;
        String senderImg;

        /**
         * platform, type and reciver are final and set here, so every SendRequest carries the same
         * three values whichever constructor built it.
         */
        final String platform = "SALE";
        final String type = "MSG";
        final String reciver = "88888888";

        /**
         * The no-arg constructor leaves content and the three sender fields null.
         */
        public SendRequest() {
        }

        public SendRequest(String content, String senderId, String senderNick, String senderImg) {
            this.content = content;
            this.senderId = senderId;
            this.senderNick = senderNick;
            this.senderImg = senderImg;
        }
    }
}
