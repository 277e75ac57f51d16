/*
 * Model for a three-level picker: each entry has a name shown as its picker label and a list of
 * CityBean, and each CityBean holds a name and a list of area strings. The fields are only read
 * here, through getters.
 */
package com.norvador.jlbsales.briefing.ui.my;

import com.contrarywind.interfaces.IPickerViewData;
import com.lornelio.malt.api.model.BaseRequestModel;

import java.util.List;

/**
 * The object's name is returned through the IPickerViewData method getPickerViewText().
 */
public class JsonBean extends BaseRequestModel implements IPickerViewData {
    private String name;
    /**
     * Returned as is by getCities, so a missing list comes back as null.
     */
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCities() {
        return city;
    }

    /**
     * Unlike the outer class, CityBean does not implement IPickerViewData and exposes its label
     * through getName.
     */
    public static class CityBean extends BaseRequestModel {
        private String name;
        private List<String> area;

        public List<String> getAreas() {
            return area;
        }

        public String getName() {
            return name;
        }
    }
}
