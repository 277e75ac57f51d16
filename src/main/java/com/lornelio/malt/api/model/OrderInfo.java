/*
 * Order detail response with logistics, status, amounts, payment and contact data, and the ordered
 * items as CartItemInfo lines.
 */
package com.lornelio.malt.api.model;

import java.util.List;

/**
 * 订单详情信息
 *
 */
public class OrderInfo extends CommonResponse {

    /**
     * 物流公司类型
     */
    public String logisticCompanyType;

    /**
     * 物流单号
     */
    public String logisticNumber;

    public String orderStatus;

    public long expireTime;

    /**
     * 总金额
     */
    public String totalAmount;

    /**
     * 下单时间
     */
    public String createTime;

    public String couponAmount;

    // 物流费用
    public String deliveryAmount;

    /**
     * totalPayAmount is a double here, whereas totalAmount, couponAmount and deliveryAmount are
     * strings, so Gson reads them into different kinds of value.
     */
    public double totalPayAmount;

    // 支付单号
    public String payNo;

    // 支付完成时间
    public String payTime;

    // 自提地址
    public String pickAddress;

    // 联系人姓名
    public String userContactName;

    // 联系人电话
    public String userContactPhone;

    // 订单号
    public String orderNo;

    // 订单商品详情
    public List<CartItemInfo> orderDetails;

}
