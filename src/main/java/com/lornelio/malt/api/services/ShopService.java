package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.DrawCouponRsp;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.MerchantInfoRsp;
import com.lornelio.malt.api.model.SaleInfoRsp;
import com.lornelio.malt.api.model.SupplierInfo;

import e.a.e_2;

import j.r.a_2;
import j.r.l;
import j.r.q_2;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Shop-side calls. queryGoodsByIds shares its path with MallService.queryGoodsByIdList, so any
 * change to that endpoint affects both. queryMerchantInfo sends the supplier id under the query
 * name memberNo. drawCoupon sends the coupon id under the query name uuid. Keep those query names
 * as they are, because the server reads them, not the Java parameter names. queryMerchantInfo,
 * countSupplierSales and drawCoupon return their response types directly rather than wrapped in
 * CommonResult.
 */
public interface ShopService {

    /**
     * 查询商家商品列表
     */
    @l("v2/content/item/supplier/search")
    e_2<CommonResult<List<GoodsInfo>>> searchSupplierGoods(@a_2 RequestBody requestBody);

    /**
     * 查询多个商品的信息
     */
    @l("v2/content/item/ids")
    e_2<CommonResult<List<GoodsInfo>>> queryGoodsByIds(@a_2 RequestBody requestBody);

    /**
     * 按商家查询商家券列表（待领取）
     */
    @l("v2/coupon/tmp/query")
    e_2<CommonResult<List<CouponInfo>>> queryTmpCoupons(@a_2 RequestBody requestBody);

    /////////////////////////////////////////////////////////////////////////////
    // 店铺信息相关
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 查询用户绑定的商家列表
     */
    @l("v2/ecommerce/plb/member/bindMerchantList")
    e_2<CommonResult<List<SupplierInfo>>> listBoundSuppliers(@a_2 RequestBody requestBody);

    /**
     * 查询用户有效的商家列表
     */
    @l("v2/ecommerce/plb/member/validMerchantList")
    e_2<CommonResult<List<SupplierInfo>>> listValidSuppliers(@a_2 RequestBody requestBody);

    /**
     * 查询商家信息
     */
    @j.r.e_2("v2/ecommerce/plb/member/merchantInfoByNo")
    e_2<MerchantInfoRsp> queryMerchantInfo(@q_2("memberNo") String supplierId);

    /**
     * 按照供应商、用户额外查询销售信息
     */
    @l("v2/order/supplier/count")
    e_2<SaleInfoRsp> countSupplierSales(@a_2 RequestBody requestBody);

    /////////////////////////////////////////////////////////////////////////////
    // 店铺券相关
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 领券中心发券
     */
    @j.r.e_2("v2/coupon/user/draw")
    e_2<DrawCouponRsp> drawCoupon(@q_2("uuid") String couponId);
}
