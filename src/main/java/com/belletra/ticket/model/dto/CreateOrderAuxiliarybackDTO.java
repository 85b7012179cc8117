/*
 * Serializable holder for three values set at construction: pid, auxId and a count num. Each can
 * be read and replaced through plain getters and setters.
 */
package com.belletra.ticket.model.dto;

import java.io.Serializable;

public class CreateOrderAuxiliarybackDTO implements Serializable {

    private String pid;
    private String auxId;
    private int num;


    /**
     * No checks are made, so null ids and zero or negative counts are stored as given.
     */
    public CreateOrderAuxiliarybackDTO(String pid, String auxId, int num) {
        this.pid = pid;
        this.auxId = auxId;
        this.num = num;
    }

    public String getAuxId() {
        return auxId;
    }

    public int getNum() {
        return num;
    }

    public String getPid() {
        return pid;
    }

    public void setAuxId(String auxId) {
        this.auxId = auxId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
