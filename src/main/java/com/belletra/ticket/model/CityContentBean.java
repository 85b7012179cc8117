package com.belletra.ticket.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 城市列表: the content of API.getCityList(), cached as JSON in SqlDao under that URL.
 */
public class CityContentBean implements Serializable {

    public static final long serialVersionUID = 1L;

    /** Cities grouped by the index letter of their spelling, e.g. "B" to [北京, ...]. */
    private Map<String, List<CityItemBean>> city_list;

    private RecomendFlightBean recomendFlight;

    public Map<String, List<CityItemBean>> getCity_list() {
        return city_list;
    }

    public void setCity_list(Map<String, List<CityItemBean>> city_list) {
        this.city_list = city_list;
    }

    public RecomendFlightBean getRecomendFlight() {
        return recomendFlight;
    }

    public void setRecomendFlight(RecomendFlightBean recomendFlight) {
        this.recomendFlight = recomendFlight;
    }
}
