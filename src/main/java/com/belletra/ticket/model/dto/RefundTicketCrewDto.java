/*
 * Groups, for a refund, one passenger's guest record, the flight segment, the list of selected
 * goods and a checked flag. It also works out which of the passenger's ticket entries belongs to
 * that segment. getValidPaxInfo does this lookup on first use and caches the result in paxInfo,
 * which has no setter.
 */
package com.belletra.ticket.model.dto;

import com.belletra.ticket.model.PrivateGoodsBean;
import com.belletra.ticket.model.RefundTicketRes;

import java.io.Serializable;
import java.util.List;

public class RefundTicketCrewDto implements Serializable {

    /**
     * 乘机人信息
     */
    private RefundTicketRes.OrderInfoBean.GuestsBean crewInfo;


    /**
     * 航段信息
     */
    private RefundTicketRes.OrderInfoBean.SegmentsBean segmentInfo;

    /**
     * 当前客户的机票号信息
     */
    private RefundTicketRes.OrderInfoBean.GuestsBean.PaxsBean paxInfo;

    /**
     * 在机上选择了几个商品
     */
    private List<PrivateGoodsBean> campingProductList;


    /**
     * 是不是被选中了
     */
    private boolean isChecked;

    public List<PrivateGoodsBean> getCampingProductList() {
        return campingProductList;
    }

    public RefundTicketRes.OrderInfoBean.GuestsBean getCrewInfo() {
        return crewInfo;
    }

    public RefundTicketRes.OrderInfoBean.SegmentsBean getSegmentInfo() {
        return segmentInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }


    public void setCampingProductList(List<PrivateGoodsBean> campingProductList) {
        this.campingProductList = campingProductList;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Does not reset the cached paxInfo, so an entry found earlier stays in use after crewInfo or
     * segmentInfo changes.
     */
    public void setCrewInfo(RefundTicketRes.OrderInfoBean.GuestsBean crewInfo) {
        this.crewInfo = crewInfo;
    }

    public void setSegmentInfo(RefundTicketRes.OrderInfoBean.SegmentsBean segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    /**
     * 获取这个人的机票号，区分去程回程信息
     */

    public RefundTicketRes.OrderInfoBean.GuestsBean.PaxsBean getValidPaxInfo() {
        // Returns the cached entry once one is found. A null result is not cached, so later calls
        // search again.
        if (paxInfo != null) {
            return paxInfo;
        }
        // Needs crewInfo, its paxs list and segmentInfo to be non-null, or the loop throws
        // NullPointerException. When segmentInfo.isGo() is true the entry with tag 1 is chosen,
        // otherwise tag 2, and the first match wins. For example, a segment with isGo false and
        // paxs tagged 1 then 2 picks the second entry.
        for (RefundTicketRes.OrderInfoBean.GuestsBean.PaxsBean paxs : crewInfo.getPaxs()) {
            if ((segmentInfo.isGo() && paxs.getFlightSegmentTag() == 1) || (!segmentInfo.isGo() && paxs.getFlightSegmentTag() == 2)) {
                paxInfo = paxs;
                return paxInfo;
            }
        }
        return null;
    }
}
