/*
 * Serializable response model for one flight order, keeping order, payment, contact, itinerary and
 * bak-prefixed values, nearly all as Strings, plus two long values, one AuxiliaryBean and a list
 * of ticket strings. Apart from plain accessors, the only logic is two methods that build a
 * stop-over airport label from paired fields: bakInt1 with bakVarchar1 for the outbound leg and
 * bakInt2 with bakVarchar2 for the return leg. Every field except airCompanyId starts as null or
 * 0, so values read through the getters need null checks.
 */
package com.belletra.ticket.model.response.submitorder.response;

import com.belletra.ticket.model.response.submitorder.request.AuxiliaryBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {

    /**
     * The getters below run in alphabetical order and the setters then do the same, with the
     * airCompanyId pair placed first; a new field needs both accessors added to stay reachable.
     */
    private String ordersPaymentSeq;
    private String orderNo;
    /**
     * A primitive long, so an instance that never had it set reads as 0 rather than null;
     * orderPayTime behaves the same way.
     */
    private long orderCreateTime;
    private String orderId;
    private String userId;
    private String orderSource;
    private String orderBackFlightNum;
    private String orderBackDate;
    private String orderType;
    private String detailIsRead;
    private String orderBackFlightAirLine;
    private String orderTypeCode;
    private String orderAlipaySeq;
    private String orderPaySource;
    /**
     * Amounts such as orderPaySum, orderTotalSum and orderCouponSum are Strings, so any sum or
     * comparison needs parsing first and must cope with null or non-numeric text.
     */
    private String orderPaySum;
    private String orderGoFlightAirLine;
    private String userLinkPhone;
    private String orderTotalSum;
    private String orderStatus;
    /**
     * The only field with an initial value: getAirCompanyId returns "" instead of null until
     * setAirCompanyId stores something else, including null.
     */
    private String airCompanyId = "";

    private String orderGoEndTime;
    /**
     * buildGoStopAirportInfo treats only the exact string "1" here as a stop; "01", " 1", "true"
     * or null all produce no label.
     */
    private String bakInt1;//去程是否经停

    private String bakInt2;//回程是否经停

    /**
     * For the label this must split on underscores into exactly three parts, and only the third
     * part is shown; bakVarchar2 plays the same role for the return leg.
     */
    private String bakVarchar1;//去程经停机场
    private String bakVarchar2;//回程经停机场
    private String userLinkEmail;
    private String orderPayHandle;
    /**
     * The New-suffixed contact fields are independent of userLinkEmail, userLinkMan and
     * userLinkPhone; nothing in this class copies, compares or prefers one over the other.
     */
    private String userLinkEmailNew;
    private String mtime;
    private String orderBackEndTime;

    private String piType;
    private String orderGoEndDate;
    /**
     * Like orderCreateTime, a primitive long that stays 0 until set.
     */
    private long orderPayTime;
    private String userLinkMan;
    private String orderGoBeginTime;
    private String refundOrderState;
    private String orderGoFlightNum;
    private String userLinkManNew;
    private String ctime;
    private String orderPayType;
    private String piName;
    private String orderPnr;
    /**
     * A single String kept apart from ticketList; the class does not keep the two in step.
     */
    private String ticketNumber;
    private String userLinkPhoneNew;
    /**
     * Flag-like values such as this one, isTicket, isMailTrip and orderIsFly are Strings rather
     * than booleans, so tests on them need string comparison, as the build methods do with "1".
     */
    private String isMergeBooking;
    private String bakVarchar4;
    private String piNumber;
    private String useInterest;
    private String bakVarchar3;
    private String isTicket;
    private String isMailTrip;
    private String orderCouponSum;
    private String tripAddressId;
    private String rulesId;
    private String relationOrderId;
    private String orderEndCityDetails;
    private String orderIsFly;
    /**
     * bakInt3, bakInt4, bakVarchar3, bakVarchar4 and bakDate1 to bakDate4 take part in no logic
     * here; only their accessors touch them.
     */
    private String bakInt3;
    private String bakInt4;
    private String orderEndCity;
    private String bakDate3;
    private String bakDate4;
    private String bakDate1;
    private String bakDate2;
    private String orderGoBeginDate;
    private String orderBackBeginTime;
    private String orderBeginCityDetails;
    private String orderBackEndDate;
    private String orderBeginCity;

    /**
     * One AuxiliaryBean, not a collection; the multiple ids live in that bean's own auxiliary and
     * mealSet lists, which may themselves be null.
     */
    private AuxiliaryBean auxiliaryList;

    /**
     * Null until setTicketList is called; the getter hands out this same list, so callers that add
     * to it change the order's contents.
     */
    private ArrayList<String> ticketList;

    /**
     * Rebuilt on every call from bakInt2 and bakVarchar2, with nothing cached, and returns ""
     * rather than null when no label applies. Example: bakInt2 "1" with bakVarchar2 "p_q_r" splits
     * into [p, q, r], length 3, giving "经停：r"; "p_q" has length 2 and "p_q_r_s" length 4, so both
     * give "".
     */
    public String buildBackStopAirportInfo() {
        // The null checks come before equals and split so unset fields yield "" instead of a
        // NullPointerException. String.split drops trailing empty parts, so "p_q_" becomes [p, q]
        // and fails the length test, while "p__r" keeps its middle empty part, has length 3 and
        // shows "r"; the string is split again to take index 2.
        if (bakInt2 != null && bakInt2.equals("1") && bakVarchar2 != null && bakVarchar2.split("_").length == 3) {
            return "经停：" + bakVarchar2.split("_")[2];
        }
        return "";
    }

    /**
     * Same rules as buildBackStopAirportInfo but reading bakInt1 and bakVarchar1, so a change to
     * the format check in one must be repeated in the other to keep both legs alike. Example:
     * bakInt1 "1" with bakVarchar1 "_q_r" splits into ["", q, r] because a leading empty part is
     * kept, so the result is "经停：r".
     */
    public String buildGoStopAirportInfo() {
        if (bakInt1 != null && bakInt1.equals("1") && bakVarchar1 != null && bakVarchar1.split("_").length == 3) {
            return "经停：" + bakVarchar1.split("_")[2];
        }
        return "";
    }

    public String getAirCompanyId() {
        return airCompanyId;
    }

    public void setAirCompanyId(String airCompanyId) {
        this.airCompanyId = airCompanyId;
    }

    /**
     * Returns the stored bean itself, or null when setAuxiliaryList was never called.
     */
    public AuxiliaryBean getAuxiliaryList() {
        return auxiliaryList;
    }

    public String getBakDate1() {
        return bakDate1;
    }

    public String getBakDate2() {
        return bakDate2;
    }

    public String getBakDate3() {
        return bakDate3;
    }

    public String getBakDate4() {
        return bakDate4;
    }

    /**
     * Exposes the raw flag string; the two build methods are the only places in this class that
     * interpret bakInt1 and bakInt2.
     */
    public String getBakInt1() {
        return bakInt1;
    }

    public String getBakInt2() {
        return bakInt2;
    }

    public String getBakInt3() {
        return bakInt3;
    }

    public String getBakInt4() {
        return bakInt4;
    }

    public String getBakVarchar1() {
        return bakVarchar1;
    }

    public String getBakVarchar2() {
        return bakVarchar2;
    }

    public String getBakVarchar3() {
        return bakVarchar3;
    }

    public String getBakVarchar4() {
        return bakVarchar4;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDetailIsRead() {
        return detailIsRead;
    }

    public String getIsMailTrip() {
        return isMailTrip;
    }

    public String getIsMergeBooking() {
        return isMergeBooking;
    }

    public String getIsTicket() {
        return isTicket;
    }

    public String getMtime() {
        return mtime;
    }

    public String getOrderAlipaySeq() {
        return orderAlipaySeq;
    }

    public String getOrderBackBeginTime() {
        return orderBackBeginTime;
    }

    public String getOrderBackDate() {
        return orderBackDate;
    }

    public String getOrderBackEndDate() {
        return orderBackEndDate;
    }

    public String getOrderBackEndTime() {
        return orderBackEndTime;
    }

    public String getOrderBackFlightAirLine() {
        return orderBackFlightAirLine;
    }

    public String getOrderBackFlightNum() {
        return orderBackFlightNum;
    }

    public String getOrderBeginCity() {
        return orderBeginCity;
    }

    public String getOrderBeginCityDetails() {
        return orderBeginCityDetails;
    }

    public String getOrderCouponSum() {
        return orderCouponSum;
    }

    /**
     * Returns 0 when never set, which callers cannot tell apart from an explicit 0.
     */
    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getOrderEndCity() {
        return orderEndCity;
    }

    public String getOrderEndCityDetails() {
        return orderEndCityDetails;
    }

    public String getOrderGoBeginDate() {
        return orderGoBeginDate;
    }

    public String getOrderGoBeginTime() {
        return orderGoBeginTime;
    }

    public String getOrderGoEndDate() {
        return orderGoEndDate;
    }

    public String getOrderGoEndTime() {
        return orderGoEndTime;
    }

    public String getOrderGoFlightAirLine() {
        return orderGoFlightAirLine;
    }

    public String getOrderGoFlightNum() {
        return orderGoFlightNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderIsFly() {
        return orderIsFly;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderPayHandle() {
        return orderPayHandle;
    }

    public String getOrderPaySource() {
        return orderPaySource;
    }

    public String getOrderPaySum() {
        return orderPaySum;
    }

    /**
     * As with getOrderCreateTime, 0 means either unset or explicitly zero.
     */
    public long getOrderPayTime() {
        return orderPayTime;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public String getOrderPnr() {
        return orderPnr;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTotalSum() {
        return orderTotalSum;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public String getOrdersPaymentSeq() {
        return ordersPaymentSeq;
    }

    public String getPiName() {
        return piName;
    }

    public String getPiNumber() {
        return piNumber;
    }

    public String getPiType() {
        return piType;
    }

    public String getRefundOrderState() {
        return refundOrderState;
    }

    public String getRelationOrderId() {
        return relationOrderId;
    }

    public String getRulesId() {
        return rulesId;
    }

    /**
     * Returns the live list, not a copy, or null.
     */
    public ArrayList<String> getTicketList() {
        return ticketList;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTripAddressId() {
        return tripAddressId;
    }

    public String getUseInterest() {
        return useInterest;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLinkEmail() {
        return userLinkEmail;
    }

    public String getUserLinkEmailNew() {
        return userLinkEmailNew;
    }

    public String getUserLinkMan() {
        return userLinkMan;
    }

    public String getUserLinkManNew() {
        return userLinkManNew;
    }

    public String getUserLinkPhone() {
        return userLinkPhone;
    }

    public String getUserLinkPhoneNew() {
        return userLinkPhoneNew;
    }

    /**
     * Stores the caller's bean by reference, so later edits to that bean show through this order.
     */
    public void setAuxiliaryList(AuxiliaryBean auxiliaryList) {
        this.auxiliaryList = auxiliaryList;
    }

    public void setBakDate1(String bakDate1) {
        this.bakDate1 = bakDate1;
    }

    public void setBakDate2(String bakDate2) {
        this.bakDate2 = bakDate2;
    }

    public void setBakDate3(String bakDate3) {
        this.bakDate3 = bakDate3;
    }

    public void setBakDate4(String bakDate4) {
        this.bakDate4 = bakDate4;
    }

    /**
     * Setting bakInt1, bakInt2, bakVarchar1 or bakVarchar2 changes what the next build call
     * returns, since those methods read the fields each time.
     */
    public void setBakInt1(String bakInt1) {
        this.bakInt1 = bakInt1;
    }

    public void setBakInt2(String bakInt2) {
        this.bakInt2 = bakInt2;
    }

    public void setBakInt3(String bakInt3) {
        this.bakInt3 = bakInt3;
    }

    public void setBakInt4(String bakInt4) {
        this.bakInt4 = bakInt4;
    }

    public void setBakVarchar1(String bakVarchar1) {
        this.bakVarchar1 = bakVarchar1;
    }

    public void setBakVarchar2(String bakVarchar2) {
        this.bakVarchar2 = bakVarchar2;
    }

    public void setBakVarchar3(String bakVarchar3) {
        this.bakVarchar3 = bakVarchar3;
    }

    public void setBakVarchar4(String bakVarchar4) {
        this.bakVarchar4 = bakVarchar4;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDetailIsRead(String detailIsRead) {
        this.detailIsRead = detailIsRead;
    }

    public void setIsMailTrip(String isMailTrip) {
        this.isMailTrip = isMailTrip;
    }

    public void setIsMergeBooking(String isMergeBooking) {
        this.isMergeBooking = isMergeBooking;
    }

    public void setIsTicket(String isTicket) {
        this.isTicket = isTicket;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setOrderAlipaySeq(String orderAlipaySeq) {
        this.orderAlipaySeq = orderAlipaySeq;
    }

    public void setOrderBackBeginTime(String orderBackBeginTime) {
        this.orderBackBeginTime = orderBackBeginTime;
    }

    public void setOrderBackDate(String orderBackDate) {
        this.orderBackDate = orderBackDate;
    }

    public void setOrderBackEndDate(String orderBackEndDate) {
        this.orderBackEndDate = orderBackEndDate;
    }

    public void setOrderBackEndTime(String orderBackEndTime) {
        this.orderBackEndTime = orderBackEndTime;
    }

    public void setOrderBackFlightAirLine(String orderBackFlightAirLine) {
        this.orderBackFlightAirLine = orderBackFlightAirLine;
    }

    public void setOrderBackFlightNum(String orderBackFlightNum) {
        this.orderBackFlightNum = orderBackFlightNum;
    }

    public void setOrderBeginCity(String orderBeginCity) {
        this.orderBeginCity = orderBeginCity;
    }

    public void setOrderBeginCityDetails(String orderBeginCityDetails) {
        this.orderBeginCityDetails = orderBeginCityDetails;
    }

    public void setOrderCouponSum(String orderCouponSum) {
        this.orderCouponSum = orderCouponSum;
    }

    /**
     * Takes a primitive long, so null cannot be stored; any handling of a missing value has to
     * happen before this call.
     */
    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public void setOrderEndCity(String orderEndCity) {
        this.orderEndCity = orderEndCity;
    }

    public void setOrderEndCityDetails(String orderEndCityDetails) {
        this.orderEndCityDetails = orderEndCityDetails;
    }

    public void setOrderGoBeginDate(String orderGoBeginDate) {
        this.orderGoBeginDate = orderGoBeginDate;
    }

    public void setOrderGoBeginTime(String orderGoBeginTime) {
        this.orderGoBeginTime = orderGoBeginTime;
    }

    public void setOrderGoEndDate(String orderGoEndDate) {
        this.orderGoEndDate = orderGoEndDate;
    }

    public void setOrderGoEndTime(String orderGoEndTime) {
        this.orderGoEndTime = orderGoEndTime;
    }

    public void setOrderGoFlightAirLine(String orderGoFlightAirLine) {
        this.orderGoFlightAirLine = orderGoFlightAirLine;
    }

    public void setOrderGoFlightNum(String orderGoFlightNum) {
        this.orderGoFlightNum = orderGoFlightNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderIsFly(String orderIsFly) {
        this.orderIsFly = orderIsFly;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderPayHandle(String orderPayHandle) {
        this.orderPayHandle = orderPayHandle;
    }

    public void setOrderPaySource(String orderPaySource) {
        this.orderPaySource = orderPaySource;
    }

    public void setOrderPaySum(String orderPaySum) {
        this.orderPaySum = orderPaySum;
    }

    public void setOrderPayTime(long orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public void setOrderPnr(String orderPnr) {
        this.orderPnr = orderPnr;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTotalSum(String orderTotalSum) {
        this.orderTotalSum = orderTotalSum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public void setOrdersPaymentSeq(String ordersPaymentSeq) {
        this.ordersPaymentSeq = ordersPaymentSeq;
    }

    public void setPiName(String piName) {
        this.piName = piName;
    }

    public void setPiNumber(String piNumber) {
        this.piNumber = piNumber;
    }

    public void setPiType(String piType) {
        this.piType = piType;
    }

    public void setRefundOrderState(String refundOrderState) {
        this.refundOrderState = refundOrderState;
    }

    public void setRelationOrderId(String relationOrderId) {
        this.relationOrderId = relationOrderId;
    }

    public void setRulesId(String rulesId) {
        this.rulesId = rulesId;
    }

    /**
     * Keeps the caller's list reference; passing null makes getTicketList return null again.
     */
    public void setTicketList(ArrayList<String> ticketList) {
        this.ticketList = ticketList;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setTripAddressId(String tripAddressId) {
        this.tripAddressId = tripAddressId;
    }

    public void setUseInterest(String useInterest) {
        this.useInterest = useInterest;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLinkEmail(String userLinkEmail) {
        this.userLinkEmail = userLinkEmail;
    }

    public void setUserLinkEmailNew(String userLinkEmailNew) {
        this.userLinkEmailNew = userLinkEmailNew;
    }

    public void setUserLinkMan(String userLinkMan) {
        this.userLinkMan = userLinkMan;
    }

    public void setUserLinkManNew(String userLinkManNew) {
        this.userLinkManNew = userLinkManNew;
    }

    public void setUserLinkPhone(String userLinkPhone) {
        this.userLinkPhone = userLinkPhone;
    }

    /**
     * Like every setter here it assigns without checks, so null or blank values are stored as
     * given.
     */
    public void setUserLinkPhoneNew(String userLinkPhoneNew) {
        this.userLinkPhoneNew = userLinkPhoneNew;
    }
}
