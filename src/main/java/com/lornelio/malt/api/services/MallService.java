/*
 * Declares the Retrofit endpoints for the shopping flow: goods lookup by id, member addresses,
 * invitation codes, orders with payment, refund and delivery confirmation, cart edits and preview,
 * the order summary, coupons and sales performance. Sixteen methods post a raw RequestBody built
 * by the caller. The five GET methods carry only path or query values, or nothing. Every list
 * payload comes wrapped in CommonResult. Each returned Flowable issues its request when
 * subscribed, and subscribing again sends it again.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.AddressInfo;
import com.lornelio.malt.api.model.AddressRsp;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.InvitationCodeInfo;
import com.lornelio.malt.api.model.OrderDetailRsp;
import com.lornelio.malt.api.model.OrderInfo;
import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.model.PerformanceInfo;
import com.lornelio.malt.api.model.PerformanceInfoRsp;
import com.lornelio.malt.api.model.WXPayInfoRsp;
import com.lornelio.malt.api.model.WantBuyInfo;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

/**
 * getOrderDetail places orderNo into the path; Retrofit URL-encodes it and rejects a null value.
 * queryUserCoupons sends only status, so it matches CouponQueryService.queryUserCoupons called
 * with a null supplierId. Several paths are shared with other interfaces. v2/content/item/ids is
 * shared with ShopService.queryGoodsByIds. v2/content/message/sys/search is shared with
 * UserService.querySysMessagesLegacy, which reads the list as SysMsgInfo instead of WantBuyInfo.
 * v2/order/cart is reached here by POST and by CartService.updateCart with PUT.
 */
public interface MallService {
    /**
     * 按照商品id批量查询商品信息
     */
    @POST("v2/content/item/ids")
    Flowable<CommonResult<List<GoodsInfo>>> queryGoodsByIdList(@Body RequestBody requestBody);

    /**
     * 删除存储地址
     */
    @POST("v2/ecommerce/plb/member/deleteMemberAddress")
    Flowable<CommonResponse> deleteAddress(@Body RequestBody requestBody);

    /**
     * 保存收货地址
     */
    @POST("v2/ecommerce/plb/member/saveMemberAddress")
    Flowable<CommonResponse> saveAddress(@Body RequestBody requestBody);

    /**
     * 推广码查询
     * @return {@link InvitationCodeInfo} item
     */
    @POST("v2/ecommerce/plb/member/invalidateCodeList")
    Flowable<CommonResult<List<InvitationCodeInfo>>> queryInvitationCodes(@Body RequestBody requestBody);

    /**
     * 按照地址 id 设置默认地址
     *
     * @return {@link CommonResponse}
     */
    @POST("v2/ecommerce/plb/member/updateDefaultMemberAddress")
    Flowable<CommonResponse> updateDefaultAddress(@Body RequestBody requestBody);

    /**
     * 查询全量地址
     *
     * @return {@link AddressInfo} item
     */
    @GET("v2/ecommerce/plb/member/queryFullAddressByMemberNo")
    Flowable<CommonResult<List<AddressInfo>>> getFullAddresses();

    /**
     * 获取用户默认地址
     */
    @GET("v2/ecommerce/plb/member/getMemberAddress")
    Flowable<AddressRsp> getMemberAddress();

    /**
     * 支付
     */
    @POST("v2/order/pay")
    Flowable<WXPayInfoRsp> payOrder(@Body RequestBody body);

    /**
     * 退款申请
     */
    @POST("v2/order/member/refund")
    Flowable<CommonResponse> applyRefund(@Body RequestBody body);

    /**
     * 按照订单号读取订单详情
     */
    @GET("v2/order/{orderNo}")
    Flowable<OrderDetailRsp> getOrderDetail(@Path("orderNo") String orderNo);

    /**
     * 查询订单列表
     *
     * @return {@link OrderInfo} items
     */
    @POST("v2/order/query")
    Flowable<CommonResult<List<OrderInfo>>> queryOrders(@Body RequestBody body);

    /**
     * 确认收货
     */
    @POST("v2/order/delivery/confirm")
    Flowable<CommonResponse> confirmDelivery(@Body RequestBody body);

    /**
     * 查询待接单
     */
    @POST("v2/content/message/sys/search")
    Flowable<CommonResult<List<WantBuyInfo>>> querySysMessages(@Body RequestBody body);

    /**
     * 提交购买消息
     */
    @POST("v2/content/message/user/buy")
    Flowable<CommonResponse> buyMessage(@Body RequestBody body);

    /**
     * 删除购物车
     */
    @POST("v2/order/cart/del")
    Flowable<CommonResponse> removeCartItem(@Body RequestBody body);

    /**
     * 新增或修改购物车
     */
    @POST("v2/order/cart")
    Flowable<CommonResponse> addCartItem(@Body RequestBody requestBody);

    /**
     * 购物车预规整
     */
    @POST("v2/order/cart/pre")
    Flowable<CommonResponse> previewCart(@Body RequestBody requestBody);

    /**
     * 订单总揽
     */
    @GET("v2/order/user/sum")
    Flowable<OrderNumInfoRsp> getOrderSummary();

    /**
     * 可用用户券查询
     *
     * @return {@link CouponInfo} items
     */
    @GET("v2/coupon/user/query")
    Flowable<CommonResult<List<CouponInfo>>> queryUserCoupons(@Query("status") String status);

    /**
     * 按日期查询销售业绩
     *
     * @return {@link PerformanceInfo} items
     */
    @POST("v2/order/statistic/saler/bydate")
    Flowable<CommonResult<List<PerformanceInfo>>> querySalerPerformance(@Body RequestBody requestBody);

    /**
     * 销售主页查询
     */
    @POST("v2/order/statistic/saler/home")
    Flowable<PerformanceInfoRsp> querySalerHome(@Body RequestBody requestBody);
}
