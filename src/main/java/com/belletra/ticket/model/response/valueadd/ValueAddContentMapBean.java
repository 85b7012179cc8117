/*
 * Holds the extras on offer, split into three maps (adtGoodsList, cnnGoodsList, infGoodsList).
 * Each map keys a category such as baggage, meal or lounge to its ValueAddContentBean groups.
 * isHasBagage and isHasGoods work out their answers from those maps on every call. hasFreeBaggage
 * and hasRefundRights are plain flags set from outside and never recomputed. LinkedHashMap keeps
 * keys in insertion order, so iterating a map yields categories in the order they were put in.
 */
package com.belletra.ticket.model.response.valueadd;

import com.belletra.ticket.util.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ValueAddContentMapBean implements Serializable {
    private LinkedHashMap<String, ArrayList<ValueAddContentBean>> adtGoodsList;
    private LinkedHashMap<String, ArrayList<ValueAddContentBean>> cnnGoodsList;
    private LinkedHashMap<String, ArrayList<ValueAddContentBean>> infGoodsList;
    /**
     * No default, so this stays null until setSelectedTips runs.
     */
    private String selectedTips;
    private boolean hasFreeBaggage = false;
    private boolean hasRefundRights = false;

    /**
     * Returns the live map; edits made through it change what isHasBagage and isHasGoods report.
     */
    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> getAdtGoodsList() {
        return adtGoodsList;
    }

    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> getCnnGoodsList() {
        return cnnGoodsList;
    }

    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> getInfGoodsList() {
        return infGoodsList;
    }

    public String getSelectedTips() {
        return selectedTips;
    }

    /**
     * Computed, not stored: each map is checked for a baggage key on every call. A map is read
     * only after ValueUtils.isNotEmptyMap accepts it and it is non-null. The result is true if any
     * of the three maps has the key, so cnnGoodsList alone holding baggage still gives true. This
     * is independent of isHasFreeBaggage, which reads a flag.
     */
    public boolean isHasBagage() {
        boolean adtBagage = false;
        boolean cnnBaggage = false;
        boolean infBaggage = false;
        if (ValueUtils.isNotEmptyMap(getAdtGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getAdtGoodsList();
            if (list != null) {
                adtBagage = list.containsKey("baggage");
            }
        }
        if (ValueUtils.isNotEmptyMap(getCnnGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getCnnGoodsList();
            if (list != null) {
                cnnBaggage = list.containsKey("baggage");
            }
        }
        if (ValueUtils.isNotEmptyMap(getInfGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getInfGoodsList();
            if (list != null) {
                infBaggage = list.containsKey("baggage");
            }
        }
        return adtBagage || cnnBaggage || infBaggage;
    }

    /**
     *  是否含免费托运行李
     */
    public boolean isHasFreeBaggage() {
        return hasFreeBaggage;
    }

    //如果有一个类型是非空就表示 有附加的增值服务
    public boolean isHasGoods() {
        // Each flag records whether one map holds at least one of baggage, meal or lounge. Other
        // category keys are ignored, so a map holding only a seat key leaves its flag false.
        boolean flag1 = false, flag2 = false, flag3 = false;
        if (ValueUtils.isNotEmptyMap(getAdtGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getAdtGoodsList();
            if (list != null) {
                if (list.containsKey("baggage") || list.containsKey("meal") || list.containsKey("lounge")) {
                    flag1 = true;
                }
            }
        }
        if (ValueUtils.isNotEmptyMap(getCnnGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getCnnGoodsList();
            if (list != null) {
                if (list.containsKey("baggage") || list.containsKey("meal") || list.containsKey("lounge")) {
                    flag2 = true;
                }
            }
        }
        if (ValueUtils.isNotEmptyMap(getInfGoodsList())) {
            HashMap<String, ArrayList<ValueAddContentBean>> list = getInfGoodsList();
            if (list != null) {
                if (list.containsKey("baggage") || list.containsKey("meal") || list.containsKey("lounge")) {
                    flag3 = true;
                }
            }
        }
        // Any one map is enough: adtGoodsList holding just meal makes the result true even if the
        // other two maps are null.
        return flag1 || flag2 || flag3;
    }

    /**
     * 是否含退改票权益
     *
     */
    public boolean isHasRefundRights() {
        return hasRefundRights;
    }

    public void setAdtGoodsList(LinkedHashMap<String, ArrayList<ValueAddContentBean>> adtGoodsList) {
        this.adtGoodsList = adtGoodsList;
    }

    public void setCnnGoodsList(LinkedHashMap<String, ArrayList<ValueAddContentBean>> cnnGoodsList) {
        this.cnnGoodsList = cnnGoodsList;
    }

    /**
     * Setting this flag changes neither the maps nor what isHasBagage returns.
     */
    public void setHasFreeBaggage(boolean hasFreeBaggage) {
        this.hasFreeBaggage = hasFreeBaggage;
    }

    public void setHasRefundRights(boolean hasRefundRights) {
        this.hasRefundRights = hasRefundRights;
    }

    public void setInfGoodsList(LinkedHashMap<String, ArrayList<ValueAddContentBean>> infGoodsList) {
        this.infGoodsList = infGoodsList;
    }

    public void setSelectedTips(String selectedTips) {
        this.selectedTips = selectedTips;
    }
}
