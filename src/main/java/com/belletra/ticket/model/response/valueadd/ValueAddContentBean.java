/*
 * Groups the purchasable items of one category: the full list in data, a preselected defaultItem,
 * and the type code and name strings. Instances sit in the lists stored under each category key in
 * the goods maps of TicketSelectGoBean and ValueAddContentMapBean.
 */
package com.belletra.ticket.model.response.valueadd;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 起飞或是返回时的增值数据类
 *
 */
public class ValueAddContentBean implements Serializable {

    /**
     * Null until setData runs, as is defaultItem; the three strings default to empty.
     */
    private ArrayList<ValueAddGoodsBean> data;
    private ValueAddGoodsBean defaultItem;
    private String empty = "";
    private String typeCode = "";
    private String typeName = "";

    public ArrayList<ValueAddGoodsBean> getData() {
        return data;
    }

    public ValueAddGoodsBean getDefaultItem() {
        return defaultItem;
    }

    public String getEmpty() {
        return empty;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setData(ArrayList<ValueAddGoodsBean> data) {
        this.data = data;
    }

    public void setDefaultItem(ValueAddGoodsBean defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
