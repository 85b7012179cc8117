/*
 * Holds a nullable list of dated price items.
 */
package com.belletra.ticket.model

import java.io.Serializable

class CalendarPriceBean : Serializable {

    var voList: List<Item>? = null

    /**
     * Because Item is inner, each Item needs an enclosing CalendarPriceBean instance before it can
     * be constructed.
     */
    inner class Item : Serializable {
        var airline: String? = null
        var amount: String? = null
        var currency: String? = null
        var date: String? = null
    }
}
