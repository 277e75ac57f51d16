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

import e.a.e_2;

import j.r.a_2;
import j.r.l;
import j.r.p;
import j.r.q_2;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Mall, address, order and cart calls. Most take a caller-built RequestBody, so the caller sets
 * the body fields each endpoint expects. getFullAddresses, getMemberAddress and getOrderSummary
 * take no arguments, so the user is identified only by whatever the shared client attaches to each
 * request. getOrderDetail puts orderNo into the path, so the value must not contain a slash.
 * addCartItem matches CartService.updateCart's path, queryGoodsByIdList matches
 * ShopService.queryGoodsByIds, and queryUserCoupons matches CouponQueryService without its
 * supplierId. querySysMessages shares its path with UserService.querySysMessagesLegacy but parses
 * the result as WantBuyInfo instead of SysMsgInfo. Changing one of these shared endpoints means
 * checking every interface that uses it. payOrder returns WXPayInfoRsp.
 */
public interface MallService {
    /**
     * 按照商品id批量查询商品信息
     */
    @l("v2/content/item/ids")
    e_2<CommonResult<List<GoodsInfo>>> queryGoodsByIdList(@a_2 RequestBody requestBody);

    /**
     * 删除存储地址
     */
    @l("v2/ecommerce/plb/member/deleteMemberAddress")
    e_2<CommonResponse> deleteAddress(@a_2 RequestBody requestBody);

    /**
     * 保存收货地址
     */
    @l("v2/ecommerce/plb/member/saveMemberAddress")
    e_2<CommonResponse> saveAddress(@a_2 RequestBody requestBody);

    /**
     * 推广码查询
     * @return {@link InvitationCodeInfo} item
     */
    @l("v2/ecommerce/plb/member/invalidateCodeList")
    e_2<CommonResult<List<InvitationCodeInfo>>> queryInvalidCodes(@a_2 RequestBody requestBody);

    /**
     * 按照地址 id 设置默认地址
     *
     * @return {@link CommonResponse}
     */
    @l("v2/ecommerce/plb/member/updateDefaultMemberAddress")
    e_2<CommonResponse> updateDefaultAddress(@a_2 RequestBody requestBody);

    /**
     * 查询全量地址
     *
     * @return {@link AddressInfo} item
     */
    @j.r.e_2("v2/ecommerce/plb/member/queryFullAddressByMemberNo")
    e_2<CommonResult<List<AddressInfo>>> getFullAddresses();

    /**
     * 获取用户默认地址
     */
    @j.r.e_2("v2/ecommerce/plb/member/getMemberAddress")
    e_2<AddressRsp> getMemberAddress();

    /**
     * 支付
     */
    @l("v2/order/pay")
    e_2<WXPayInfoRsp> payOrder(@a_2 RequestBody body);

    /**
     * 退款申请
     */
    @l("v2/order/member/refund")
    e_2<CommonResponse> applyRefund(@a_2 RequestBody body);

    /**
     * 按照订单号读取订单详情
     */
    @j.r.e_2("v2/order/{orderNo}")
    e_2<OrderDetailRsp> getOrderDetail(@p("orderNo") String orderNo);

    /**
     * 查询订单列表
     *
     * @return {@link OrderInfo} items
     */
    @l("v2/order/query")
    e_2<CommonResult<List<OrderInfo>>> queryOrders(@a_2 RequestBody body);

    /**
     * 确认收货
     */
    @l("v2/order/delivery/confirm")
    e_2<CommonResponse> confirmDelivery(@a_2 RequestBody body);

    /**
     * 查询待接单
     */
    @l("v2/content/message/sys/search")
    e_2<CommonResult<List<WantBuyInfo>>> querySysMessages(@a_2 RequestBody body);

    /**
     * 提交购买消息
     */
    @l("v2/content/message/user/buy")
    e_2<CommonResponse> buyMessage(@a_2 RequestBody body);

    /**
     * 删除购物车
     */
    @l("v2/order/cart/del")
    e_2<CommonResponse> removeCartItem(@a_2 RequestBody body);

    /**
     * 新增或修改购物车
     */
    @l("v2/order/cart")
    e_2<CommonResponse> addCartItem(@a_2 RequestBody requestBody);

    /**
     * 购物车预规整
     */
    @l("v2/order/cart/pre")
    e_2<CommonResponse> previewCart(@a_2 RequestBody requestBody);

    /**
     * 订单总揽
     */
    @j.r.e_2("v2/order/user/sum")
    e_2<OrderNumInfoRsp> getOrderSummary();

    /**
     * 可用用户券查询
     *
     * @return {@link CouponInfo} items
     */
    @j.r.e_2("v2/coupon/user/query")
    e_2<CommonResult<List<CouponInfo>>> queryUserCoupons(@q_2("status") String status);

    /**
     * 按日期查询销售业绩
     *
     * @return {@link PerformanceInfo} items
     */
    @l("v2/order/statistic/saler/bydate")
    e_2<CommonResult<List<PerformanceInfo>>> querySalerPerformance(@a_2 RequestBody requestBodyy);

    /**
     * 销售主页查询
     */
    @l("v2/order/statistic/saler/home")
    e_2<PerformanceInfoRsp> querySalerHome(@a_2 RequestBody requestBody);
}
