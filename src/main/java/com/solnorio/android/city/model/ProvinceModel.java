/*
 * Gson-mapped province record with a code, a name and the cities read from the cityList key,
 * usable as a province picker item.
 */
package com.solnorio.android.city.model;

import com.github.captain_miao.citypicker.library.model.ProvinceItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceModel implements ProvinceItem {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("cityList")
    public List<CityModel> cityList;
}
