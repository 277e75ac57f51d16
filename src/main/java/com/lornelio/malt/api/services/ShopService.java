/*
 * Declares the Retrofit endpoints behind a shop page. They search a supplier's goods, fetch goods
 * by id, list coupons waiting to be claimed, list the user's bound and valid suppliers, load
 * merchant details and sales counts, and claim a coupon. Bodies are RequestBody values built by
 * the caller. Each Flowable issues its request when subscribed.
 */
package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.DrawCouponRsp;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.MerchantInfoRsp;
import com.lornelio.malt.api.model.SaleInfoRsp;
import com.lornelio.malt.api.model.SupplierInfo;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Java parameter names differ from the names sent on the wire. queryMerchantInfo sends supplierId
 * under the query name memberNo, and drawCoupon sends couponId as uuid. A null value leaves that
 * parameter out. drawCoupon is a GET, and each new subscription to its Flowable sends the draw
 * request again. queryGoodsByIds uses the same path as MallService.queryGoodsByIdList.
 */
public interface ShopService {

    /**
     * 查询商家商品列表
     */
    @POST("v2/content/item/supplier/search")
    Flowable<CommonResult<List<GoodsInfo>>> searchSupplierGoods(@Body RequestBody requestBody);

    /**
     * 查询多个商品的信息
     */
    @POST("v2/content/item/ids")
    Flowable<CommonResult<List<GoodsInfo>>> queryGoodsByIds(@Body RequestBody requestBody);

    /**
     * 按商家查询商家券列表（待领取）
     */
    @POST("v2/coupon/tmp/query")
    Flowable<CommonResult<List<CouponInfo>>> queryTmpCoupons(@Body RequestBody requestBody);

    /////////////////////////////////////////////////////////////////////////////
    // 店铺信息相关
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 查询用户绑定的商家列表
     */
    @POST("v2/ecommerce/plb/member/bindMerchantList")
    Flowable<CommonResult<List<SupplierInfo>>> listBoundSuppliers(@Body RequestBody requestBody);

    /**
     * 查询用户有效的商家列表
     */
    @POST("v2/ecommerce/plb/member/validMerchantList")
    Flowable<CommonResult<List<SupplierInfo>>> listValidSuppliers(@Body RequestBody requestBody);

    /**
     * 查询商家信息
     */
    @GET("v2/ecommerce/plb/member/merchantInfoByNo")
    Flowable<MerchantInfoRsp> queryMerchantInfo(@Query("memberNo") String supplierId);

    /**
     * 按照供应商、用户额外查询销售信息
     */
    @POST("v2/order/supplier/count")
    Flowable<SaleInfoRsp> countSupplierSales(@Body RequestBody requestBody);

    /////////////////////////////////////////////////////////////////////////////
    // 店铺券相关
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 领券中心发券
     */
    @GET("v2/coupon/user/draw")
    Flowable<DrawCouponRsp> drawCoupon(@Query("uuid") String couponId);
}
