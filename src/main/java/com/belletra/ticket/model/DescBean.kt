/*
 * Serializable holder of descriptive, price and count fields for one item.
 */
package com.belletra.ticket.model

import java.io.Serializable

class DescBean : Serializable {

    var desc: String? = null
    var itemName: String? = null
    var productShowName: String? = null
    var useInterest: String? = null
    var itemType = 1
    var type = ""
    var priceStr: Float = 0.toFloat()
    var numStr: Int = 0
    var jijianPrice: Float = 0.toFloat()
    var jijianNum: Int = 0
    var jijianStr: String? = null

    /**
     * True when useInterest is neither null nor empty, so a string of only spaces still counts.
     */
    val isActivityProduct: Boolean
        get() = !useInterest.isNullOrEmpty()
}
