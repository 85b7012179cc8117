/*
 * Serializable holder of a pid string and two lists of id strings; ContentBean keeps lists of it
 * per trip direction and OrderBean keeps one.
 */
package com.belletra.ticket.model.response.submitorder.request;

import java.io.Serializable;
import java.util.ArrayList;

public class AuxiliaryBean implements Serializable {
    private String pid = "";

    /**
     * Both lists stay null until set, while pid starts as ""; the setters keep the caller's list
     * itself, not a copy.
     */
    private ArrayList<String> auxiliary;
    private ArrayList<String> mealSet;

    public ArrayList<String> getAuxiliary() {
        return auxiliary;
    }

    public ArrayList<String> getMealSet() {
        return mealSet;
    }

    public String getPid() {
        return pid;
    }

    public void setAuxiliary(ArrayList<String> auxiliary) {
        this.auxiliary = auxiliary;
    }

    public void setMealSet(ArrayList<String> mealSet) {
        this.mealSet = mealSet;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
