/*
 * Serializable order-submission payload with user and contact strings, a mail-trip flag, a token,
 * a time span, traveler strings and per-direction lists of AuxiliaryBean selections. Every String
 * field starts non-null, either "" or a fixed default, while the three lists stay null until their
 * setters run. Accessors read and write fields directly, without checks or copies.
 */
package com.belletra.ticket.model.response.submitorder.request;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentBean implements Serializable {
    private String userId = "";
    private String customer = "";
    private String tripOptionId = "";
    private String userLinkEmail = "";
    private String userLinkMan = "";
    private String userLinkPhone = "";
    // 0 直接下单 1 邮寄行程单订单
    private String IsMailTrip = "0";
    private String singToken = "YOUR_SIGN_TOKEN";
    private String timeSpan = "";
    /**
     * 去程购买的增值服务[["PID":产品id，"auxiliary":[增值服务id1，增值服务id2，...],"mealSet":[餐食id1，餐食id2，...]],...]
     */
    private ArrayList<AuxiliaryBean> auxiliarygo;
    /**
     * 回程购买的增值服务[["PID":产品id，"auxiliary":[增值服务id1，增值服务id2，...],"mealSet":[餐食id1，餐食id2，...]],...]
     */
    private ArrayList<AuxiliaryBean> auxiliaryback;
    /**
     * 乘机人
     */
    private ArrayList<String> traveler;

    /**
     * Returns the stored list itself, or null when it was never set; the same holds for
     * auxiliarygo and traveler.
     */
    public ArrayList<AuxiliaryBean> getAuxiliaryback() {
        return auxiliaryback;
    }

    public ArrayList<AuxiliaryBean> getAuxiliarygo() {
        return auxiliarygo;
    }

    public String getCustomer() {
        return customer;
    }

    public String getIsMailTrip() {
        return IsMailTrip;
    }

    public String getSingToken() {
        return singToken;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public ArrayList<String> getTraveler() {
        return traveler;
    }

    public String getTripOptionId() {
        return tripOptionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLinkEmail() {
        return userLinkEmail;
    }

    public String getUserLinkMan() {
        return userLinkMan;
    }

    public String getUserLinkPhone() {
        return userLinkPhone;
    }

    public void setAuxiliaryback(ArrayList<AuxiliaryBean> auxiliaryback) {
        this.auxiliaryback = auxiliaryback;
    }

    public void setAuxiliarygo(ArrayList<AuxiliaryBean> auxiliarygo) {
        this.auxiliarygo = auxiliarygo;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * The parameter isMailTrip differs from the field IsMailTrip only in letter case, so this
     * unqualified assignment writes the field; renaming the parameter to IsMailTrip would turn it
     * into a self-assignment that leaves the field unchanged.
     */
    public void setIsMailTrip(String isMailTrip) {
        IsMailTrip = isMailTrip;
    }

    public void setSingToken(String singToken) {
        this.singToken = singToken;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setTraveler(ArrayList<String> traveler) {
        this.traveler = traveler;
    }

    public void setTripOptionId(String tripOptionId) {
        this.tripOptionId = tripOptionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLinkEmail(String userLinkEmail) {
        this.userLinkEmail = userLinkEmail;
    }

    public void setUserLinkMan(String userLinkMan) {
        this.userLinkMan = userLinkMan;
    }

    public void setUserLinkPhone(String userLinkPhone) {
        this.userLinkPhone = userLinkPhone;
    }
}
