/*
 * Holds one flight segment of a ticket: marketing, operating and plain airline fields, flight
 * number, cabin, airports and times, booking record fields, segment and ticket status, request
 * fields and baggage allowance. Every field starts as an empty string, and the accessors only read
 * or write it. A getter therefore returns null only after a setter has stored null.
 */
package com.belletra.ticket.model.response.valueadd;

public class ValueAddSelectInfoBean {
    private String marketingAirline = "";
    /**
     * Weight and unit arrive as separate strings, so showing "23" with "KG" means joining the two.
     * baggagePiece is yet another separate text field.
     */
    private String baggageWeightUnit = "";
    private String baggageWeight = "";
    /**
     * Status values are raw strings; this class enforces no set of allowed values.
     */
    private String segmentStatus = "";
    /**
     * Times are kept as received strings with no parsing or format check. Comparing two of them is
     * therefore text comparison unless callers parse them first.
     */
    private String depTime = "";
    /**
     * pnrNo and pnrStr are distinct fields that this class keeps unlinked; setting one leaves the
     * other unchanged.
     */
    private String pnrNo = "";
    private String cabin = "";
    private String baggagePiece = "";
    private String fltTyp = "";
    private String type = "";
    private String depAirportCode = "";
    private String flightNo = "";
    /**
     * ssr and ssrStr are separate fields, and neither is derived from the other here.
     */
    private String ssr = "";
    private String ticketStatus = "";
    private String operationAirline = "";
    /**
     * Stored as text, so ordering segments by number needs parsing: compared as strings, "10"
     * sorts before "2".
     */
    private String segmentIndex = "";
    private String ssrStr = "";
    private String airline = "";
    private String pnrStr = "";
    private String arrAirportCode = "";
    private String arrTime = "";

    /**
     * Each getter below returns its field unchanged, with no trimming and no fallback beyond the
     * initial empty string.
     */
    public String getAirline() {
        return airline;
    }

    public String getArrAirportCode() {
        return arrAirportCode;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getBaggagePiece() {
        return baggagePiece;
    }

    public String getBaggageWeight() {
        return baggageWeight;
    }

    public String getBaggageWeightUnit() {
        return baggageWeightUnit;
    }

    public String getCabin() {
        return cabin;
    }

    public String getDepAirportCode() {
        return depAirportCode;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFltTyp() {
        return fltTyp;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public String getOperationAirline() {
        return operationAirline;
    }

    public String getPnrNo() {
        return pnrNo;
    }

    public String getPnrStr() {
        return pnrStr;
    }

    public String getSegmentIndex() {
        return segmentIndex;
    }

    public String getSegmentStatus() {
        return segmentStatus;
    }

    public String getSsr() {
        return ssr;
    }

    public String getSsrStr() {
        return ssrStr;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter below stores its argument as is, null included, and no validation happens here.
     */
    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setArrAirportCode(String arrAirportCode) {
        this.arrAirportCode = arrAirportCode;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public void setBaggagePiece(String baggagePiece) {
        this.baggagePiece = baggagePiece;
    }

    public void setBaggageWeight(String baggageWeight) {
        this.baggageWeight = baggageWeight;
    }

    public void setBaggageWeightUnit(String baggageWeightUnit) {
        this.baggageWeightUnit = baggageWeightUnit;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setDepAirportCode(String depAirportCode) {
        this.depAirportCode = depAirportCode;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFltTyp(String fltTyp) {
        this.fltTyp = fltTyp;
    }

    public void setMarketingAirline(String marketingAirline) {
        this.marketingAirline = marketingAirline;
    }

    public void setOperationAirline(String operationAirline) {
        this.operationAirline = operationAirline;
    }

    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }

    public void setPnrStr(String pnrStr) {
        this.pnrStr = pnrStr;
    }

    public void setSegmentIndex(String segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setSegmentStatus(String segmentStatus) {
        this.segmentStatus = segmentStatus;
    }

    public void setSsr(String ssr) {
        this.ssr = ssr;
    }

    public void setSsrStr(String ssrStr) {
        this.ssrStr = ssrStr;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

}
