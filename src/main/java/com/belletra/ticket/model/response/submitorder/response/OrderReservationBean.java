/*
 * Serializable holder for a booking's PNR and reservation code, with plain accessors. Both fields
 * start as null, and OrderDataBean carries it as reservationInfo.
 */
package com.belletra.ticket.model.response.submitorder.response;

import java.io.Serializable;

public class OrderReservationBean implements Serializable {
    private String pnr;
    private String reservationCode;

    public String getPnr() {
        return pnr;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }
}
