/*
 * Pairs a passenger name and ticket number with the list of ValueAddSelectInfoBean segments for
 * that ticket. The list stays null until setFlightInfos runs, while both strings default to empty.
 */
package com.belletra.ticket.model.response.valueadd;

import java.io.Serializable;
import java.util.ArrayList;

public class ValueAddSelectDataBean implements Serializable {
    private ArrayList<ValueAddSelectInfoBean> flightInfos;
    private String passengerName = "";
    private String ticketNo = "";

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ValueAddSelectInfoBean> getFlightInfos() {
        return flightInfos;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setFlightInfos(ArrayList<ValueAddSelectInfoBean> flightInfos) {
        this.flightInfos = flightInfos;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
