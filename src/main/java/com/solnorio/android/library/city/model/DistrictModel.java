/*
 * Gson target for one district, holding its name and code from the JSON keys of the same names.
 */
package com.solnorio.android.library.city.model;

import com.github.captain_miao.citypicker.library.model.DistrictItem;
import com.google.gson.annotations.SerializedName;

public class DistrictModel implements DistrictItem {

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;
}
