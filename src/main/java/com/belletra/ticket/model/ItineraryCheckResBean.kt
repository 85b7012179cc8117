/*
 * Carries a ticket number, user name and fp_price as strings, with value equality over all three
 * fields.
 */
package com.belletra.ticket.model

import java.io.Serializable

class ItineraryCheckResBean : Serializable {
    var ticketNum: String? = null
    var userName: String? = null
    var fp_price: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing javaClass means an instance of a subclass never equals an instance of this
        // class.
        if (other == null || javaClass != other.javaClass)
            return false

        val that = other as ItineraryCheckResBean?

        return if (ticketNum != that!!.ticketNum) false else !(fp_price != that.fp_price) && userName == that.userName

    }

    override fun hashCode(): Int {
        var result = ticketNum?.hashCode() ?: 0
        // Null fields add 0, so results stay consistent with equals, which treats two nulls as
        // equal.
        result = 31 * result + (fp_price?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        return result
    }
}
