/*
 * Holds one VIP interest order as nested serializable parts: an order summary, one product detail
 * with its interest strings, and payment info. The system time and pay end time sit beside them as
 * plain strings.
 */
package com.belletra.ticket.model

import java.io.Serializable

class InterestVIPOrderBean : Serializable{
    /**
     * Both lateinit parts must be assigned before they are read, or Kotlin throws
     * UninitializedPropertyAccessException. orderDetailList can simply stay null.
     */
    lateinit var orderInfo: OrderInfoBean
    var orderDetailList: OrderDetailListBean? = null
    lateinit var orderPayInfo: OrderPayInfoBean
    var systemTime: String? = null
    var payEndTime: String? = null

    class OrderInfoBean : Serializable {
        var orderId: String? = null
        var orderCode: String? = null
        var createTime: String? = null
        var orderSum: String? = null
        var orderStatus: String? = null
        var orderTypeCode: String? = null
        var isCanPrintInvoice: Boolean = false
        var orderEnStatus: String? = null
    }

    class OrderDetailListBean : Serializable {
        var productId: String? = null
        var productName: String? = null
        var interestList: List<String>? = null
    }

    class OrderPayInfoBean : Serializable {
        var id: String? = null
        var orderPayType: String? = null
        var orderPaySum: String? = null
        var orderPayTime: String? = null
        var orderPaySeq: String? = null
        var orderPayTypeDesc: String? = null
    }
}
