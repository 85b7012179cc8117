/*
 * Serializable pair of a passenger id and a ticket number, set through the constructor or the
 * setters and read back unchanged.
 */
package com.belletra.ticket.model.dto;

import java.io.Serializable;

/***
 * Description : 申请退款的时候用来装预选值
 */
public class RefundTicketPaxInfoDTO implements Serializable {

    /**
     * 传递选择的 乘客id
     */
    private String paxId;

    /**
     * 传递选择的 机票号
     */
    private String ticketNo;

    /**
     * Stores both values as given, with no check for null or empty strings.
     */
    public RefundTicketPaxInfoDTO(String paxId, String ticketNo) {
        this.paxId = paxId;
        this.ticketNo = ticketNo;
    }

    //get set 方法
    public String getPaxId() {
        return paxId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
