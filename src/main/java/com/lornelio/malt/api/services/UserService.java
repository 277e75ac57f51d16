/*
 * Declares the Retrofit endpoints for the member account and messaging: code login, loginWeixin,
 * phone and channel binding, sign-out, profile and sale code, unread counts, message relations and
 * deletion, adverts and the cart count. Most calls return Flowable. getLoginInfo and
 * updateSaleCode return Observable. updateSaleCode posts a typed BindInviteCodeReq, while every
 * other method with a body takes a raw RequestBody.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.BindInviteCodeReq;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.LoginInfoRsp;
import com.lornelio.malt.api.model.ShopCartCountRsp;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lornelio.malt.api.model.UnReadMsgRsp;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

public interface UserService {
    /**
     * Posts the caller-built body and returns only the common response.
     */
    @POST("v2/content/message/user/del")
    Flowable<CommonResponse> deleteMessage(@Body RequestBody body);

    /**
     * 查询用户未读消息数
     */
    @GET("v2/content/message/unRead/count")
    Flowable<UnReadMsgRsp> queryUnreadCount(@Query("name") String nickName);

    /**
     * 查询用户消息关系列表
     */
    @GET("v2/content/message/relation/list")
    Flowable<CommonResult<List<SysMsgInfo>>> listMessageRelations();

    /**
     * signOut returns only CommonResponse, not LoginInfoRsp.
     */
    @POST("v2/ecommerce/plb/member/app/signOut")
    Flowable<CommonResponse> signOut(@Body RequestBody requestBody);

    /**
     * 查询个人信息
     */
    @GET("v2/ecommerce/plb/member/getMemberInfo")
    Observable<LoginInfoRsp> getLoginInfo();

    /**
     * 查询广告
     */
    @POST("v2/content/resource/query")
    Flowable<CommonResult<List<AdvertInfo>>> queryAdverts(@Body RequestBody body);

    /**
     * 登录
     */
    @POST("v2/ecommerce/plb/member/app/login")
    Flowable<LoginInfoRsp> login(@Body RequestBody requestBody);

    /**
     * 发送登录验证码
     */
    @POST("v2/ecommerce/plb/member/app/loginVerifyCode")
    Flowable<CommonResponse> sendLoginCode(@Body RequestBody requestBody);

    /**
     * 绑定推广码
     */
    @POST("v2/ecommerce/plb/member/update/sale/code")
    Observable<CommonResponse> updateSaleCode(@Body BindInviteCodeReq request);

    /**
     * 查询购物车数量
     */
    @GET("v2/order/cart/count")
    Flowable<ShopCartCountRsp> getCartCount();

    /**
     * 查询系统消息
     */
    @Deprecated
    @POST("v2/content/message/sys/search")
    Flowable<CommonResult<List<SysMsgInfo>>> querySysMessagesLegacy(@Body RequestBody body);

    /**
     * 微信登陆
     */
    @POST("v2/ecommerce/plb/member/app/weixinLogin")
    Flowable<LoginInfoRsp> loginWeixin(@Body RequestBody requestBody);

    /**
     * 绑定手机号和渠道码
     */
    @POST("v2/ecommerce/plb/member/app/bindPhoneAndChannelId")
    Flowable<LoginInfoRsp> bindPhoneAndChannel(@Body RequestBody requestBody);

    /**
     * 发送绑定验证码
     */
    @POST("v2/ecommerce/plb/member/app/bindVerifyCode")
    Flowable<CommonResponse> bindVerifyCode(@Body RequestBody requestBody);

    /**
     * 绑定手机号和渠道码
     */
    @POST("v2/ecommerce/plb/member/app/bindChannelAndPhone")
    Flowable<LoginInfoRsp> bindChannelAndPhone(@Body RequestBody requestBody);
}
