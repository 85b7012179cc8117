/*
 * Models the refund application query response: an order with its segments, guests and their
 * passengers, plus two goods lists. Every nested type implements Serializable, so the tree can be
 * serialized as one object. getSegmentInfo is the only behaviour; it searches orderInfo.segments
 * by the isGo flag and returns one segment or null.
 */
package com.belletra.ticket.model

import com.belletra.ticket.model.response.ticket.NewTagsBean
import com.belletra.ticket.util.ValueUtils
import java.io.Serializable

/**
 * 退票申请信息查询接口响应实体
 */
class RefundTicketRes : Serializable {

    var hotelGoods: MutableList<PublicGoodsBean>? = null
    var privateGoods: MutableList<PrivateGoodsBean>? = null
    var orderInfo: OrderInfoBean? = null

    class OrderInfoBean : Serializable {
        var orderId: String? = null
        var orderNo: String? = null
        var orderTypeCode: String? = null
        var status: String? = null
        var airline: String? = null
        var airName: String? = null
        var rulesId: String? = null
        var customer: CustomerBean? = null
        var isHasRefundRights = false
        var segments: MutableList<SegmentsBean>? = null
        var guests: MutableList<GuestsBean>? = null

        class SegmentsBean : Serializable {
            var flightNo: String? = null
            var depCity: String? = null
            var arrCity: String? = null
            var depAirport: String? = null
            var arrAirport: String? = null
            var arrTime: String? = null
            var depDate: String? = null
            var totalFare: String? = null
            var depTime: String? = null
            var cabin: String? = null
            var arrDate: String? = null
            var fareFamilyName: String? = null
            var fareFamilyCode: String? = null
            /**
             * isGo is the only field getSegmentInfo reads when choosing a segment, and it defaults
             * to false.
             */
            var isGo = false
            var ruleList: MutableList<RuleListBean>? = null
            var tags: List<NewTagsBean>? = null
            var notShowTags: ArrayList<NewTagsBean>? = null

            class RuleListBean : Serializable {
                var travelerType: String? = null
                var ruleTypeList: MutableList<RuleTypeListBean>? = null

                class RuleTypeListBean : Serializable {
                    var ruleType: String? = null
                    var text: String? = null
                    /**
                     * descList is a star-projected list, so its elements come out as Any? and must
                     * be cast before use; RuleInfo.RuleTypeInfo holds the same shape with String
                     * elements.
                     */
                    var descList: MutableList<*>? = null
                }
            }
        }

        class CustomerBean : Serializable {
            var firstName: String? = null
            var lastName: String? = null
            var phone: String? = null
            var email: String? = null
        }

        class GuestsBean : Serializable {
            var guestFirstName: String? = null
            var guestLastName: String? = null
            var docType: String? = null
            var docNumber: String? = null
            var name: String? = null
            var type: String? = null
            var phone: String? = null
            var paxs: MutableList<PaxsBean>? = null
            var sequence: String? = null

            class PaxsBean : Serializable {
                var id: String? = null
                var guestSeq: String? = null
                var name: String? = null
                var type: String? = null
                var ticketNo: String? = null
                var ticketStatus: String? = null
                var frontTicketStatus: String? = null
                var resStatus: String? = null
                var cabin: String? = null
                var refundRule: String? = null
                var taxFees: String? = null
                var interTicket: String? = null
                // Defaults to 1 when the server sends no value
                var flightSegmentTag: Int? = null
                    get() = field ?: 1

            }
        }
    }

    /**
     * Returns the first segment, in list order, whose isGo differs from the argument: with
     * segments [A isGo=true, B isGo=false], getSegmentInfo(true) returns B and
     * getSegmentInfo(false) returns A. If no segment matches, the result is null.
     */
    fun getSegmentInfo(isGo:Boolean): OrderInfoBean.SegmentsBean? {
        // A null orderInfo, or segments that ValueUtils.isEmptyCollection reports as empty,
        // short-circuits to null; the !! in the loop below relies on this check having passed.
        if (orderInfo!=null&& !ValueUtils.isEmptyCollection(orderInfo?.segments)){
            for (segmentsBean in orderInfo?.segments!!){
                if (!isGo&&segmentsBean.isGo){
                    return segmentsBean
                }
                if (isGo&&!segmentsBean.isGo){
                    return segmentsBean
                }
            }
        }
        return null
    }
}
