/*
 * Holds one ancillary item grouped by SinglePayInfoBean: id, name and price strings plus an int
 * count; unlike AuxiliaryBean and ContentBean it is not Serializable.
 */
package com.belletra.ticket.model.response.submitorder.request;

public class SingleAncillaryBean {
    private String ancillaryReq_id = "";

    /**
     * Defaults to 0 with the strings at "", so an unset item reads as zero of a blank item; price
     * is a String and needs parsing before any arithmetic.
     */
    private int num = 0;
    private String ancillaryReq_name = "";
    private String ancillaryReq_price = "";

    public String getAncillaryReq_id() {
        return ancillaryReq_id;
    }

    public String getAncillaryReq_name() {
        return ancillaryReq_name;
    }

    public String getAncillaryReq_price() {
        return ancillaryReq_price;
    }

    public int getNum() {
        return num;
    }

    public void setAncillaryReq_id(String ancillaryReq_id) {
        this.ancillaryReq_id = ancillaryReq_id;
    }

    public void setAncillaryReq_name(String ancillaryReq_name) {
        this.ancillaryReq_name = ancillaryReq_name;
    }

    public void setAncillaryReq_price(String ancillaryReq_price) {
        this.ancillaryReq_price = ancillaryReq_price;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
