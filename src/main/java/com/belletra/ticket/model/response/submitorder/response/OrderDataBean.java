/*
 * Holds one submitted-order response: reservation codes, order details, payment channel flags, an
 * airline record, an order record, and price and time strings. The data comes in two shapes. One
 * is the nested orderInfo and payInfo models; the other is the flatter airCompany, order and
 * totalPrice fields. new2old copies the nested shape into the flat one. It must run after
 * orderInfo and payInfo are filled and before any code reads getAirCompany, getOrder or
 * getTotalPrice expecting those copied values.
 */
package com.belletra.ticket.model.response.submitorder.response;

import android.text.TextUtils;

import com.belletra.ticket.model.response.flight.NetFlightDescAirBean;

import java.io.Serializable;

public class OrderDataBean implements Serializable {
    private OrderReservationBean reservationInfo;
    private OrderInfoModel orderInfo;
    private NetFlightDescAirBean airCompany;
    private OrderBean order;
    private PayInfoModel payInfo;
    /**
     * These three strings start as "" rather than null. payEndTime is kept as text and only turned
     * into a number when it is read.
     */
    private String systemTime = "";
    private String totalPrice = "";
    private String payEndTime = "";

    /**
     * TextUtils.isEmpty is true for both null and "", so either gives 0. Otherwise the text must
     * be a whole decimal number: "1500" gives 1500L, while "15.5" or text with spaces throws
     * NumberFormatException.
     */
    public long getPayEndTime() {
        return TextUtils.isEmpty(payEndTime) ? 0L : Long.parseLong(payEndTime);
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public OrderBean getOrder() {
        return order;
    }

    public NetFlightDescAirBean getAirCompany() {
        return airCompany;
    }


    public OrderInfoModel getOrderInfo() {
        return orderInfo;
    }

    public PayInfoModel getPayInfo() {
        return payInfo;
    }

    public OrderReservationBean getReservationInfo() {
        return reservationInfo;
    }

    public String getSystemTime() {
        return systemTime;
    }


    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setAirCompany(NetFlightDescAirBean airCompany) {
        this.airCompany = airCompany;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    public void setOrderInfo(OrderInfoModel orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayInfo(PayInfoModel payInfo) {
        this.payInfo = payInfo;
    }

    public void setReservationInfo(OrderReservationBean reservationInfo) {
        this.reservationInfo = reservationInfo;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }


    /**
     * The static ...Of helpers read the given instance's fields directly and throw
     * NullPointerException when passed null. new2old calls them only after checking orderInfo
     * against null.
     */
    public static class OrderInfoModel implements Serializable {
        private String orderNo;
        private String orderStatus;
        private double orderTotalSum;
        private String orderTypeCode;
        /**
         * new2old does not copy orderPayHandle; it is reachable only through orderInfo.
         */
        private int orderPayHandle;

        public static String orderNoOf(OrderInfoModel ins) {
            return ins.orderNo;
        }

        public static String orderStatusOf(OrderInfoModel ins) {
            return ins.orderStatus;
        }

        public static double orderTotalSumOf(OrderInfoModel ins) {
            return ins.orderTotalSum;
        }

        public static String orderTypeCodeOf(OrderInfoModel ins) {
            return ins.orderTypeCode;
        }


        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderPayHandle() {
            return orderPayHandle;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public double getOrderTotalSum() {
            return orderTotalSum;
        }

        public String getOrderTypeCode() {
            return orderTypeCode;
        }


        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderPayHandle(int orderPayHandle) {
            this.orderPayHandle = orderPayHandle;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderTotalSum(double orderTotalSum) {
            this.orderTotalSum = orderTotalSum;
        }

        public void setOrderTypeCode(String orderTypeCode) {
            this.orderTypeCode = orderTypeCode;
        }
    }

    /**
     * Each payment channel is a string flag. Only ALI, HFPAY, WECHAT and YEE have static helpers,
     * and only those four are copied by new2old. The two RULETIP fields stay reachable only
     * through this model.
     */
    public static class PayInfoModel implements Serializable {
        private String PAY_SUPPORT_ALI;
        private String PAY_SUPPORT_HFPAY;
        private String PAY_SUPPORT_WECHAT;
        private String PAY_SUPPORT_YEE;
        private String PAY_SUPPORT_YEE_RULETIP;
        private String PAY_SUPPORT_YEE_RULETIP_PATH;

        public static String paySupportAliOf(PayInfoModel ins) {
            return ins.PAY_SUPPORT_ALI;
        }

        public static String paySupportHfpayOf(PayInfoModel ins) {
            return ins.PAY_SUPPORT_HFPAY;
        }

        public static String paySupportWechatOf(PayInfoModel ins) {
            return ins.PAY_SUPPORT_WECHAT;
        }

        public static String paySupportYeeOf(PayInfoModel ins) {
            return ins.PAY_SUPPORT_YEE;
        }

        public String getPAY_SUPPORT_ALI() {
            return PAY_SUPPORT_ALI;
        }

        public String getPAY_SUPPORT_HFPAY() {
            return PAY_SUPPORT_HFPAY;
        }

        public String getPAY_SUPPORT_WECHAT() {
            return PAY_SUPPORT_WECHAT;
        }

        public String getPAY_SUPPORT_YEE() {
            return PAY_SUPPORT_YEE;
        }


        public String getPAY_SUPPORT_YEE_RULETIP() {
            return PAY_SUPPORT_YEE_RULETIP;
        }

        public String getPAY_SUPPORT_YEE_RULETIP_PATH() {
            return PAY_SUPPORT_YEE_RULETIP_PATH;
        }

        public void setPAY_SUPPORT_ALI(String PAY_SUPPORT_ALI) {
            this.PAY_SUPPORT_ALI = PAY_SUPPORT_ALI;
        }

        public void setPAY_SUPPORT_HFPAY(String PAY_SUPPORT_HFPAY) {
            this.PAY_SUPPORT_HFPAY = PAY_SUPPORT_HFPAY;
        }

        public void setPAY_SUPPORT_WECHAT(String PAY_SUPPORT_WECHAT) {
            this.PAY_SUPPORT_WECHAT = PAY_SUPPORT_WECHAT;
        }

        public void setPAY_SUPPORT_YEE(String PAY_SUPPORT_YEE) {
            this.PAY_SUPPORT_YEE = PAY_SUPPORT_YEE;
        }

        public void setPAY_SUPPORT_YEE_RULETIP(String PAY_SUPPORT_YEE_RULETIP) {
            this.PAY_SUPPORT_YEE_RULETIP = PAY_SUPPORT_YEE_RULETIP;
        }

        public void setPAY_SUPPORT_YEE_RULETIP_PATH(String PAY_SUPPORT_YEE_RULETIP_PATH) {
            this.PAY_SUPPORT_YEE_RULETIP_PATH = PAY_SUPPORT_YEE_RULETIP_PATH;
        }
    }

    /**
     * airCompany is replaced by a new object on every call, even when payInfo is null. Any airline
     * record set or deserialized earlier is discarded.
     */
    public void new2old(){
        airCompany =  new  NetFlightDescAirBean();
        if (payInfo!=null) {
            // Each flag is copied only when non-null, so a channel missing from payInfo leaves the
            // new airCompany's own value for that flag in place.
            if (PayInfoModel.paySupportAliOf(payInfo)!=null) {
                airCompany.setPAY_SUPPORT_ALI(PayInfoModel.paySupportAliOf(payInfo));
            }
            if (PayInfoModel.paySupportWechatOf(payInfo)!=null) {
                airCompany.setPAY_SUPPORT_WECHAT(PayInfoModel.paySupportWechatOf(payInfo));
            }
            if (PayInfoModel.paySupportYeeOf(payInfo)!=null) {
                airCompany.setPAY_SUPPORT_YEE(PayInfoModel.paySupportYeeOf(payInfo));
            }
            if (PayInfoModel.paySupportHfpayOf(payInfo)!=null){
                airCompany.setPAY_SUPPORT_HFPAY(PayInfoModel.paySupportHfpayOf(payInfo));
            }
        }
        // When orderInfo is null, totalPrice and order keep whatever they held before.
        if (orderInfo!=null) {
            // String.valueOf on a double always keeps a fractional part: 1280 becomes "1280.0" and
            // 99.5 becomes "99.5".
            setTotalPrice(String.valueOf(OrderInfoModel.orderTotalSumOf(orderInfo)));
            // A new OrderBean replaces any existing order and receives only the number, status and
            // type code.
            order = new OrderBean();
            order.setOrderNo(OrderInfoModel.orderNoOf(orderInfo));
            order.setOrderStatus(OrderInfoModel.orderStatusOf(orderInfo));
            order.setOrderTypeCode(OrderInfoModel.orderTypeCodeOf(orderInfo));
        }



    }
}
