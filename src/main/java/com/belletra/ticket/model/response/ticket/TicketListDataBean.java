/*
 * Holds outbound (go) and return (back) flight lists keyed by a date string, and fills them from
 * two sources in new2old. That method creates either map if it is null, then puts one placeholder
 * flight per calendar price into go, keyed by its begin date. It then converts each non-null
 * response group held in newApiDataOfGo and newApiDataOfBack through conversion and stores the
 * combined list under goDateTag or backDateTag. The two response groups must be set before new2old
 * runs, or their entries are not added. Because HashMap.put replaces values, a later entry under
 * an existing key discards the earlier list.
 */
package com.belletra.ticket.model.response.ticket;

import com.belletra.ticket.model.NewCalendarPrice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketListDataBean implements Serializable{

    /**出发，按日期分组的航班集合**/
    private HashMap<String,
            List<NewNetFlightContentValueBean>> go;
    /**返程，按日期分组的航班集合**/
    private HashMap<String,
            List<NewNetFlightContentValueBean>> back;

    /**
     * Grouped response for the outbound trip; when null, new2old adds nothing under goDateTag.
     */
    private Cs newApiDataOfGo;
    /**
     * Grouped response for the return trip; when null, back gains no entry from new2old.
     */
    private Cs newApiDataOfBack;

    /**将新接口的航班数据转换为旧的航班列表结构**/
    private ArrayList<NewNetFlightContentValueBean> conversion(NewApiNetFlightContentValueBean.DataModel apiData) {
        // Builds one flight bean per entry of getOfferItemUnionInfoList, in list order, each
        // carrying one price bean per offer item in its Ta1 list.
        ArrayList<NewNetFlightContentValueBean> oldList = new ArrayList<>();
        apiData.getOffer().getOfferItemUnionInfoList().forEach(newData -> {
            NewNetFlightContentValueBean oldBean = new NewNetFlightContentValueBean();
            ArrayList<NewNetFlightTagBean> oldInnerList = new ArrayList<>();
            newData.getOfferItems().forEach(newInnerData->{
                NewNetFlightTagBean bean = new NewNetFlightTagBean();
                newInnerData.getTotalPriceDetails().forEach(detail->{
                    // Only price details whose first passenger ref is "ADT" set the prices, and a
                    // later match overwrites an earlier one. For base 1200 and total 980, the
                    // prices become "1200" and "980" and save becomes "220".
                    if(detail.getPassengerRefs().get(0).equals("ADT")){
                        int primeValue = detail.getBaseAmount().getAmount();
                        int realValue = detail.getTotalAmount().getAmount();
                        bean.setFullYFare(String.valueOf(primeValue));
                        bean.setFlightPrice(String.valueOf(realValue));
                        bean.setFlightPriceType(null);
                        bean.setSave(String.valueOf(primeValue - realValue));
                        bean.setTotalPrice(String.valueOf(realValue));
                        bean.setOriginalPrice(String.valueOf(primeValue));
                    }
                });
                // Every service writes the same fields on one bean, so the last service's brand,
                // codes and seat count remain. Stop cities are written to the flight bean, which
                // all offer items share, so the last service read sets them.
                newInnerData.getServiceDTOs().forEach(service -> {
                    if (service.getBrand() != null) {
                        bean.setPriceName(service.getBrand().getBrandName());
                    }else {
                        bean.setPriceName("");
                    }
                    bean.setBookingClass(service.getServiceCode());
                    bean.setCabinClass(service.getServiceClass());
                    bean.setFlightNumber(newData.getFlightNum());
                    bean.setSeat(service.getInventory());
                    oldBean.setStopCitys(service.getFlightSegments().get(0).getStopList());
                });
                // These fields come from the offer item itself rather than from its price details
                // or services, so they are set once per item.
                bean.setTaxFeeTotalOfADT(newInnerData.getTaxFeeTotalOfADT());
                bean.setPrice(newInnerData.getMinPriceOfADT());
                bean.setFlightCateCode(null);
                bean.setRuleList(null);
                bean.setUseInterest(newInnerData.getUseInterest());
                bean.setRule(null);
                bean.setRuleId(null);
                bean.setTags(newInnerData.getTags());
                bean.setNotShowTags(newInnerData.getNotShowTags());
                bean.setTuiGaiFei(null);
                bean.setUri(null);
                bean.setOfferItemId(newInnerData.getOfferItemId());

                bean.setSetMeal(null);

                bean.setHotel(null);

                // A fresh Interest object is always attached, so readers get a non-null object
                // even when the source has no interest data.
                bean.setInterest(new NewNetFlightTagBean.Interest());
                NewApiNetFlightContentValueBean.DataModel.OfferModel.OfferItemUnionInfoListModel.OfferItemsModel.InterestModel interest = newInnerData.getInterest();
                if (interest != null) {
                    bean.getInterest().setInterestPrice(interest.getInterestPrice());
                    bean.getInterest().setInterestRuleList(interest.getInterestRuleList());
                    bean.getInterest().setInterestTags(interest.getInterestTags());
                    bean.getInterest().setInterestUri(interest.getInterestUri());
                    bean.getInterest().setLossPrice(interest.getLossPrice());
                    bean.getInterest().setProductShowName(interest.getProductShowName());
                    bean.getInterest().setProductShowTip(interest.getProductShowTip());
                    bean.getInterest().setToAuthOfUser(null);

                    if (bean.getInterest().getToAuthOfUser() != null) {
                        bean.getInterest().getToAuthOfUser().setLink(null);
                        bean.getInterest().getToAuthOfUser().setTipInfo(null);
                    }
                }
                oldInnerList.add(bean);
            });
            oldBean.setAircraftCode(newData.getAircraftCode());
            oldBean.setAircraftName(newData.getAircraftName());
            oldBean.setArrivalTerminal(newData.getArrivalTerminal());
            oldBean.setDepartureTerminal(newData.getDepartureTerminal());
            oldBean.setStopOverFlag(newData.isStopOverFlag());
            oldBean.setStopQuantity(String.valueOf(newData.getStopQuantity()));
            oldBean.setIcaocode(newData.getIcaocode());
            oldBean.setAccrossDayFlag(newData.isAccrossDayFlag());
            oldBean.setAirCompanyIcon(newData.getAirCompanyIcon());
            oldBean.setAirCompanyId(newData.getAirCompanyId());
            oldBean.setAirCompanyName(newData.getAirCompanyName());
            oldBean.setBeginCity(newData.getBeginCity());
            oldBean.setBeginCityName(newData.getBeginCityName());
            oldBean.setBeginDate(newData.getBeginDate());
            oldBean.setBeginDateTime(newData.getBeginDateTime());
            // The duration string is read as minutes and split into hours and remainder, so "135"
            // becomes "2小时15分钟". A value that is not an integer makes Integer.parseInt throw
            // NumberFormatException.
            oldBean.setDurationTime(Integer.parseInt(newData.getDurationTime()) / 60 + "小时" + Integer.parseInt(newData.getDurationTime()) % 60 + "分钟");
            oldBean.setEndCity(newData.getEndCity());
            oldBean.setEndCityName(newData.getEndCityName());
            oldBean.setEndDate(newData.getEndDate());
            oldBean.setEndDateTime(newData.getEndDateTime());
            oldBean.setFlightId(null);
            oldBean.setFlightNum(newData.getFlightNum());
            oldBean.setUri(null);
            // The flight gets the price list built above for this entry, one bean per offer item.
            oldBean.setTa1(oldInnerList);

            if (oldBean.getFlightCates() != null) {
                oldBean.setFlightCates(new ArrayList<>());
            }


            oldList.add(oldBean);
        });
        return oldList;
    }

    public HashMap<String, List<NewNetFlightContentValueBean>> getBack() {
        return back;
    }

    public HashMap<String, List<NewNetFlightContentValueBean>> getGo() {
        return go;
    }

    public Cs getNewApiDataOfBack() {
        return newApiDataOfBack;
    }

    public Cs getNewApiDataOfGo() {
        return newApiDataOfGo;
    }

    /**把日历价格和新接口数据转换为旧结构，分别放入去程和返程集合**/
    public void new2old(ArrayList<NewCalendarPrice> newCalendarPrice,String goDateTag,
            String backDateTag){
        // The maps are created only when absent, so entries from an earlier call or a setter are
        // kept unless a key repeats.
        if (go == null) {
            go = new HashMap<>();
        }
        if (back == null) {
            back = new HashMap<>();
        }

        // Each calendar price becomes a single placeholder flight with flight number "**" and one
        // price bean whose flightPrice and price both hold the calendar price. These go only into
        // go, never into back.
        newCalendarPrice.forEach(obj -> {
            ArrayList<NewNetFlightContentValueBean> temp = new ArrayList<>();
            NewNetFlightContentValueBean valueBean = new NewNetFlightContentValueBean();
            ArrayList<NewNetFlightTagBean> tagBeans = new ArrayList<>();
            NewNetFlightTagBean tags = new NewNetFlightTagBean();
            tags.setFlightPrice(obj.getPrice());
            tags.setPrice(obj.getPrice());
            tagBeans.add(tags);
            valueBean.setAccrossDayFlag(false);
            valueBean.setBeginDate(obj.getBeginDate());
            valueBean.setFlightNum("**");
            valueBean.setStopOverFlag(false);
            valueBean.setTa1(tagBeans);
            temp.add(valueBean);
            // If two calendar entries share a begin date, the later one's list replaces the
            // earlier one.
            go.put(obj.getBeginDate(),temp);
        });

        if (newApiDataOfGo != null) {
            ArrayList<NewNetFlightContentValueBean> temp = new ArrayList<>();
            // The groups are appended in the order common, international, haitian, and that order
            // sets the order of the stored list.
            if (Cs.commonOf(newApiDataOfGo) != null) {
                temp.addAll(conversion(Cs.commonOf(newApiDataOfGo).getData()));
            }
            if (Cs.internationalOf(newApiDataOfGo) != null) {
                temp.addAll(conversion(Cs.internationalOf(newApiDataOfGo).getData()));
            }
            if (Cs.haitianOf(newApiDataOfGo) != null) {
                temp.addAll(conversion(Cs.haitianOf(newApiDataOfGo).getData()));
            }
            // This replaces any calendar placeholder already stored under the same date key.
            go.put(goDateTag,temp);
        }


        if (newApiDataOfBack != null) {
            ArrayList<NewNetFlightContentValueBean> temp = new ArrayList<>();
            if (Cs.commonOf(newApiDataOfBack) != null) {
                temp.addAll(conversion(Cs.commonOf(newApiDataOfBack).getData()));
            }
            if(Cs.internationalOf(newApiDataOfBack)!=null) {
                temp.addAll(conversion(Cs.internationalOf(newApiDataOfBack).getData()));
            }
            if(Cs.haitianOf(newApiDataOfBack)!=null) {
                temp.addAll(conversion(Cs.haitianOf(newApiDataOfBack).getData()));
            }
            back.put(backDateTag,temp);
        }
    }
    public void setBack(HashMap<String,
            List<NewNetFlightContentValueBean>> back) {
        this.back = back;
    }

    public void setGo(HashMap<String,
            List<NewNetFlightContentValueBean>> go) {
        this.go = go;
    }
    
    public void setNewApiDataOfBack(Cs newApiDataOfBack) {
        this.newApiDataOfBack = newApiDataOfBack;
    }

    public void setNewApiDataOfGo(Cs newApiDataOfGo) {
        this.newApiDataOfGo = newApiDataOfGo;
    }

    /**
     * Groups up to three responses, one per category. new2old skips any category that is null.
     */
    public static class Cs implements Serializable{

        private NewApiNetFlightContentValueBean COMMON;
        private NewApiNetFlightContentValueBean HAITIAN;
        private NewApiNetFlightContentValueBean INTERNATIONAL;

        public NewApiNetFlightContentValueBean getCOMMON() {
            return COMMON;
        }

        public NewApiNetFlightContentValueBean getHAITIAN() {
            return HAITIAN;
        }

        public NewApiNetFlightContentValueBean getINTERNATIONAL() {
            return INTERNATIONAL;
        }

        public void setCOMMON(NewApiNetFlightContentValueBean COMMON) {
            this.COMMON = COMMON;
        }

        public void setHAITIAN(NewApiNetFlightContentValueBean HAITIAN) {
            this.HAITIAN = HAITIAN;
        }

        public void setINTERNATIONAL(NewApiNetFlightContentValueBean INTERNATIONAL) {
            this.INTERNATIONAL = INTERNATIONAL;
        }

        /**
         * These static readers take the fields straight from the group, so the group passed in
         * must not be null.
         */
        public static NewApiNetFlightContentValueBean commonOf(Cs group){
            return group.COMMON;
        }

        public static NewApiNetFlightContentValueBean haitianOf(Cs group){
            return group.HAITIAN;
        }

        public static NewApiNetFlightContentValueBean internationalOf(Cs group){
            return group.INTERNATIONAL;
        }
    }
}
