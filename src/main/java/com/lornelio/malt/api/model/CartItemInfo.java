/*
 * One product line, used both in the cart and in an order's details (OrderInfo.orderDetails). It
 * holds product, supplier, price and stock data, plus a selection flag for the client.
 */
package com.lornelio.malt.api.model;

/**
 * 购物车中的商品信息
 *
 */
public class CartItemInfo extends BaseRequestModel {

    public String brand;

    public String itemId;

    public String itemName;

    public String cartNo;

    /**
     * Flags such as hasOnline, available and hasDel stay as the raw strings the server sends
     * rather than booleans.
     */
    public String hasOnline;

    public String supplierName;

    // 生产年份
    public String year;

    // 度数
    public String degree;

    public String remark;

    public String itemImg;

    public String supplierId;

    public int qty;

    public String available;

    // 是否已删除
    public String hasDel;

    public String orderNo;

    public double price;

    public String salePrice;

    public String salePriceGaps;

    public String saleRule;

    /**
     * 是否被选中
     */
    public boolean isSelected;

    public String volume;

    public String kind;

    public String costPrice;

    public String latestSalePrice;
    // 标准价
    public String listPrice;
    // 送达时间
    public String estArrivalDate;

    public int stock;


}
