// Stand-in for the captain_miao CityPicker library (not served): marks a district in the picker's
// province/city/district tree. The app's models implement no member of it.
package com.github.captain_miao.citypicker.library.model;

public interface DistrictItem {
}
