/*
 * Address record returned by the API; fullAddress() joins its parts into one display string.
 */
package com.lornelio.malt.api.model;

/**
 * 地址
 *
 */
public class AddressInfo extends CommonResponse {

    public String address;

    public String city;

    public String uuid;

    public String region;

    public String province;

    public String receiver;

    public String contactPhone;

    public String memberNo;

    public String detailAddress;

    public String defaultAddress;

    /**
     * Concatenates province, city, region and detail with no separators, and a null part appears
     * as the text "null".
     */
    public String fullAddress() {

        return province + city + region + detailAddress;
    }
}
