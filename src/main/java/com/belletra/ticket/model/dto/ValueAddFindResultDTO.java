/*
 * Extends ValueAddSelectInfoBean with the passenger name, ticket number, ID card and flight date
 * of a lookup result. Each field starts as an empty string, so the getters return "" rather than
 * null until changed. The setters accept null, so a field can become null after construction.
 */
package com.belletra.ticket.model.dto;

import com.belletra.ticket.model.response.valueadd.ValueAddSelectInfoBean;

import java.io.Serializable;

/**
 * 查询结果
 */
public class ValueAddFindResultDTO extends ValueAddSelectInfoBean implements Serializable {
    /**
     * 姓名
     */
    private String passengerName = "";
    /**
     * 机票号
     */
    private String tikcetNo = "";
    /**
     * 乘客身份证
     */
    private String passengerCard = "";
    /**
     * 航班日期
     */
    private String flightDate = "";


    //get方法
    public String getFlightDate() {
        return flightDate;
    }

    public String getPassengerCard() {
        return passengerCard;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getTikcetNo() {
        return tikcetNo;
    }

    /**
     * set方法
     */
    public void setFlightDate(String flightDate) {
        // Stores the value as given; the date's format is not checked here.
        this.flightDate = flightDate;
    }

    public void setPassengerCard(String passengerCard) {
        this.passengerCard = passengerCard;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setTikcetNo(String tikcetNo) {
        this.tikcetNo = tikcetNo;
    }
}
