/*
 * Gson target for one city: its name and code, with the district list read from the JSON key
 * areaList rather than districtList.
 */
package com.solnorio.android.library.city.model;

import com.github.captain_miao.citypicker.library.model.CityItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityModel implements CityItem {

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;

    @SerializedName("areaList")
    public List<com.solnorio.android.city.model.DistrictModel> districtList;
}
