/*
 * Describes one flight segment for display: times, airports, airline, aircraft, stops, gates and
 * terminals, tags, and fare categories (FlightCates). Several accessors normalise on the way in or
 * out. Terminal getters drop hyphens and turn null into "". City-name getters parse JSON-array
 * text and store the parsed name back. getFlightCates and FlightCates.getTa1 create empty lists on
 * first read, and setAircraftName substitutes a label for blank input. Some getters therefore
 * change the object's state when read.
 */
package com.belletra.ticket.model.response.ticket;

import com.belletra.JsonExtensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import reflect.TypeReferenceToken;

public class NewNetFlightContentValueBean implements Serializable {
    private int index;//选中下标
    private String beginDateTime;//航班起飞日期及时间
    private String endDateTime;//航班到达日期及时间
    private String beginCity;//起飞机场三字码
    private String beginCityName;//起飞机场名称
    private String  endCity;//到达机场三字码
    private String endCityName;//到达机场名称
    private String flightId;
    private String uri;
    private String airCompanyName;//航空公司名称
    private String airCompanyIcon;//	公司图标
    private String airCompanyId;//公司简码
    private String flightNum;//航班编号
    private String icaocode;
    private String durationTime;//耗时
    private String beginDate;
    private String endDate;
    private String aircraftCode;//机型三字码
    private String aircraftName;//机型名称
    private List<String> stopCitys;//经停地点 三字码
    private boolean stopOverFlag;//是否经停
    private String stopQuantity;  //经停数
    private boolean accrossDayFlag;//是否跨天
    private String arrivalGate;//达到口
    private String departureGate;//登机口
    private String arrivalTerminal;//到达航站楼
    private String departureTerminal;//航站楼
    /**
     * Unlike FlightCates.getTa1, this list is not created on demand, so getTa1 here can return
     * null.
     */
    private ArrayList<NewNetFlightTagBean> ta1;
    private ArrayList<FlightCates> flightCates;
    /**
     * position starts at -1 so an unset value is distinguishable from slot 0, whereas index starts
     * at 0.
     */
    private int position = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAirCompanyIcon() {
        return airCompanyIcon;
    }

    public String getAirCompanyId() {
        return airCompanyId;
    }

    public String getAirCompanyName() {
        return airCompanyName;
    }

    public String getAircraftCode() {
        return aircraftCode;
    }

    public String getAircraftName() {
        return aircraftName;
    }

    public String getArrivalGate() {
        return arrivalGate;
    }



    /**
     * Removes every hyphen, so "T-2" is returned as "T2". Null becomes "", and the stored field
     * itself is never altered.
     */
    public String getArrivalTerminal() {
        return arrivalTerminal != null ? arrivalTerminal.replaceAll("-", "") : "";
    }

    public String getBeginCity() {
        return beginCity;
    }

    /**
     * Returns null when beginCityName was never set. The parsed name is
     * written back, so later calls return it without parsing again.
     */
    public String getBeginCityName() {
            // the name may arrive as a JSON array; the second entry is the display name
            if (beginCityName != null && beginCityName.contains("[")){
                // The anonymous TypeReferenceToken subclass carries the generic type List<String>
                // to the parser. A "[" anywhere in the text triggers parsing, not just at the
                // start.
                List<String> cityNames=  JsonExtensions.INSTANCE.fromJsonType(beginCityName, new TypeReferenceToken< List<String>>(){}.getType());
                // For text such as ["X","Name"], the field becomes "Name". A list with fewer than
                // two entries makes get(1) throw IndexOutOfBoundsException. If entry 1 itself
                // contains "[", the next call parses again.
                beginCityName= cityNames.get(1);
            }
        return beginCityName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }


    public String getDepartureGate() {
        return departureGate;
    }

    public String getDepartureTerminal() {
        // Same normalisation as getArrivalTerminal: null gives "" and every "-" is removed from
        // the returned copy.
        return departureTerminal != null ? departureTerminal.replaceAll("-", "") : "";
    }

    public String getDurationTime() {
        return durationTime;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getEndCityName() {
        // Same rules as getBeginCityName: a null field is returned as null, any name containing "[" is
        // parsed as a list of at least two entries, and entry 1 overwrites the field.
        if (endCityName != null && endCityName.contains("[")){
            List<String> cityNames=  JsonExtensions.INSTANCE.fromJsonType(endCityName, new TypeReferenceToken< List<String>>(){}.getType());
            // Once overwritten, the raw array text is gone, and later calls return only the parsed
            // name.
            endCityName= cityNames.get(1);
        }
        return endCityName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * Stores a new empty list on first read, so the result is never null. Items added to the
     * returned list change this bean's own list.
     */
    public ArrayList<FlightCates> getFlightCates() {
        if (flightCates == null) {
            flightCates = new ArrayList<>();
        }
        return flightCates;
    }

    public boolean isAccrossDayFlag() {
        return accrossDayFlag;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public String getIcaocode() {
        return icaocode;
    }

    public int getPosition() {
        return position;
    }

    /**
     * No default is created here, so this returns null when stop cities were never set.
     */
    public List<String> getStopCitys() {
        return stopCitys;
    }

    public String getStopQuantity() {
        return stopQuantity;
    }

    public ArrayList<NewNetFlightTagBean> getTa1() {
        return ta1;
    }

    public String getUri() {
        return uri;
    }

    public boolean isStopOverFlag() {
        return stopOverFlag;
    }

    public void setAccrossDayFlag(boolean accrossDayFlag) {
        this.accrossDayFlag = accrossDayFlag;
    }

    public void setAirCompanyIcon(String airCompanyIcon) {
        this.airCompanyIcon = airCompanyIcon;
    }

    public void setAirCompanyId(String airCompanyId) {
        this.airCompanyId = airCompanyId;

    }

    public void setAirCompanyName(String airCompanyName) {
        this.airCompanyName = airCompanyName;
    }

    public void setAircraftCode(String aircraftCode) {
        this.aircraftCode = aircraftCode;
    }

    public void setAircraftName(String aircraftName) {
        // Null or "" is stored as the placeholder "机型". A blank string such as "  " is not empty
        // and is kept as given. The field is still null if this setter is never called.
        if (aircraftName == null || aircraftName.isEmpty()) {
            this.aircraftName = "机型";
        } else {
            this.aircraftName = aircraftName;
        }
    }

    public void setArrivalGate(String arrivalGate) {
        this.arrivalGate = arrivalGate;
    }

    public void setArrivalTerminal(String arrivalTerminal) {
        this.arrivalTerminal = arrivalTerminal;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public void setBeginCityName(String beginCityName) {
        this.beginCityName = beginCityName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public void setDepartureGate(String departureGate) {
        this.departureGate = departureGate;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setFlightCates(ArrayList<FlightCates> flightCates) {
        this.flightCates = flightCates;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public void setIcaocode(String icaocode) {
        this.icaocode = icaocode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStopCitys(List<String> stopCitys) {
        this.stopCitys = stopCitys;
    }

    public void setStopOverFlag(boolean stopOverFlag) {
        this.stopOverFlag = stopOverFlag;
    }

    public void setStopQuantity(String stopQuantity) {
        this.stopQuantity = stopQuantity;
    }

    public void setTa1(ArrayList<NewNetFlightTagBean> ta1) {
        this.ta1 = ta1;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * One cabin or fare category of the flight. select defaults to false and index to 0, and price
     * is kept as text.
     */
    public static class FlightCates implements Serializable {
        private String carbin;
        private String code;
        private int index = 0;
        private String name;
        private String price;
        private boolean select = false;
        private String title;
        private ArrayList<NewNetFlightTagBean> ta1;

        public String getCarbin() {
            return carbin;
        }

        public String getCode() {
            return code;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<NewNetFlightTagBean> getTa1() {
            // Created on first read and stored, so callers can add tags straight to the returned
            // list without a null check.
            if (ta1 == null) {
                ta1 = new ArrayList<>();
            }
            return ta1;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setCarbin(String carbin) {
            this.carbin = carbin;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setTa1(ArrayList<NewNetFlightTagBean> ta1) {
            this.ta1 = ta1;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }


}
