/*
 * Holds one flight fare offer as a serializable bean: cabin and booking codes, price strings, rule
 * data, tags and an optional Interest with its nested Coupon and AuthOfUser types. All state lives
 * in plain fields set through setters and read through getters, and only a few read-side checks
 * add logic. isActivityProduct reports whether useInterest is non-empty, isMatchBackUri tests a
 * URI prefix against gobackUris, and getTags never returns null. No setter validates or copies its
 * argument, so callers share the lists and objects they pass in.
 */
package com.belletra.ticket.model.response.ticket;

import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.model.RuleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so any non-null value held in a field, including HotelBean, RuleInfo,
 * NewNetFlightAuthInfo and the nested classes below, must itself be serializable for Java
 * serialization of this bean to succeed.
 */
public class NewNetFlightTagBean implements Serializable {
    private String bookingClass;
    private String cabinClass;
    private String flightCateCode;
    private String flightNumber;
    /**
     * This and originalPrice, price, totalPrice, save and taxFeeTotalOfADT are kept as strings;
     * this class never parses, sums or compares them, so format and rounding are left to whoever
     * sets and reads them.
     */
    private String flightPrice;
    private String flightPriceType;
    private String freeBage;
    /**
     * Read by isMatchBackUri, where null and empty both mean no match; each element must be
     * non-null there, since startsWith is called on it.
     */
    private List<String> gobackUris;
    private String hangDuanId;
    private HotelBean hotel;
    private String offerItemId;
    private String originalPrice;
    private String price;
    private String priceName;
    /**
     * rule, ruleList and ruleId are set independently, and nothing here keeps them consistent with
     * each other.
     */
    private String rule;
    private List<RuleInfo> ruleList;
    private String save;
    private String seat;
    private String taxFeeTotalOfADT;
    private String totalPrice;
    private String tuiGaiFei;
    private String uri;
    private NewNetFlightAuthInfo authInfo;
    /**
     * A separate flag, not derived from authInfo, so it can be true while authInfo is null or
     * false while authInfo is set.
     */
    private boolean whetherAuthInfo;


    /**
     * May stay null; getTags hides that by returning a new empty list, while notShowTags gets no
     * such fallback.
     */
    private ArrayList<NewTagsBean> tags;

    // 是否为活动
    private String useInterest;

    /**
     * Independent of useInterest: isActivityProduct checks only the string, so a bean can count as
     * an activity product while interest is still null.
     */
    private Interest interest;



    private ArrayList<NewTagsBean> notShowTags;

    private String ruleId;


    // 免餐
    private String freeMeal;


    private String fullYFare;


    public Interest getInterest() {
        return interest;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }
    /**
     * Tests the passed value, not this bean's field, so it can classify any useInterest string;
     * null and "" give false, while a blank " " gives true because only isEmpty is checked.
     */
    public boolean isActivityProduct(String useInterest){
        return useInterest!=null&&!useInterest.isEmpty();
    }

    /**
     * Applies the same test to this bean's own useInterest through its getter.
     */
    public boolean isActivityProduct(){

        return this.getUseInterest()!=null&&!this.getUseInterest().isEmpty();
    }

    /**
     * Reached only through the deprecated accessors below; no other method in this class reads it.
     */
    @Deprecated
    private NewNetFlightTagElevenBean setMeal;

    public NewNetFlightAuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(NewNetFlightAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public String getFlightCateCode() {
        return flightCateCode;
    }

    public void setFlightCateCode(String flightCateCode) {
        this.flightCateCode = flightCateCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightPrice() {
        return flightPrice;
    }

    public void setFlightPrice(String flightPrice) {
        this.flightPrice = flightPrice;
    }

    public String getFlightPriceType() {
        return flightPriceType;
    }

    public void setFlightPriceType(String flightPriceType) {
        this.flightPriceType = flightPriceType;
    }

    public String getFreeBage() {
        return freeBage;
    }

    public void setFreeBage(String freeBage) {
        this.freeBage = freeBage;
    }

    public List<String> getGobackUris() {
        return gobackUris;
    }

    public void setGobackUris(List<String> gobackUris) {
        this.gobackUris = gobackUris;
    }

    public String getHangDuanId() {
        return hangDuanId;
    }

    public void setHangDuanId(String hangDuanId) {
        this.hangDuanId = hangDuanId;
    }

    public HotelBean getHotel() {
        return hotel;
    }

    public void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }

    public String getOfferItemId() {
        return offerItemId;
    }

    public void setOfferItemId(String offerItemId) {
        this.offerItemId = offerItemId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public List<RuleInfo> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<RuleInfo> ruleList) {
        this.ruleList = ruleList;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }


    public String getTaxFeeTotalOfADT() {
        return taxFeeTotalOfADT;
    }

    public void setTaxFeeTotalOfADT(String taxFeeTotalOfADT) {
        this.taxFeeTotalOfADT = taxFeeTotalOfADT;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTuiGaiFei() {
        return tuiGaiFei;
    }

    public void setTuiGaiFei(String tuiGaiFei) {
        this.tuiGaiFei = tuiGaiFei;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isWhetherAuthInfo() {
        return whetherAuthInfo;
    }

    public void setWhetherAuthInfo(boolean whetherAuthInfo) {
        this.whetherAuthInfo = whetherAuthInfo;
    }

    /**
     * Returns true at the first stored URI that begins with the given uri, so uri acts as a
     * prefix: with gobackUris ["/flight/a?id=1"], "/flight/a" matches and "/flight/ab" does not. A
     * null or empty list returns false without touching uri; otherwise uri must be non-null, as
     * String.startsWith throws NullPointerException on null.
     */
    public boolean isMatchBackUri(String uri){
        if (gobackUris!=null&&gobackUris.size()>0){
            for (String goBackUri : this.gobackUris) {
                if (goBackUri.startsWith(uri)){
                   return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a fresh empty list when tags is null; that list is not stored, so adding to it
     * leaves the bean unchanged and the next call returns another empty list. Attach tags through
     * setTags.
     */
    public ArrayList<NewTagsBean> getTags() {
        return tags!=null?tags:new ArrayList<>();
    }

    public void setTags(ArrayList<NewTagsBean> tags) {
        this.tags = tags;
    }

    public String getUseInterest() {
        return useInterest;
    }

    public void setUseInterest(String useInterest) {
        this.useInterest = useInterest;
    }


    /**
     * Unlike getTags this returns the field as is, so callers must handle null.
     */
    public ArrayList<NewTagsBean> getNotShowTags() {
        return notShowTags;
    }

    public void setNotShowTags(ArrayList<NewTagsBean> notShowTags) {
        this.notShowTags = notShowTags;
    }

    @Deprecated
    public NewNetFlightTagElevenBean getSetMeal() {
        return setMeal;
    }

    @Deprecated
    public void setSetMeal(NewNetFlightTagElevenBean setMeal) {
        this.setMeal = setMeal;
    }



    public String getFreeMeal() {
        return freeMeal;
    }

    public void setFreeMeal(String freeMeal) {
        this.freeMeal = freeMeal;
    }

    public String getFullYFare() {
        return fullYFare;
    }

    public void setFullYFare(String fullYFare) {
        this.fullYFare = fullYFare;

    }

    /**
     * Groups the pricing and display data of an activity offer, with an optional Coupon and an
     * AuthOfUser, and is reached through the outer bean's interest field.
     */
    public static class Interest implements Serializable{
        private String cardType;
        private Coupon coupon;
        private String interestPrice;
        /**
         * Typed as Object, so its shape depends on whatever sets it, and a caller must check its
         * runtime type before casting.
         */
        private Object interestRuleList;
        private ArrayList<NewTagsBean> interestTags;
        private String interestUri;
        private String lossPrice;
        private String productShowName;
        private String productShowTip;

        /**
         * Exact, case-sensitive match on cardType, so "plus" or " PLUS" give false, and a null
         * cardType gives false without throwing.
         */
        public boolean isPlus(){
            return cardType!=null&&cardType.equals("PLUS");
        }

        private  AuthOfUser toAuthOfUser;

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        public String getInterestPrice() {
            return interestPrice;
        }

        public void setInterestPrice(String interestPrice) {
            this.interestPrice = interestPrice;
        }

        public Object getInterestRuleList() {
            return interestRuleList;
        }

        public void setInterestRuleList(Object interestRuleList) {
            this.interestRuleList = interestRuleList;
        }

        public ArrayList<NewTagsBean> getInterestTags() {
            return interestTags;
        }

        public void setInterestTags(ArrayList<NewTagsBean> interestTags) {
            this.interestTags = interestTags;
        }

        public String getInterestUri() {
            return interestUri;
        }

        public void setInterestUri(String interestUri) {
            this.interestUri = interestUri;
        }

        public String getLossPrice() {
            return lossPrice;
        }

        public void setLossPrice(String lossPrice) {
            this.lossPrice = lossPrice;
        }

        public String getProductShowName() {
            return productShowName;
        }

        public void setProductShowName(String productShowName) {
            this.productShowName = productShowName;
        }

        public String getProductShowTip() {
            return productShowTip;
        }

        public void setProductShowTip(String productShowTip) {
            this.productShowTip = productShowTip;
        }

        public AuthOfUser getToAuthOfUser() {
            return toAuthOfUser;
        }

        public void setToAuthOfUser(AuthOfUser toAuthOfUser) {
            this.toAuthOfUser = toAuthOfUser;
        }
    }

    /**
     * Plain link and tip text pair held by Interest.toAuthOfUser, with no checks on either value.
     */
    public static class AuthOfUser implements Serializable{
        private String link;
        private String tipInfo;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTipInfo() {
            return tipInfo;
        }

        public void setTipInfo(String tipInfo) {
            this.tipInfo = tipInfo;
        }
    }

    /**
     * Coupon attached to an Interest; maxAmount is a string and is never parsed here.
     */
    public static class Coupon implements Serializable{
        private String couponCode;
        private String maxAmount;
        private String name;
        private String title;

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
