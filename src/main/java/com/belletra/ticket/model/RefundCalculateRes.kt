/*
 * Holds the result of a refund-fee calculation: a root that pairs one ResultBean of amounts with a
 * list of goods groups, one per ticket. Every property is a nullable var that starts at null, so
 * any key a source omits stays null and each read needs a null check. Amounts are stored as
 * strings, so any arithmetic or comparison needs parsing first. Each class declared here
 * implements Serializable, which java.io serialization needs for every object reachable from the
 * root.
 */
package com.belletra.ticket.model

import com.belletra.ticket.model.response.order.OrderDescGoodsInfo
import java.io.Serializable

class  RefundCalculateRes:Serializable {
    /**
     * result : {"poundage":0,"packageAncillaries":[],"preferentialInfos":[],"totalPrice":0,"totalTaxFee":0,"ancillaryPoundage":0,"totalBagsMoney":0,"paxSegTaxFeeVos":[],"originTotalPrice":0,"totalConvenientMoney":0,"totalInsurancePrice":0,"totalItineraryMoney":0,"originTcketRefundMoney":0,"totalRefundInsuranceMoney":0,"totalLoungesMoney":0,"needRefundTicketFee":0,"totalOtherPoundage":0,"totalSeatMoney":0,"totalLuggagePrice":0,"totalMarketPrice":0,"ticketRefundMoney":0,"totalRefundMoney":0,"originTotalMarketPrice":0,"msg":"","totalMerchantMoney":0,"needRefundAncillaryMoney":0,"totalMealsMoney":0,"ticketPoundage":0,"totalUntypeAncillaryMoney":0,"totalOtherRefundMoney":0,"totalDelayMoney":0,"refundType":"","totalLifeMoney":0,"totalMealPrice":0}
     */
    var result: ResultBean? = null
    /**
     * Defaults to null rather than an empty list, so check for null before iterating it.
     */
    var ticketGoodsList: List<TicketGoodsInfo>? = null

    /**
     * Property names mirror the keys in the sample result JSON above. totalSmsMoney and
     * totalSuitMoney have no key in that sample.
     */
    class ResultBean:Serializable {
        /**
         * poundage : 0  手续费（改签为每人金额）
         * packageAncillaries : []  子商品
         * preferentialInfos : []
         * totalPrice : 1010
         * totalTaxFee :94
         * ancillaryPoundage : 0  辅营手续费金额
         * totalBagsMoney : 0  行李项目总退款金额
         * paxSegTaxFeeVos : []
         * originTotalPrice : 0
         * totalConvenientMoney : 0  便利项目总退款金额
         * totalInsurancePrice : 0
         * totalItineraryMoney : 0  行程变动总退款金额
         * originTcketRefundMoney : 0
         * totalRefundInsuranceMoney : 0  保险项目总退款金额
         * totalLoungesMoney :0 贵宾项目总退款金额
         * needRefundTicketFee : 0 是否需要退机建+1 退 0 不需要退
         * totalOtherPoundage :0  退款其他项目退款手续费
         * totalSeatMoney :0 座位项目总退款金额
         *
         * totalLuggagePrice : 0
         * totalMarketPrice : 0
         * ticketRefundMoney : 0
         * totalRefundMoney : 0
         * originTotalMarketPrice : 0
         * msg : ""
         * totalMerchantMoney :  其他项目总退款金额
         * needRefundAncillaryMoney : 0
         * totalMealsMoney :0 餐饮项目退款金额
         * ticketPoundage : 0  机票手续费金额
         * totalUntypeAncillaryMoney : 0
         * totalOtherRefundMoney : 0
         * totalDelayMoney : 0 延误项目总退款金额
         * refundType : ""
         * totalLifeMoney : 0 生活项目总退款金额
         * totalMealPrice : 0
         */
        var poundage: String? = null
        /**
         * The doc sample gives totalPrice 1010 and totalTaxFee 94. Both arrive as text, so compare
         * them as numbers: as strings "94" sorts after "1010".
         */
        var totalPrice:String?=null
        var totalTaxFee:String?=null
        var ancillaryPoundage: String? = null
        var totalBagsMoney: String? = null
        var totalConvenientMoney: String? = null
        var totalItineraryMoney: String? = null
        var totalRefundInsuranceMoney: String? = null
        var totalLoungesMoney: String? = null
        /**
         * This flag is held as text. Per the doc comment, 1 means refund and 0 means no refund, so
         * a check must compare it with the string "1", not the integer 1.
         */
        var needRefundTicketFee: String? = null
        var totalOtherPoundage: String? = null
        var totalSeatMoney: String? = null
        var totalLuggagePrice: String? = null
        var totalMarketPrice: String? = null
        var ticketRefundMoney: String? = null
        var totalRefundMoney: String? = null
        var originTotalMarketPrice: String? = null
        var msg: String? = null
        var totalMerchantMoney: String? = null
        var needRefundAncillaryMoney: String? = null
        var totalMealsMoney: String? = null
        var ticketPoundage: String? = null
        var totalUntypeAncillaryMoney: String? = null
        var totalOtherRefundMoney: String? = null
        var totalDelayMoney: String? = null
        var refundType: String? = null
        var totalLifeMoney: String? = null
        var totalMealPrice: String? = null
        /**
         * Neither this field nor totalSuitMoney appears in the sample JSON, so they stay null
         * unless a source supplies them.
         */
        var totalSmsMoney: String? = null
        var totalSuitMoney: String? = null
        var originTcketRefundMoney:String?=null
        /**
         * The lists default to null, not empty, while the sample shows empty arrays, so callers
         * can meet either case.
         */
        var paxSegTaxFeeVos:List<PaxSegTaxFeeVosBean>? =null
        var preferentialInfos:List<PreferentialInfoModel>? =null
        var originTotalPrice:String?=null
        var totalInsurancePrice:String?=null
        var packageAncillaries:List<PackageAncillariesBean>? =null


        /**
         * Holds one tax line. In the doc sample, totalAmount 4210.0 is twice taxFeeAmount 2105.0,
         * so the total is not the same as the single amount.
         */
        class PaxSegTaxFeeVosBean:Serializable {
            /**
             * currencyCode: 3位币种代码
             * taxFeeAmount: 2105.0
             * taxFeeCode: 代码
             * taxFeeDesc: 中文名称
             * totalAmount: 4210.0
             */
            var currencyCode: String? = null
            var taxFeeAmount: String? = null
            var taxFeeCode: String? = null
            var taxFeeDesc: String? = null
            var totalAmount: String? = null

        }

        /**
         * A package sub-item. code and name sit beside the documented type and price, and price is
         * text like every other amount here.
         */
        class PackageAncillariesBean:Serializable {
            /**
             * type : 类别
             * price: 价格
             */
            var code: String? = null
            var price: String? = null
            var type: String? = null
            var name:String?=null
        }
    }
    class TicketGoodsInfo:Serializable {
        var goodsList: List<OrderDescGoodsInfo>? = null
        var beginCity: String? = null
        var beginCityName: String? = null
        var endCity: String? = null
        var endCityName: String? = null
        var ticketNum: String? = null
        var flightNum: String? = null
    }
}
