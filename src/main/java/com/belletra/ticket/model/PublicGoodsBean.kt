/*
 * Serializable record of a public product, holding the same first six fields as PrivateGoodsBean.
 */
package com.belletra.ticket.model

import java.io.Serializable

/**
 * 公共产品
 */
class PublicGoodsBean : Serializable {
    var type: String? = null
    var name: String? = null
    var price: String? = null
    var des: String? = null
    var isRefund = false
    var refundstatus: String? = null
}
