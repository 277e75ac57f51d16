/*
 * Supplier profile holding licenses, contact details and status; getItemPicList splits the
 * comma-joined item picture field into a list.
 */
package com.lornelio.malt.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商家实体信息
 *
 */
public class SupplierInfo extends BaseResponseModel {

    public String id;

    public String name;

    public String memberNo;

    @SerializedName(value = "description")
    public String desc;

    public String createTime;

    public String city;

    public String intro;

    public String phone;

    public String status;

    public String avatar;

    public String uuid;

    public String businessLicense;

    public String remark;

    public String foodLicense;

    public String itemPics;

    public String certificate;

    public String checkBook;

    public String registerTime;

    public List<String> getItemPicList() {

        // Builds a new list on every call; null or empty itemPics gives an empty list. For example
        // "a.jpg,b.jpg" gives two entries, and because split drops trailing empty parts, "a.jpg,"
        // gives one.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(itemPics)) {
            list.addAll(Arrays.asList(itemPics.split(",")));
        }
        return list;
    }

}
