/*
 * Parcelable carrier for a flight booking: a search id, useInterest, a date and times as text, the
 * airline name, the flight number, the chosen ticket list entry, the refund-rule parameter string
 * and a flight tag bean. writeToParcel writes these ten fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order and passes the two
 * serializable entries through ValueUtils.castOrNull before casting them.
 */
package com.belletra.ticket.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean;
import com.belletra.ticket.model.response.ticket.TicketListDataBean;
import com.belletra.ticket.util.ValueUtils;

/**
 * 机票预订跳退改签所用
 */
public class GoTicketBookDTO implements Parcelable {
    /**
     * Dates and times are kept as strings, and no format is enforced here.
     */
    private String goTicketBookSearchId;
    private String useInterest;
    private String beginDate;
    private String beginDateTime;
    private String endDateTime;
    private String airCompanyName;
    private String flightNum;

    private TicketListDataBean currentTicketData;
    private String goJumpRefundRuleParams;

    /**
     * Leaves every field null; callers fill the fields through the setters.
     */
    public GoTicketBookDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goTicketBookSearchId);
        dest.writeString(useInterest);
        dest.writeString(beginDate);
        dest.writeString(beginDateTime);
        dest.writeString(endDateTime);
        dest.writeString(airCompanyName);
        dest.writeString(flightNum);
        // TicketListDataBean and NewNetFlightTagBean go through Java serialization, so they and
        // everything they reference must be Serializable, or writeSerializable throws a
        // RuntimeException.
        dest.writeSerializable(currentTicketData);
        dest.writeString(goJumpRefundRuleParams);
        dest.writeSerializable(cNewNetFlightTagBean);
    }


    /**
     * Public, so it can also be called directly with a Parcel. Each read mirrors the matching
     * write in writeToParcel.
     */
    public GoTicketBookDTO(Parcel in) {
        this.goTicketBookSearchId = in.readString();
        this.useInterest = in.readString();
        this.beginDate = in.readString();
        this.beginDateTime = in.readString();
        this.endDateTime = in.readString();
        this.airCompanyName = in.readString();
        this.flightNum = in.readString();
        // A field that was null when written reads back as null from readSerializable before the
        // cast.
        this.currentTicketData = (TicketListDataBean) ValueUtils.castOrNull(in.readSerializable());
        this.goJumpRefundRuleParams = in.readString();
        this.cNewNetFlightTagBean = (NewNetFlightTagBean) ValueUtils.castOrNull(in.readSerializable());
    }


    /**
     * Declared after the constructors, but it is still part of the parcel layout: it is the last
     * value written and the last read.
     */
    private NewNetFlightTagBean cNewNetFlightTagBean;

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only
     * allocates an array filled with nulls.
     */
    public static final Creator<GoTicketBookDTO> CREATOR = new Creator<GoTicketBookDTO>() {
        @Override
        public GoTicketBookDTO createFromParcel(Parcel source) {
            return new GoTicketBookDTO(source);
        }

        @Override
        public GoTicketBookDTO[] newArray(int size) {
            return new GoTicketBookDTO[size];
        }
    };


    //get set 方法
    public String getAirCompanyName() {
        return airCompanyName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public TicketListDataBean getCurrentTicketData() {
        return currentTicketData;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public String getGoJumpRefundRuleParams() {
        return goJumpRefundRuleParams;
    }

    public String getGoTicketBookSearchId() {
        return goTicketBookSearchId;
    }

    public String getUseInterest() {
        return useInterest;
    }

    public NewNetFlightTagBean getcNewNetFlightTagBean() {
        return cNewNetFlightTagBean;
    }

    public void setAirCompanyName(String airCompanyName) {
        this.airCompanyName = airCompanyName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public void setCurrentTicketData(TicketListDataBean currentTicketData) {
        this.currentTicketData = currentTicketData;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public void setGoJumpRefundRuleParams(String goJumpRefundRuleParams) {
        this.goJumpRefundRuleParams = goJumpRefundRuleParams;
    }

    public void setGoTicketBookSearchId(String goTicketBookSearchId) {
        this.goTicketBookSearchId = goTicketBookSearchId;
    }

    public void setUseInterest(String useInterest) {
        this.useInterest = useInterest;
    }

    public void setcNewNetFlightTagBean(NewNetFlightTagBean cNewNetFlightTagBean) {
        this.cNewNetFlightTagBean = cNewNetFlightTagBean;
    }


}
