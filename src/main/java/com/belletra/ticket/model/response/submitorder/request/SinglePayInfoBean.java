/*
 * Groups SingleAncillaryBean items under one segment_id string, which defaults to "".
 */
package com.belletra.ticket.model.response.submitorder.request;

import java.util.ArrayList;

public class SinglePayInfoBean {
    private String segment_id = "";
    /**
     * Public as well as reachable through accessors, so code can replace it directly; null until
     * assigned.
     */
    public ArrayList<SingleAncillaryBean> ancillaryReqs;

    public ArrayList<SingleAncillaryBean> getAncillaryReqs() {
        return ancillaryReqs;
    }

    public String getSegment_id() {
        return segment_id;
    }

    public void setAncillaryReqs(ArrayList<SingleAncillaryBean> ancillaryReqs) {
        this.ancillaryReqs = ancillaryReqs;
    }

    public void setSegment_id(String segment_id) {
        this.segment_id = segment_id;
    }
}
