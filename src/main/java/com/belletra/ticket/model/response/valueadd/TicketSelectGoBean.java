/*
 * Describes one flight leg: times, city codes and names, flight number, free baggage text, and a
 * goodsdetails1 map from a category key to its list of ValueAddContentBean groups. The city-name
 * getters do not echo the stored value; they return only the text before its first underscore.
 * TicketSelectContentBean reads goodsdetails1 to decide whether the leg has extras.
 */
package com.belletra.ticket.model.response.valueadd;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TicketSelectGoBean implements Serializable {
    private String arrTime = "";
    private String beginCity = "";
    private String beginCityName = "";
    private String depTime = "";
    private String endCity = "";
    private String endCityName = "";
    private String flightNo = "";
    private String freeBaggageInfo = "";
    /**
     * Null until setGoodsdetails1 runs, so callers must check for null before looking up keys.
     */
    private HashMap<String, ArrayList<ValueAddContentBean>> goodsdetails1;
    /**
     * Starts null, unlike the other string fields here, which default to empty.
     */
    private String ruleIds;

    public String getArrTime() {
        return arrTime;
    }

    public String getBeginCity() {
        return beginCity;
    }

    public String getBeginCityName() {
        // Returns the part before the first underscore: "Lyon_LYS" gives "Lyon" and "A_B_C" gives
        // "A". A value with no underscore gives "", and null or "" also gives "". So this getter
        // does not return what setBeginCityName stored.
        if (TextUtils.isEmpty(beginCityName)) return "";
        int index = beginCityName.indexOf("_");
        if (index >= 0) {
            return beginCityName.substring(0, index);
        } else return "";
    }

    public String getDepTime() {
        return depTime;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getEndCityName() {
        // Same prefix rule as getBeginCityName: "Lyon_LYS" gives "Lyon", but "Lyon" alone gives
        // "".
        if (TextUtils.isEmpty(endCityName)) return "";
        int index = endCityName.indexOf("_");
        if (index >= 0) {
            return endCityName.substring(0, index);
        } else return "";
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFreeBaggageInfo() {
        return freeBaggageInfo;
    }

    /**
     * Returns the stored map itself, so changes made through it are seen by this bean.
     */
    public HashMap<String, ArrayList<ValueAddContentBean>> getGoodsdetails1() {
        return goodsdetails1;
    }

    public String getRuleIds() {
        return ruleIds;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setBeginCityName(String beginCityName) {
        this.beginCityName = beginCityName;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFreeBaggageInfo(String freeBaggageInfo) {
        this.freeBaggageInfo = freeBaggageInfo;
    }

    public void setGoodsdetails1(HashMap<String, ArrayList<ValueAddContentBean>> goodsdetails1) {
        this.goodsdetails1 = goodsdetails1;
    }

    public void setRuleIds(String ruleIds) {
        this.ruleIds = ruleIds;
    }
}
