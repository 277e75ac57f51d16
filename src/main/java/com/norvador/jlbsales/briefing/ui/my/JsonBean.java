package com.norvador.jlbsales.briefing.ui.my;

import com.lornelio.malt.api.model.BaseRequestModel;

import java.util.List;

/**
 * The object's name is returned through the a_2 interface method a().
 */
public class JsonBean extends BaseRequestModel implements d.a.b.a_2 {
    private String name;
    private List<CityBean> city;

    @Override
    public String a() {
        return name;
    }

    public List<CityBean> getCities() {
        return city;
    }

    /**
     * Each city holds a name and a list of area names.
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
