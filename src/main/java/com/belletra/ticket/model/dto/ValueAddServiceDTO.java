/*
 * Serializable settings for a value-added service screen: a header image as a resource id or a
 * URL, a description, titles for the picked and not-picked states, underline and unit texts, the
 * current pick result and a type string. It only stores values; nothing here chooses between the
 * image sources or the titles.
 */
package com.belletra.ticket.model.dto;

import java.io.Serializable;

public class ValueAddServiceDTO implements Serializable {

    /**
     * 顶部标题图片
     */
    private int topImageResId;

    /**
     * 顶部标题图片的网络地址
     */
    private String topImageURL;

    /**
     * 介绍文案
     */
    private String desc;

    /**
     * 已选项标题
     */
    private String pickedTitle;

    /**
     * 未选择时的标题
     */
    private String notPickTitle;

    /**
     * 下方的下划线文本
     */
    private String underlineContent;

    /**
     * 单位字段
     */
    private String unitText;

    /**
     * 选择的申请的项目
     */
    private ValueAddPickResultDTO pickValueAdd;

    /**
     * 加购类型
     */
    private String valueAddType;


    public String getDesc() {
        return desc;
    }

    public String getNotPickTitle() {
        return notPickTitle;
    }

    /**
     * Returns the stored ValueAddPickResultDTO itself, so edits made through it change this
     * object. It is null until setPickValueAdd is called.
     */
    public ValueAddPickResultDTO getPickValueAdd() {
        return pickValueAdd;
    }

    public String getPickedTitle() {
        return pickedTitle;
    }

    /**
     * Returns 0 when never set. Setting this does not clear topImageURL, and setting the URL does
     * not clear this, so both can be present at once.
     */
    public int getTopImageResId() {
        return topImageResId;
    }

    public String getTopImageURL() {
        return topImageURL;
    }

    public String getUnderlineContent() {
        return underlineContent;
    }

    public String getUnitText() {
        return unitText;
    }

    public String getValueAddType() {
        return valueAddType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNotPickTitle(String notPickTitle) {
        this.notPickTitle = notPickTitle;
    }

    /**
     * Serializing this object also serializes the nested pick result along with its crew and goods
     * beans.
     */
    public void setPickValueAdd(ValueAddPickResultDTO pickValueAdd) {
        this.pickValueAdd = pickValueAdd;
    }

    public void setPickedTitle(String pickedTitle) {
        this.pickedTitle = pickedTitle;
    }

    public void setTopImageResId(int topImageResId) {
        this.topImageResId = topImageResId;
    }

    public void setTopImageURL(String topImageURL) {
        this.topImageURL = topImageURL;
    }

    public void setUnderlineContent(String underlineContent) {
        this.underlineContent = underlineContent;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public void setValueAddType(String valueAddType) {
        this.valueAddType = valueAddType;
    }

}
