/*
 * Serializable snapshot of an order being created: the booked hotel, an airline logo address, stay
 * start and end times, a room string, and a nested map of value-added goods picked per crew
 * member. It only stores and returns what callers set, and every field stays null or 0 until its
 * setter runs.
 */
package com.belletra.ticket.model.dto;

import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建订单及成功的时候 ，用来获取当前的订单情况
 */


public class CreateOrderConfirmInfoDTO implements Serializable {
    /**
     * 酒店信息
     */
    private HotelBean bookHotel;

    /**
     * 所属航空公司的logo地址
     */
    private String companyAirLogoURL;


    /**
     * 加购所用
     */
    private HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> currentChooseValueAdd;

    /**
     * The end and start times are plain longs that default to 0 when unset; nothing here checks
     * that the end comes after the start.
     */
    private long hotelEndTime;
    private long hotelStartTime;
    private String roomNum;

    public HotelBean getBookHotel() {
        return bookHotel;
    }

    public String getCompanyAirLogoURL() {
        return companyAirLogoURL;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this object. Each inner map
     * is keyed by CrewBean, so lookups depend on CrewBean's equals and hashCode.
     */
    public HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> getCurrentChooseValueAdd() {
        return currentChooseValueAdd;
    }

    public long getHotelEndTime() {
        return hotelEndTime;
    }

    public long getHotelStartTime() {
        return hotelStartTime;
    }

    public String getRoomNum() {
        return roomNum;
    }


    public void setBookHotel(HotelBean bookHotel) {
        this.bookHotel = bookHotel;
    }

    public void setCompanyAirLogoURL(String companyAirLogoURL) {
        this.companyAirLogoURL = companyAirLogoURL;
    }

    /**
     * Keeps the caller's map reference rather than a copy. Because this class is Serializable,
     * every key and value type in the map, and HotelBean, must be serializable too, or Java
     * serialization throws NotSerializableException.
     */
    public void setCurrentChooseValueAdd(HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> currentChooseValueAdd) {
        this.currentChooseValueAdd = currentChooseValueAdd;
    }

    public void setHotelEndTime(long hotelEndTime) {
        this.hotelEndTime = hotelEndTime;
    }

    public void setHotelStartTime(long hotelStartTime) {
        this.hotelStartTime = hotelStartTime;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

}
