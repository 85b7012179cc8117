/*
 * Carries one purchasable item: bilingual names and descriptions, prices and currency, type,
 * weight, lounge details, two identifier strings, and a selection state made of isChecked,
 * isPulsBuy and the quantity num. Every value outside that selection state is a string, so prices
 * and weights must be parsed before any arithmetic. ValueAddContentBean holds these items in its
 * data list and as its defaultItem.
 */
package com.belletra.ticket.model.response.valueadd;

import java.io.Serializable;

/**
 * 所有的具体增值商品类
 *
 */
public class ValueAddGoodsBean implements Serializable {
    /**
     * Prices are kept as strings exactly as received. For example, "12.50" and "8" must be turned
     * into numbers before two items can be summed.
     */
    private String counterPrice;//柜台价
    private String goodsChDesc;//商品中文描述
    private String goodsChName;//商品中文名称
    private String goodsDetails;//商品备注
    private String goodsEnDesc;//商品英文描述
    private String goodsEnName;//商品英文名称
    /**
     * These string fields have no default and stay null until set, unlike the empty-string
     * defaults used by the other beans in this package.
     */
    private String goodsPicture;
    private String goodsPlusPrice;
    private String goodsPrice;
    private String goodsPriceCurrency;
    private String goodsType;
    private String goodsTypeChName;
    private String goodsWeight;
    /**
     * Stored as a String despite its name. isVipData returns it unparsed and setIsVipData stores
     * it.
     */
    private String isVipData;
    private String loungeAirport;
    private String loungeUrl;
    private String belleTraGoodsRealid;
    private String belleTraGoodsid;//唯一id号
    /**
     * The selection state lives on the item object itself. Lists hold references, so checking an
     * item is visible everywhere that same object is referenced.
     */
    private boolean  isChecked;

    private boolean isPulsBuy;
    /**
     * Starts at 0, and setNum stores any int with no check, including negatives.
     */
    private int num = 0;//商品数量，默认为0

    public String getCounterPrice() {
        return counterPrice;
    }

    public String getGoodsChDesc() {
        return goodsChDesc;
    }

    public String getGoodsChName() {
        return goodsChName;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public String getGoodsEnDesc() {
        return goodsEnDesc;
    }

    public String getGoodsEnName() {
        return goodsEnName;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public String getGoodsPlusPrice() {
        return goodsPlusPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsPriceCurrency() {
        return goodsPriceCurrency;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsTypeChName() {
        return goodsTypeChName;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public String getLoungeAirport() {
        return loungeAirport;
    }

    public String getLoungeUrl() {
        return loungeUrl;
    }

    public int getNum() {
        return num;
    }

    public String getBelleTraGoodsRealid() {
        return belleTraGoodsRealid;
    }

    public String getBelleTraGoodsid() {
        return belleTraGoodsid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPulsBuy() {
        return isPulsBuy;
    }

    /**
     * Returns the stored String as is, which is null until setIsVipData has been called.
     */
    public String isVipData() {
        return isVipData;
    }

    /**
     * Writes the isChecked field; the parameter name drops the is prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }

    public void setGoodsChDesc(String goodsChDesc) {
        this.goodsChDesc = goodsChDesc;
    }

    public void setGoodsChName(String goodsChName) {
        this.goodsChName = goodsChName;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public void setGoodsEnDesc(String goodsEnDesc) {
        this.goodsEnDesc = goodsEnDesc;
    }

    public void setGoodsEnName(String goodsEnName) {
        this.goodsEnName = goodsEnName;
    }

    public void setGoodsPicture(String goodsPicture) {
        this.goodsPicture = goodsPicture;
    }

    public void setGoodsPlusPrice(String goodsPlusPrice) {
        this.goodsPlusPrice = goodsPlusPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsPriceCurrency(String goodsPriceCurrency) {
        this.goodsPriceCurrency = goodsPriceCurrency;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsTypeChName(String goodsTypeChName) {
        this.goodsTypeChName = goodsTypeChName;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setIsVipData(String isVipData) {
        this.isVipData = isVipData;
    }

    public void setLoungeAirport(String loungeAirport) {
        this.loungeAirport = loungeAirport;
    }

    public void setLoungeUrl(String loungeUrl) {
        this.loungeUrl = loungeUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Writes the isPulsBuy field, which is false until this is called.
     */
    public void setPulsBuy(boolean pulsBuy) {
        isPulsBuy = pulsBuy;
    }

    public void setBelleTraGoodsRealid(String belleTraGoodsRealid) {
        this.belleTraGoodsRealid = belleTraGoodsRealid;
    }

    public void setBelleTraGoodsid(String belleTraGoodsid) {
        this.belleTraGoodsid = belleTraGoodsid;
    }
}
