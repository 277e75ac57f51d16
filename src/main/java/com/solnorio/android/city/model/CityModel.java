/*
 * Gson-mapped city record with a code, a name and its list of districts, usable as a city picker
 * item.
 */
package com.solnorio.android.city.model;

import com.github.captain_miao.citypicker.library.model.CityItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityModel implements CityItem {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    /**
     * The JSON key for the districts is areaList, not districtList.
     */
    @SerializedName("areaList")
    public List<DistrictModel> districtList;
}
