/*
 * Gson-mapped district record with a code and a name, usable as the picker's district item.
 */
package com.solnorio.android.city.model;

import com.github.captain_miao.citypicker.library.model.DistrictItem;

import com.google.gson.annotations.SerializedName;

public class DistrictModel implements DistrictItem {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
}
