/*
 * Product model used for display and ordering, holding prices, supplier, stock and images from
 * JSON, plus a buyNumber kept on the client. Helpers build the title, fetch images by index
 * without throwing on a short list, and compute shipping as a first-item fee plus a fee for each
 * extra item.
 */
package com.lornelio.malt.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品对象信息，用于商品详情及发表商品中使用
 *
 */
public class GoodsInfo extends BaseResponseModel {

    public String name;

    public String brand;

    public String cartNo;

    public String kind;

    public double marketPrice;

    public double normalPrice;

    public double privatePrice;

    public double weixinPrice;

    public String volume;

    // 度数
    public String degree;

    public String supplierId;

    public String supplierName;

    public String uuid;

    public String year;

    public String platform;

    public int store;

    @Expose(deserialize = false, serialize = false)
    private String latestSalePrice;

    public String hasOnline;

    /**
     * 首件邮费
     */
    public double expressFee;

    /**
     * 快递阶梯邮费：每增加一件加收的邮费
     */
    public double expressStepFee;

    public double freightFee;

    /**
     * 购买数量
     */
    public int buyNumber = 1;

    public void setLatestSalePrice(String latestSalePrice) {
        this.latestSalePrice = latestSalePrice;
    }

    @SerializedName(value = "itemImgs")
    public List<String> itemImages;

    // 详情图列表
    @SerializedName(value = "detailImgs")
    public List<String> detailImages;

    public String getTitle() {

        String title = "";
        // Each non-empty part is appended in turn: brand, then a space and the name, then two
        // spaces, 年份 and the year. With brand "A", name "B" and year "Y" this gives "A B  年份Y";
        // with no brand the title starts with a space.
        title = TextUtils.isEmpty(brand) ? title : title + brand;
        title = TextUtils.isEmpty(name) ? title : title + " " + name;
        title = TextUtils.isEmpty(year) ? title : title + "  " + "年份" + year;
        return title;
    }

    public List<String> getItemImages() {
        return itemImages;
    }

    public String getLatestSalePrice() {
        return latestSalePrice;
    }

    public String getFirstItemImage() {

        // Returns "" instead of null when the list is null or empty.
        return itemImages != null && itemImages.size() > 0 ? itemImages.get(0) : "";
    }

    public boolean isOutOfStock() {

        return store <= 0;
    }

    public String getItemImage(int index) {

        // An index at or beyond the size, or a null list, gives "".
        return itemImages != null && itemImages.size() > index ? itemImages.get(index) : "";
    }

    public double getTotalExpressFee(){
        // With expressFee 10, expressStepFee 2 and buyNumber 3 this gives 10 + 2 × 2 = 14; with
        // buyNumber 1 it is the first-item fee alone.
        return expressFee + (buyNumber -1) * expressStepFee;
    }
}
