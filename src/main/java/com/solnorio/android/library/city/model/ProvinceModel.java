/*
 * Gson target for one province: its name and code, plus the list of cities read from the JSON key
 * cityList.
 */
package com.solnorio.android.library.city.model;

import com.github.captain_miao.citypicker.library.model.ProvinceItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceModel implements ProvinceItem {

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    @SerializedName("cityList")
    public List<com.solnorio.android.city.model.CityModel> cityList;
}
