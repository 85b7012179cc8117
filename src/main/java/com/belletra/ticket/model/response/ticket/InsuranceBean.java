/*
 * Insurance response bean whose single class serves as both the outer envelope (code plus data)
 * and the nested payload (offer item, redirect and confirmation URLs, status, passenger ids). This
 * works because data is itself an InsuranceBean.
 */
package com.belletra.ticket.model.response.ticket;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceBean implements Serializable {
    private String code;
    /**
     * A nested InsuranceBean of the same type. getData returns null until it is set.
     */
    private InsuranceBean data;
    private String offerItemId;
    private String redirectUrl;
    private String status;
    private String insuranceConfirmUrl;
    /**
     * getPassengerIdList hands back this stored list itself, or null if it was never set.
     */
    private ArrayList<String> passengerIdList;

    /**
     * status is a plain String, so it must be compared with equals against these constants.
     * Nothing in this class limits it to these three values.
     */
    public static final String CONFIRMED="CONFIRMED";//全部成功
    public static final String LESSCONFIRMED="LESSCONFIRMED";//部份成功
    public static final String UNCONFIRMED="UNCONFIRMED";//全部失败

    public String getCode() {
        return code;
    }

    public InsuranceBean getData() {
        return data;
    }

    public String getInsuranceConfirmUrl() {
        return insuranceConfirmUrl;
    }

    public String getOfferItemId() {
        return offerItemId;
    }

    public ArrayList<String> getPassengerIdList() {
        return passengerIdList;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getStatus() {
        return status;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(InsuranceBean data) {
        this.data = data;
    }

    public void setInsuranceConfirmUrl(String insuranceConfirmUrl) {
        this.insuranceConfirmUrl = insuranceConfirmUrl;
    }

    public void setOfferItemId(String offerItemId) {
        this.offerItemId = offerItemId;
    }

    public void setPassengerIdList(ArrayList<String> passengerIdList) {
        this.passengerIdList = passengerIdList;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
