/*
 * Holds what was picked on a value-added goods selection screen: a list of PickedItem pairs, each
 * tying a CrewBean to its goods list, plus two display strings. getPickedCrewList and
 * getPickedValueAddList split the pairs into two parallel lists, so index i in both refers to the
 * same PickedItem.
 */
package com.belletra.ticket.model.dto;

import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 在选择界面中需要从上个界面返回所选择的内容概要
 */

public class ValueAddPickResultDTO implements Serializable {
    private ArrayList<PickedItem> pickedItemList;

    private String countAndPrice;

    private String textResult;

    /**
     * Starts with an empty list so the split getters return empty lists. After
     * setPickedItemList(null) they throw NullPointerException instead.
     */
    public ValueAddPickResultDTO() {
        pickedItemList = new ArrayList<>();
    }

    public String getCountAndPrice() {

        return countAndPrice;
    }


    /**
     * Builds a new list on each call, so adding to it does not change pickedItemList, but the
     * CrewBean objects themselves are shared.
     */
    public ArrayList<CrewBean> getPickedCrewList() {
        ArrayList<CrewBean> list = new ArrayList<>();
        for (PickedItem pickedItem : pickedItemList) {
            list.add(pickedItem.getCrew());
        }
        return list;
    }

    public ArrayList<PickedItem> getPickedItemList() {
        return pickedItemList;
    }

    /**
     * Uses the same order as getPickedCrewList. Each inner list is the stored reference and is
     * null if its PickedItem was built with null.
     */
    public ArrayList<ArrayList<ValueAddGoodsBean>> getPickedValueAddList() {
        ArrayList<ArrayList<ValueAddGoodsBean>> list = new ArrayList<>();
        for (PickedItem pickedItem : pickedItemList) {
            list.add(pickedItem.getValueAdd());
        }
        return list;
    }

    public String getTextResult() {
        return textResult;
    }

    public void setCountAndPrice(String countAndPrice) {
        this.countAndPrice = countAndPrice;
    }


    /**
     * Replaces the list by reference, with no copy.
     */
    public void setPickedItemList(ArrayList<PickedItem> pickedItemList) {
        this.pickedItemList = pickedItemList;
    }


    public void setTextResult(String textResult) {
        this.textResult = textResult;
    }

    /**
     * Pairs one crew member with the goods chosen for them. CrewBean and ValueAddGoodsBean must be
     * serializable for the outer object to serialize.
     */
    public static class PickedItem implements Serializable {
        private CrewBean crew;
        private ArrayList<ValueAddGoodsBean> valueAdd;

        public PickedItem(CrewBean crew, ArrayList<ValueAddGoodsBean> valueAdd) {
            this.crew = crew;
            this.valueAdd = valueAdd;
        }

        public CrewBean getCrew() {
            return crew;
        }

        public ArrayList<ValueAddGoodsBean> getValueAdd() {
            return valueAdd;
        }

        public void setCrew(CrewBean crew) {
            this.crew = crew;
        }

        public void setValueAdd(ArrayList<ValueAddGoodsBean> valueAdd) {
            this.valueAdd = valueAdd;
        }
    }
}
