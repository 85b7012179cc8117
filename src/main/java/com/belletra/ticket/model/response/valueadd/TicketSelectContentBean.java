/*
 * Holds one passenger's ticket record with a go leg and a back leg, each a TicketSelectGoBean, and
 * reports whether either leg offers extra items. isHasGoValueAdd and isHasBackValueAdd read the
 * leg's goodsdetails1 map and look for the keys baggage, meal and lounge. The string fields
 * default to empty, while both legs stay null until set.
 */
package com.belletra.ticket.model.response.valueadd;

import com.belletra.ticket.util.ValueUtils;

import java.io.Serializable;

public class TicketSelectContentBean implements Serializable {
    /**
     * String fields start as empty strings, so their getters return "" rather than null unless a
     * setter stores null.
     */
    private String passengerName = "";
    private String passengerType = "";
    private String piNumber = "";
    private String piType = "";
    private String ticketNum = "";
    private TicketSelectGoBean go;
    private TicketSelectGoBean back;

    public TicketSelectGoBean getBack() {
        return back;
    }

    public TicketSelectGoBean getGo() {
        return go;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getPiNumber() {
        return piNumber;
    }

    public String getPiType() {
        return piType;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    /**
     * True when back is set, its goodsdetails1 map is accepted by ValueUtils.isNotEmptyMap, and at
     * least one of the keys baggage, meal or lounge is present. Only keys are tested, so a meal
     * key mapped to an empty list still counts, while a map holding only an insurance key gives
     * false.
     */
    public boolean isHasBackValueAdd() {
        if (back != null && ValueUtils.isNotEmptyMap(back.getGoodsdetails1())) {
            boolean hasBaggage = back.getGoodsdetails1().containsKey("baggage");
            boolean hasMeal = back.getGoodsdetails1().containsKey("meal");
            boolean hasLounge = back.getGoodsdetails1().containsKey("lounge");
            return hasBaggage || hasMeal || hasLounge;
        }
        return false;
    }


    /**
     * Same test as isHasBackValueAdd, applied to the go leg; a null go returns false before
     * goodsdetails1 is read.
     */
    public boolean isHasGoValueAdd() {
        if (go != null && ValueUtils.isNotEmptyMap(go.getGoodsdetails1())) {
            boolean hasBaggage = go.getGoodsdetails1().containsKey("baggage");
            boolean hasMeal = go.getGoodsdetails1().containsKey("meal");
            boolean hasLounge = go.getGoodsdetails1().containsKey("lounge");
            return hasBaggage || hasMeal || hasLounge;
        }
        return false;
    }

    public void setBack(TicketSelectGoBean back) {
        this.back = back;
    }

    public void setGo(TicketSelectGoBean go) {
        this.go = go;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPiNumber(String piNumber) {
        this.piNumber = piNumber;
    }

    public void setPiType(String piType) {
        this.piType = piType;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }
}
