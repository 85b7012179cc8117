/*
 * Holds one group value with its list of child values for grouped lists; both fields are plain
 * get/set, and the no-argument constructor leaves them null until set.
 */
package com.belletra.ticket.adapter.common;

import java.io.Serializable;
import java.util.List;

public class GroupData<G, C> implements Serializable {
    private G groupItem;
    private List<C> childList;

    public GroupData(G groupItem, List<C> childList) {
        this.groupItem = groupItem;
        this.childList = childList;
    }

    public List<C> getChildList() {
        return childList;
    }

    public G getGroupItem() {
        return groupItem;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }

    public void setGroupItem(G groupItem) {
        this.groupItem = groupItem;
    }

    public GroupData() {}
}
