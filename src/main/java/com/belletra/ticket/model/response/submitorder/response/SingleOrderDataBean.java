/*
 * Serializable holder for a single-order submission result: reservation code, total price, success
 * flag, system time, status and order set, all stored as strings with plain accessors.
 */
package com.belletra.ticket.model.response.submitorder.response;

import java.io.Serializable;

public class SingleOrderDataBean implements Serializable {
    /**
     * Every field starts as "", so the getters return "" rather than null until a setter stores
     * null. Because success and status are text, callers must compare them as strings.
     */
    private String resvCode = "";
    private String totalPrice = "";
    private String success = "";
    private String systemTime = "";
    private String status = "";
    private String orderSet = "";
    public String getOrderSet() {
        return orderSet;
    }

    public String getResvCode() {
        return resvCode;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setOrderSet(String orderSet) {
        this.orderSet = orderSet;
    }

    public void setResvCode(String resvCode) {
        this.resvCode = resvCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
