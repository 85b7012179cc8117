/*
 * Generic list-item model holding a display name, an optional description, a payload of type T, a
 * checked flag, two text colours and an icon resource id. Each constructor fills a different
 * subset of fields, and any field it skips stays null, false or 0. Since the class is
 * Serializable, the actual payload object must be serializable as well.
 */
package com.belletra.ticket.model.dto;

import java.io.Serializable;

public class ItemDTO<T> implements Serializable {
    private String name;
    private T extraData;
    private boolean isChecked;
    private String desc;
    private int nameTextColor;
    private int descTextColor;
    private int iconResId;

    public ItemDTO(String name, T extraData) {
        this.name = name;
        this.extraData = extraData;
    }

    public String getDesc() {
        return desc;
    }

    public int getDescTextColor() {
        return descTextColor;
    }

    public T getExtraData() {
        return extraData;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public int getNameTextColor() {
        return nameTextColor;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescTextColor(int descTextColor) {
        this.descTextColor = descTextColor;
    }

    public void setExtraData(T extraData) {
        this.extraData = extraData;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTextColor(int nameTextColor) {
        this.nameTextColor = nameTextColor;
    }

    /**
     * Also stores the description as the payload, through an unchecked cast. If T is not String,
     * the mismatch only shows up as a ClassCastException where getExtraData's result is used as a
     * T.
     */
    public ItemDTO(String name, String desc) {
        this.name = name;
        this.desc = desc;
        extraData = (T) desc;
    }

    /**
     * extraData stays null here, so an item built this way gives a null key if it is passed to
     * SelectConfigDTO.
     */
    public ItemDTO(String name, String desc, int iconResId) {
        this.name = name;
        this.desc = desc;
        this.iconResId = iconResId;
    }

    /**
     * Description, colours and icon keep their defaults (null and 0).
     */
    public ItemDTO(String name, T extraData, boolean isChecked) {
        this.name = name;
        this.extraData = extraData;
        this.isChecked = isChecked;
    }

    /**
     * Only the checked flag and the two colours are left at their defaults here.
     */
    public ItemDTO(String name, String desc, T extraData, int iconResId) {
        this.name = name;
        this.desc = desc;
        this.extraData = extraData;
        this.iconResId = iconResId;
    }
}
